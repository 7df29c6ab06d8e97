/*
 * Fills the region enclosed by a locus and two points. The outline follows the locus, goes to the
 * second point, then to the first point, and closes back to the first locus point. compute
 * rebuilds the inherited path each time from the current positions. The surface is invalid when
 * either point is invalid or the locus has no points. replacePoint lets either point be swapped
 * for another without rebuilding the element.
 */
package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

/**
 * Surface délimitée par un lieu de points et deux points : le lieu, puis le second point et
 * le premier.
 */
public class CSurfaceLieuDeuxPoints extends CSurfaceAncetre {

	public CLieuDeBase lieu;
	public CPointAncetre point1;
	public CPointAncetre point2;

	public CSurfaceLieuDeuxPoints() {
		super();
	}

	public CSurfaceLieuDeuxPoints(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean masked, int fillStyle, CLieuDeBase lieu, CPointAncetre point1, CPointAncetre point2) {
		super(l, impProto, hidden, color, masked, fillStyle);
		this.lieu = lieu;
		this.point1 = point1;
		this.point2 = point2;
	}

	public void compute(boolean b, LatexFormatter dim) {
		path.reset();
		// The points are checked before the locus is appended, so an invalid point leaves the path
		// empty.
		valid = point1.valid && point2.valid && appendLocus(lieu, false);
		if (!valid) return;
		// After the locus L0..Lk, the outline runs Lk to point2 to point1, and closePath then
		// joins point1 back to L0.
		path.lineTo(point2.x, point2.y);
		path.lineTo(point1.x, point1.y);
		path.closePath();
	}

	public boolean dependsOn(CElementBase p) {
		return super.dependsOn(p) || lieu.dependsOn(p) || point1.dependsOn(p) || point2.dependsOn(p);
	}

	public boolean isSameAs(CElementBase el) {
		// Points are compared by identity and by slot, so swapping point1 and point2 gives a
		// different surface.
		return (el.getClass() == getClass()) && (((CSurfaceLieuDeuxPoints) el).lieu == lieu)
				&& (((CSurfaceLieuDeuxPoints) el).point1 == point1) && (((CSurfaceLieuDeuxPoints) el).point2 == point2);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		// If both slots refer to old, both are replaced.
		if (point1 == old) point1 = nu;
		if (point2 == old) point2 = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CSurfaceLieuDeuxPoints(l2,
				(CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class), hidden, color, masked,
				fillStyle, (CLieuDeBase) l2.getElement(l.indexOf(lieu), CLieuDeBase.class),
				(CPointAncetre) l2.getElement(l.indexOf(point1), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(point2), CPointAncetre.class));
	}

	public String getDescription() {
		return getName() + " : " + getString("menuCreerSurfaceLieuDeuxPoints") + " (" + lieu.getName() + ", "
				+ point1.getName() + ", " + point2.getName() + ")";
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		lieu = (CLieuDeBase) l.getElement(in.readInt(), CLieuDeBase.class);
		point1 = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		point2 = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// The locus and the two points are written as list indices, in the order that readData
		// expects.
		out.writeInt(l.indexOf(lieu));
		out.writeInt(l.indexOf(point1));
		out.writeInt(l.indexOf(point2));
	}
}
