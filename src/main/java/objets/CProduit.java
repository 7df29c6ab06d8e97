package objets;

import app.dialog.BaseDialog;
import app.dialog.ProductIndexDialog;

import io.DataReaderStream;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Produit des valeurs prises par values quand la variable elements (l'indice) prend les valeurs
 * entières de firstValue à lastValue. Le calcul est celui de la somme indicée.
 * @see ProductIndexDialog
 */
public class CProduit extends CSomme {
	// Les noms utilisés par la boîte de dialogue ; update() les reporte dans ceux de la somme
	public CValeurAssocieeAVariable firstValue;
	public CValeurAssocieeAVariable lastValue;
	public CElementBase elements;
	public CValeurDynamique values;

	public CProduit() {
	}

	public CProduit(CListeObjets l, CImplementationProto impProto, boolean hidden) {
		super(l, impProto, hidden);
		setFields();
	}

	public CProduit(CListeObjets l, CImplementationProto impProto, boolean hidden, String name,
			CValeurAssocieeAVariable firstValue, CValeurAssocieeAVariable lastValue, CElementBase elements,
			CValeurDynamique values) {
		super(l, impProto, hidden, name, firstValue, lastValue, elements, values);
		setFields();
	}

	/**
	 * Copies the sum's fields into the names the dialog uses. It must run after every load of
	 * those fields: constructors and readData.
	 */
	void setFields() {
		firstValue = lowerBound;
		lastValue = upperBound;
		elements = element;
		values = valueElement;
	}

	/**
	 * Reporte les champs modifiés par la boîte de dialogue
	 */
	public void update() {
		// Copied back before super.update so the sum works on the edited values.
		lowerBound = firstValue;
		upperBound = lastValue;
		element = elements;
		valueElement = values;
		super.update();
	}

	public long getType() {
		return 1048576L;
	}

	/**
	 * 1 is the neutral start for a product. For an index from 1 to 3 with value i, the result is
	 * 1*1*2*3 = 6.
	 */
	double getStartValue() {
		return 1;
	}

	double combine(double r, double v) {
		return r * v;
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		// Works from the sum's own fields, not from the dialog copies.
		return new CProduit(dst, imp, hidden, name, lowerBound.copyValue(src, dst), upperBound.copyValue(src, dst),
				dst.getElement(src.indexOf(element), CElementBase.class),
				(CValeurDynamique) dst.getElement(src.indexOf(valueElement), CValeurDynamique.class));
	}

	public BaseDialog createView(MainApp app) {
		return new ProductIndexDialog(app, this, true);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// Resynchronises the dialog names with the fields just read.
		setFields();
	}
}
