/*
 * Places a point given by a complex affix in a frame (repere). compute evaluates the affix and
 * converts its real and imaginary parts into frame coordinates u and v. It then maps u and v onto
 * the window through the frame's origin, x-axis point and y-axis point. Dependency and validity
 * checks delegate to the frame and the affix. Serialization writes the frame index before the
 * affix.
 */
package objets;

import app.drawing.DoubleResult;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Point d'affixe complexe donnée dans un repère : abscisse = partie réelle, ordonnée = partie imaginaire
 */
public class CPointParAffixe extends CPointAncetre {

	public CRepere repere;
	public CValeurAssocieeComp affix;
	/**
	 * This holder belongs to the point and is refilled by affix.getValue on each compute, so no
	 * result object is allocated per computation.
	 */
	private final DoubleResult z = new DoubleResult();

	public CPointParAffixe() {
		super();
	}

	public CPointParAffixe(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean nameHidden,
			double offsetX, double offsetY, boolean masked, String name, int nameSize, int pointStyle, boolean fixed,
			CRepere repere, CValeurAssocieeComp affix) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed);
		this.repere = repere;
		this.affix = affix;
	}

	public void compute(boolean b, LatexFormatter dim) {
		affix.evaluate(b, dim);
		valid = repere.valid && affix.isValid();
		// When invalid, the position and z are left as they were and super.compute is skipped.
		if (!valid) return;
		affix.getValue(z);
		// Each part is shifted by the frame's origin value and divided by its unit. Example: with
		// originAbscissa 0 and unitX 2, a real part of 4 gives u = 2.
		double u = (z.real - repere.originAbscissa) / repere.unitX, v = (z.imag - repere.originOrdinate) / repere.unitY;
		// The position is origin + u*(xPoint - origin) + v*(yPoint - origin), so the axes need not
		// be perpendicular or equally scaled. Example: origin (0,0), xPoint (10,0), yPoint (0,10),
		// u = 2 and v = 1 give (20, 10).
		setPosition(repere.origin.x + u * (repere.xPoint.x - repere.origin.x) + v * (repere.yPoint.x - repere.origin.x),
				repere.origin.y + u * (repere.xPoint.y - repere.origin.y) + v * (repere.yPoint.y - repere.origin.y));
		super.compute(b, dim);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || repere.dependsOn(p) || affix.isDependentOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || repere.containsElement(p) || affix.isInfluencedBy(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || repere.isRelatedTo(p) || affix.calcAffectedBy(p);
	}

	public boolean isSameAs(CElementBase el) {
		// Two points match only when they use the same frame object and have equal affix values.
		return (el.getClass() == getClass()) && (((CPointParAffixe) el).repere == repere) && ((CPointParAffixe) el).affix.isSameAs(affix);
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(repere) || repere.isValidIn(l)) && affix.calcDependsOnObjects(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		// Only the frame is collected; the objects the affix depends on are not.
		l.add(repere);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// The frame and prototype are found in l2 at their indices in l, and the affix copies
		// itself across the two lists.
		return new CPointParAffixe(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed,
				(CRepere) l2.getElement(l.indexOf(repere), CRepere.class),
				affix.copyValue(l, l2));
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + affix.getExpression() + " (" + repere.getName() + ")";
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// The frame index comes before the affix, matching write.
		repere = (CRepere) l.getElement(in.readIndex(), CRepere.class);
		affix = new CValeurAssocieeComp();
		affix.read(in, l);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		repere = (CRepere) l.getElement(in.readInt(), CRepere.class);
		affix = new CValeurAssocieeComp();
		affix.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(repere));
		affix.write(out, l);
	}
}
