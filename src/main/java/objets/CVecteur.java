/*
 * Segment drawn with an arrow head from its first point to its second. compute copies both
 * endpoints into x0, y0, x1, y1 once the segment itself is computed, and drawing uses these copies
 * to place the arrow after the segment line. copyFrom also copies these coordinates, and the file
 * methods add the arrow style after the segment data.
 */
package objets;

import app.drawing.ArrowDrawer;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

/**
 * Vecteur d'origine firstPoint et d'extrémité secondPoint, tracé avec une flèche.
 */
public class CVecteur extends CSegment {

	// Coordonnées de l'origine et de l'extrémité
	public double x0, y0, x1, y1;
	// Type de la flèche (ArrowDrawer.KIND_...)
	public int arrowStyle;

	public CVecteur() {
		super();
	}

	public CVecteur(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle lineStyle, CPointAncetre a, CPointAncetre b, int arrowStyle) {
		super(l, impProto, hidden, color, masked, lineStyle, a, b);
		this.arrowStyle = arrowStyle;
	}

	public long getNature() {
		return 1024L;
	}

	public void compute(boolean b, LatexFormatter dim) {
		super.compute(b, dim);
		// When the segment is invalid, the coordinates keep their last values.
		if (!valid) return;
		x0 = firstPoint.x;
		y0 = firstPoint.y;
		x1 = secondPoint.x;
		y1 = secondPoint.y;
	}

	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		super.drawWithStyle(g, bg, f);
		// The arrow is drawn over the line the superclass has already drawn.
		ArrowDrawer.drawArrow(g, x0, y0, x1, y1, arrowStyle, objets);
	}

	// A vector is the same as another one with the same origin and end, in that order
	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CVecteur v = (CVecteur) el;
		return (firstPoint == v.firstPoint) && (secondPoint == v.secondPoint);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// The prototype and both points are looked up in l2 at the index they have in l, so both
		// lists must hold matching elements at the same positions.
		return new CVecteur(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, lineStyle,
				(CPointAncetre) l2.getElement(l.indexOf(firstPoint), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(secondPoint), CPointAncetre.class), arrowStyle);
	}

	public String toTikz(LatexFormatter f, boolean noHidden, double scale, boolean fixedScale) {
		String s = super.toTikz(f, noHidden, scale, fixedScale);
		// An empty result stays empty; otherwise the first [ of the TikZ options gets the arrow
		// option, so "\draw[blue]" becomes "\draw[->,blue]".
		return s.isEmpty() ? s : s.replaceFirst("\\[", "[->,");
	}

	public void copyFrom(CElementBase pe) {
		super.copyFrom(pe);
		// pe must be a CVecteur, or the cast fails.
		CVecteur v = (CVecteur) pe;
		x0 = v.x0;
		y0 = v.y0;
		x1 = v.x1;
		y1 = v.y1;
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// This format reads the style with readIndex, while readData reads a plain int; write
		// always stores an int.
		arrowStyle = in.readIndex();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		arrowStyle = in.readInt();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(arrowStyle);
	}
}
