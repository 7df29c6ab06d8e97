/*
 * Reflects points across the line that carries the axis. transformPoint projects a point
 * orthogonally onto the axis line and takes the symmetric point through that foot. compute runs
 * the parent's calculation only when the axis is valid. The axis is the only element this
 * transformation depends on. It is stored by index in the list.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Symétrie orthogonale d'axe la droite support de axis (droite, demi-droite ou segment).
 */
public class CSymetrieAxiale extends CTransformation {

	public CDroiteAncetre axis;

	public CSymetrieAxiale() {
		super();
	}

	public CSymetrieAxiale(CListeObjets l, CImplementationProto impProto, boolean hidden, CDroiteAncetre axis) {
		super(l, impProto, hidden);
		this.axis = axis;
	}

	public int getTransformType() {
		return 5;
	}

	public void compute(boolean b, app.drawing.LatexFormatter dim) {
		// The parent's computation is skipped when the axis is invalid, so the transformation
		// stays invalid.
		valid = axis.valid;
		if (valid) super.compute(b, dim);
	}

	public void transformPoint(double x, double y, Point2D.Double out) {
		double ux = axis.direction.x, uy = axis.direction.y;
		// Projection de (x, y) sur l'axe, puis symétrique par rapport à ce projeté
		double t = ((x - axis.originX) * ux + (y - axis.originY) * uy) / (ux * ux + uy * uy);
		// The image is 2H - P, where H = O + t·u is the foot of P. For example, an axis through
		// (0,0) with direction (1,1) and the point (2,0) give t = 2/2 = 1, H = (1,1), and an image
		// at (0,2).
		out.x = 2 * (axis.originX + t * ux) - x;
		out.y = 2 * (axis.originY + t * uy) - y;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || axis.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || axis.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || axis.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		return (el.getClass() == getClass()) && (((CSymetrieAxiale) el).axis == axis);
	}

	public boolean isValidIn(CListeObjets l) {
		// The axis counts if it is already in the list or can itself be rebuilt from it.
		return l.contains(axis) || axis.isValidIn(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(axis);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CSymetrieAxiale(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, (CDroiteAncetre) l2.getElement(l.indexOf(axis), CDroiteAncetre.class));
	}

	String describeInfo() {
		// The description shows the axis name after a space.
		return " " + axis.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		axis = (CDroiteAncetre) l.getElement(in.readIndex(), CDroiteAncetre.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// This reads the format that write produces, an int index; read takes the other format
		// through readIndex.
		axis = (CDroiteAncetre) l.getElement(in.readInt(), CDroiteAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(axis));
	}
}
