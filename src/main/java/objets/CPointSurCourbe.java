/*
 * Places a point on a function curve at a given abscissa in the curve's frame. compute evaluates
 * abscisse, asks the curve for the ordinate there and stores it in ordonnee. It then converts the
 * pair to window coordinates through the curve. A CalcLimitException from the curve marks the
 * point invalid instead of moving it. refresh also resets the abscisse value, and serialization
 * writes the curve index before the abscisse.
 */
package objets;

import app.drawing.CalcLimitException;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Point de la courbe courbe d'abscisse abscisse dans le repère de la courbe.
 */
public class CPointSurCourbe extends CPointAncetre {

	public CCourbeFonction courbe;
	public CValeurAssocieeAVariable abscisse;
	// Ordonnée du point dans le repère
	public double ordonnee;

	/**
	 * This constructor leaves courbe and abscisse null, so read or readData must set them before
	 * compute.
	 */
	public CPointSurCourbe() {
		super();
	}

	public CPointSurCourbe(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name,
			int nameSize, int pointStyle, boolean fixed, CCourbeFonction courbe, CValeurAssocieeAVariable abscisse) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed);
		this.courbe = courbe;
		this.abscisse = abscisse;
	}

	public void compute(boolean b, LatexFormatter dim) {
		abscisse.evaluate(b, dim);
		valid = courbe.valid && abscisse.isValid();
		// Evaluating abscisse before this test keeps isValid and getValue current.
		if (!valid) return;
		try {
			// If the curve cannot compute a value, the point is marked invalid, keeps its previous
			// position and skips super.compute. ordonnee keeps its last value in that case.
			ordonnee = courbe.valueAt(b, abscisse.getValue());
		}
		catch (CalcLimitException e) {
			valid = false;
			return;
		}
		// toWindow returns the window position as an array whose first two entries are x and y.
		double[] p = courbe.toWindow(abscisse.getValue(), ordonnee);
		setPosition(p[0], p[1]);
		super.compute(b, dim);
	}

	public void refresh() {
		super.refresh();
		// The abscisse value is reset after the superclass refresh.
		abscisse.reset();
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || courbe.dependsOn(p) || abscisse.isDependentOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || courbe.containsElement(p) || abscisse.isInfluencedBy(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || courbe.isRelatedTo(p) || abscisse.calcAffectedBy(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CPointSurCourbe p = (CPointSurCourbe) el;
		// Two points match only when they use the same curve object and equal abscisse values.
		return (courbe == p.courbe) && abscisse.isSameAs(p.abscisse);
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(courbe) || courbe.isValidIn(l)) && abscisse.calcDependsOnObjects(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		// Only the curve is collected, not the objects abscisse depends on.
		l.add(courbe);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CPointSurCourbe(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed,
				(CCourbeFonction) l2.getElement(l.indexOf(courbe), CCourbeFonction.class), abscisse.copyValue(l, l2));
	}

	public String getDescription() {
		// The text names the curve's function rather than the curve object.
		return getName() + " : " + getDesignation() + " " + courbe.fonction.getName() + " " + abscisse.getFormula();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// The curve index is read before the abscisse, as write stores them.
		courbe = (CCourbeFonction) l.getElement(in.readIndex(), CCourbeFonction.class);
		abscisse = new CValeurAssocieeAVariable();
		abscisse.read(in, l);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		courbe = (CCourbeFonction) l.getElement(in.readInt(), CCourbeFonction.class);
		abscisse = new CValeurAssocieeAVariable();
		abscisse.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(courbe));
		abscisse.write(out, l);
	}
}
