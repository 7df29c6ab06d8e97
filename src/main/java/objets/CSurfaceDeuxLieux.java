/*
 * Fills the region bounded by two loci. The first locus is traced forward and the second backward,
 * so the outline runs along one locus and returns along the other. compute rebuilds the inherited
 * path each time and marks the surface invalid when either locus has no points. Both loci are
 * stored by index, first then second.
 */
package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

/**
 * Surface comprise entre deux lieux de points : le premier lieu, puis le second à rebours.
 */
public class CSurfaceDeuxLieux extends CSurfaceAncetre {

	/**
	 * Its points are added in order, starting the outline.
	 */
	public CLieuDeBase lieu1;
	/**
	 * Its points are added in reverse order, continuing from the end of the first locus.
	 */
	public CLieuDeBase lieu2;

	public CSurfaceDeuxLieux() {
		super();
	}

	public CSurfaceDeuxLieux(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			int fillStyle, CLieuDeBase lieu1, CLieuDeBase lieu2) {
		super(l, impProto, hidden, color, masked, fillStyle);
		this.lieu1 = lieu1;
		this.lieu2 = lieu2;
	}

	public void compute(boolean b, LatexFormatter dim) {
		path.reset();
		// If the first locus fails, && skips the second. For example, lieu1 A0..A3 and lieu2
		// B0..B3 give the outline A0..A3, B3..B0, which is then closed back to A0.
		valid = appendLocus(lieu1, false) && appendLocus(lieu2, true);
		if (valid) path.closePath();
	}

	public boolean dependsOn(CElementBase p) {
		return super.dependsOn(p) || lieu1.dependsOn(p) || lieu2.dependsOn(p);
	}

	public boolean isSameAs(CElementBase el) {
		// Order matters: the same two loci given in swapped order are not the same surface.
		return (el.getClass() == getClass()) && (((CSurfaceDeuxLieux) el).lieu1 == lieu1)
				&& (((CSurfaceDeuxLieux) el).lieu2 == lieu2);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CSurfaceDeuxLieux(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, fillStyle, (CLieuDeBase) l2.getElement(l.indexOf(lieu1), CLieuDeBase.class),
				(CLieuDeBase) l2.getElement(l.indexOf(lieu2), CLieuDeBase.class));
	}

	public String getDescription() {
		return getName() + " : " + getString("menuCreerSurfaceDeuxLieux") + " (" + lieu1.getName() + ", " + lieu2.getName()
				+ ")";
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		lieu1 = (CLieuDeBase) l.getElement(in.readInt(), CLieuDeBase.class);
		lieu2 = (CLieuDeBase) l.getElement(in.readInt(), CLieuDeBase.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// The loci are written as list indices, in the order that readData reads them back.
		out.writeInt(l.indexOf(lieu1));
		out.writeInt(l.indexOf(lieu2));
	}
}
