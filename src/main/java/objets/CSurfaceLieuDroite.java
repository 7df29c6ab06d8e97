/*
 * Fills the region between a locus and a line. The outline runs along the locus and then comes
 * back through the orthogonal projection of each locus point onto the line. compute rebuilds the
 * inherited path each time. The surface is invalid when the line is invalid, the locus has no
 * points, or the line's direction is the zero vector. The locus and the line are stored by index.
 */
package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

/**
 * Surface comprise entre un lieu de points et une droite : le lieu, puis à rebours les
 * projetés orthogonaux de ses points sur la droite.
 */
public class CSurfaceLieuDroite extends CSurfaceAncetre {

	public CLieuDeBase lieu;
	public CDroiteAncetre droite;

	public CSurfaceLieuDroite() {
		super();
	}

	public CSurfaceLieuDroite(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			int fillStyle, CLieuDeBase lieu, CDroiteAncetre droite) {
		super(l, impProto, hidden, color, masked, fillStyle);
		this.lieu = lieu;
		this.droite = droite;
	}

	public void compute(boolean b, LatexFormatter dim) {
		path.reset();
		// The locus is appended before the direction check. If the direction turns out to be zero,
		// the path already holds the locus, but valid is false.
		valid = droite.valid && appendLocus(lieu, false);
		if (!valid) return;
		double ux = droite.direction.x, uy = droite.direction.y;
		double n2 = ux * ux + uy * uy;
		// A zero-length direction would make the projection divide by zero.
		valid = n2 != 0;
		if (!valid) return;
		int first = lieu.segments[0].start;
		// This is the same index range that appendLocus walks, so each locus point gets exactly
		// one foot.
		int last = lieu.segments[lieu.segmentCount - 1].start + lieu.segments[lieu.segmentCount - 1].count - 1;
		// The feet are walked backward so the return path starts under the last locus point and
		// ends under the first.
		for (int k = last; k >= first; k--) {
			// The parameter t of the foot is (P - O)·u / |u|². For example, origin (0,0),
			// direction (2,0) and point (3,5) give n2 = 4, t = 6/4 = 1.5, and a foot at (3,0).
			double t = ((lieu.xs[k] - droite.originX) * ux + (lieu.ys[k] - droite.originY) * uy) / n2;
			path.lineTo(droite.originX + t * ux, droite.originY + t * uy);
		}
		path.closePath();
	}

	public boolean dependsOn(CElementBase p) {
		return super.dependsOn(p) || lieu.dependsOn(p) || droite.dependsOn(p);
	}

	public boolean isSameAs(CElementBase el) {
		return (el.getClass() == getClass()) && (((CSurfaceLieuDroite) el).lieu == lieu)
				&& (((CSurfaceLieuDroite) el).droite == droite);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CSurfaceLieuDroite(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, fillStyle, (CLieuDeBase) l2.getElement(l.indexOf(lieu), CLieuDeBase.class),
				(CDroiteAncetre) l2.getElement(l.indexOf(droite), CDroiteAncetre.class));
	}

	public String getDescription() {
		return getName() + " : " + getString("menuCreerSurfaceLieuDroite") + " (" + lieu.getName() + ", " + droite.getName()
				+ ")";
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		lieu = (CLieuDeBase) l.getElement(in.readInt(), CLieuDeBase.class);
		droite = (CDroiteAncetre) l.getElement(in.readInt(), CDroiteAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(lieu));
		out.writeInt(l.indexOf(droite));
	}
}
