/*
 * Builds the line through a point perpendicular to another line-like object. compute copies the
 * point as origin and rotates the parent's direction a quarter turn. The dependency, copy and
 * serialization methods treat the point and the parent line as the two parents, written and read
 * back in that order.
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
 * Droite passant par un point et perpendiculaire à une droite (ou segment, demi-droite, vecteur).
 */
public class CDroitePerpendiculaire extends CDroite {

	public CPointAncetre point;
	public CDroiteAncetre line;

	public CDroitePerpendiculaire() {
		super();
	}

	public CDroitePerpendiculaire(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name, int nameSize,
			LineStyle lineStyle, CPointAncetre point, CDroiteAncetre line) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, lineStyle);
		this.point = point;
		this.line = line;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// Both parents must exist; otherwise it returns before any geometry is set and the base
		// compute is not reached.
		valid = point.valid && line.valid;
		if (!valid) return;
		originX = point.x;
		originY = point.y;
		// (x, y) becomes (-y, x), which has the same length and a zero dot product: line direction
		// (3, 1) gives (-1, 3), and 3*(-1) + 1*3 = 0.
		direction.x = -line.direction.y;
		direction.y = line.direction.x;
		super.compute(b, dim);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || point.dependsOn(p) || line.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || point.containsElement(p) || line.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || point.isRelatedTo(p) || line.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CDroitePerpendiculaire d = (CDroitePerpendiculaire) el;
		// Both parents are compared as objects, so two such lines through equal but distinct
		// points differ.
		return (point == d.point) && (line == d.line);
	}

	public boolean isValidIn(CListeObjets l) {
		// Each parent must be in l or rebuildable from it.
		return (l.contains(point) || point.isValidIn(l)) && (l.contains(line) || line.isValidIn(l));
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(point);
		l.add(line);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		// Only the point can be swapped here; the base call first clears the stored dependency
		// answers.
		if (point == old) point = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// Both parents are taken in l2 at the rank they hold in l.
		return new CDroitePerpendiculaire(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, lineStyle,
				(CPointAncetre) l2.getElement(l.indexOf(point), CPointAncetre.class),
				(CDroiteAncetre) l2.getElement(l.indexOf(line), CDroiteAncetre.class));
	}

	public String getDescription() {
		return getName() + " : " + getTypeName() + " " + point.getName() + " " + line.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		point = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		line = (CDroiteAncetre) l.getElement(in.readIndex(), CDroiteAncetre.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		point = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		line = (CDroiteAncetre) l.getElement(in.readInt(), CDroiteAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(point));
		// The line's rank follows the point's, the order read and readData use.
		out.writeInt(l.indexOf(line));
	}
}
