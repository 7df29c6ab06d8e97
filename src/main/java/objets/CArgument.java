/*
 * Turns a complex value into its argument: compute takes validity from the dynamic value, reads
 * its complex form into dr and refuses 0 before calling atan2, and the descriptions and edit
 * dialog build on that result.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.RealPartDialog;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import taldalix.MainApp;

/**
 * Argument (en radians, dans ]-pi ; pi]) d'un nombre complexe. Les champs et la lecture sont ceux
 * de CPartieReelle ; seule la grandeur calculée change. L'argument de 0 n'existe pas.
 * @see RealPartDialog
 */
public class CArgument extends CPartieReelle {

	public CArgument() {
	}

	public CArgument(CListeObjets list, CImplementationProto imp, boolean pourvu, String nom, CValeurDynamique dv) {
		super(list, imp, pourvu, nom, dv);
	}

	public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
		// The copy finds the value and the prototype in the target list at their source indices.
		int n = listeSource.indexOfElement(dynamicValue);
		int protNum = listeSource.indexOfElement(impProto);
		return new CArgument(listeCible, (CImplementationProto) listeCible.getElement(protNum, CImplementationProto.class),
				hidden, name, (CValeurDynamique) listeCible.getElement(n, CValeurDynamique.class));
	}

	public long getType() {
		return 1099511627776L;
	}

	public void compute(boolean b, LatexFormatter f) {
		valid = dynamicValue.valid;
		if (!valid) return;
		dynamicValue.getComplexValue(dr);
		valid = (dr.real != 0) || (dr.imag != 0);
		// atan2(imag, real) takes the quadrant from both signs: 1 + i gives pi/4 and -i gives
		// -pi/2.
		if (valid) partValue = Math.atan2(dr.imag, dr.real);
	}

	public String getDescription() {
		String s = getShortDescription();
		if (valid) s += "\n" + getString("chinfo97") + GraphicsConfig.format(partValue, 9);
		else s += "\n" + getString("ch18");
		return s;
	}

	public String getShortDescription() {
		return getDesignation() + " : " + getString("menuCreerArgument") + " " + getString("chinfo107") + " "
				+ dynamicValue.getDesignation();
	}

	public BaseDialog createView(MainApp frame) {
		return new RealPartDialog(frame, this, true);
	}
}
