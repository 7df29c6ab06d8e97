/*
 * Builds a line through a point whose direction comes from a numeric slope value. compute
 * evaluates the slope, takes validity from both parents, then sets origin and direction before the
 * base line finishes. Copying and serialization keep the point and the slope as the two parents,
 * in that order.
 */
package objets;

import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Droite passant par un point et de coefficient directeur donné (l'axe des ordonnées de la
 * fenêtre étant orienté vers le haut) : un coefficient nul donne la droite horizontale.
 */
public class CDroiteParCoef extends CDroite {

	public CPointAncetre point;
	public CValeurAssocieeAVariable slope;

	public CDroiteParCoef() {
		super();
	}

	public CDroiteParCoef(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name, int nameSize,
			LineStyle lineStyle, CPointAncetre point, CValeurAssocieeAVariable slope) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, lineStyle);
		this.point = point;
		this.slope = slope;
	}

	public void compute(boolean b, LatexFormatter dim) {
		slope.evaluate(b, dim);
		// Returns before touching origin or direction, so the base compute is skipped while either
		// parent is invalid.
		valid = point.valid && slope.isValid();
		if (!valid) return;
		originX = point.x;
		originY = point.y;
		direction.x = 1;
		// Negated because pixel ordinates grow downward: slope 2 gives direction (1, -2), one
		// pixel right and two up, so a positive coefficient rises and 0 gives a horizontal line.
		direction.y = -slope.getValue();
		// Called last, as the base class expects valid and position to be set first.
		super.compute(b, dim);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || point.dependsOn(p) || slope.isDependentOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || point.containsElement(p) || slope.isInfluencedBy(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || point.isRelatedTo(p) || slope.calcAffectedBy(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CDroiteParCoef d = (CDroiteParCoef) el;
		// The point must be the same object, while the slope is compared by definition.
		return (point == d.point) && slope.isSameAs(d.slope);
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(point) || point.isValidIn(l)) && slope.calcDependsOnObjects(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(point);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		// The base call clears the stored dependency answers before the reference is swapped.
		if (point == old) point = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// Parents are taken in l2 at the rank they hold in l.
		return new CDroiteParCoef(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, lineStyle,
				(CPointAncetre) l2.getElement(l.indexOf(point), CPointAncetre.class), slope.copyValue(l, l2));
	}

	public String getDescription() {
		return getName() + " : " + getTypeName() + " " + point.getName() + " " + slope.getFormula();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		point = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		slope = new CValeurAssocieeAVariable();
		slope.read(in, l);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		point = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		slope = new CValeurAssocieeAVariable();
		slope.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// Written as base fields, point rank, then slope, the order readData reads them back in.
		out.writeInt(l.indexOf(point));
		slope.write(out, l);
	}
}
