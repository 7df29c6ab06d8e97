/*
 * Translates points by a vector. transformPoint adds to each point the vector's offset from its
 * start (x0, y0) to its end (x1, y1). compute runs the parent's calculation only while the vector
 * is valid. The vector is the only element this transformation depends on. It is stored by index
 * in the list.
 */
package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Translation de vecteur vecteur.
 */
public class CTransParVect extends CTransformation {

	public CVecteur vecteur;

	public CTransParVect() {
		super();
	}

	public CTransParVect(CListeObjets l, CImplementationProto impProto, boolean hidden, CVecteur v) {
		super(l, impProto, hidden);
		vecteur = v;
	}

	public int getTransformType() {
		return 1;
	}

	public void compute(boolean b, LatexFormatter dim) {
		valid = vecteur.valid;
		// An invalid vector skips the parent's computation, so the translation stays invalid.
		if (valid) super.compute(b, dim);
	}

	public void transformPoint(double x, double y, Point2D.Double out) {
		// For a vector from (1,2) to (4,3), the offset is (3,1), so the point (0,0) maps to (3,1).
		out.x = x + vecteur.x1 - vecteur.x0;
		out.y = y + vecteur.y1 - vecteur.y0;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || vecteur.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || vecteur.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || vecteur.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		return (el.getClass() == getClass()) && (vecteur == ((CTransParVect) el).vecteur);
	}

	public boolean isValidIn(CListeObjets l) {
		// The vector counts if it is already in the list or can be rebuilt from it.
		return l.contains(vecteur) || vecteur.isValidIn(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(vecteur);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CTransParVect(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, (CVecteur) l2.getElement(l.indexOf(vecteur), CVecteur.class));
	}

	String describeInfo() {
		// The vector's two point names are joined with no separator after a leading space, for
		// example " AB".
		return " " + vecteur.firstPoint.getName() + vecteur.secondPoint.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		vecteur = (CVecteur) l.getElement(in.readIndex(), CVecteur.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// This reads the int index that write produces; read takes the other format through
		// readIndex.
		vecteur = (CVecteur) l.getElement(in.readInt(), CVecteur.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(vecteur));
	}
}
