package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.io.IOException;

/**
 * Ancêtre des surfaces : elles sont remplies selon fillStyle.
 */
public abstract class CSurfaceAncetre extends CElementGraphique {

	// Style de remplissage
	public int fillStyle;

	public CSurfaceAncetre() {
		super();
	}

	public CSurfaceAncetre(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			int fillStyle) {
		super(l, impProto, hidden, color, 0., 0., masked);
		this.fillStyle = fillStyle;
	}

	public long getNature() {
		return 131072L;
	}

	/**
	 * Contour de la surface, calculé par compute
	 */
	protected Path2D.Double path = new Path2D.Double();

	/**
	 * Remplit le contour dans la couleur de l'objet, à l'opacité f de la figure
	 */
	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		// The alpha is round(255 * f), so f = 0.5 gives 128. f outside 0..1 makes the Color
		// constructor throw, and the color's own alpha is ignored.
		g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.round(255 * f)));
		g.fill(path);
	}

	/**
	 * Une surface est désignée par un clic à l'intérieur
	 */
	public double pointDistance(double x, double y, boolean b) {
		// Returns 0 inside and -1 outside. No actual distance is measured.
		return path.contains(x, y) ? 0 : -1;
	}

	/**
	 * Ajoute au contour les points d'un lieu, dans l'ordre ou à rebours ; renvoie false s'il n'en a pas
	 */
	protected boolean appendLocus(CLieuDeBase l, boolean reverse) {
		if (!l.valid || (l.segmentCount == 0)) return false;
		int first = l.segments[0].start;
		// This walks the contiguous index range from the first to the last segment, gaps included.
		// Segments (0, 5) and (8, 3) give indices 0 to 10.
		int last = l.segments[l.segmentCount - 1].start + l.segments[l.segmentCount - 1].count - 1;
		for (int i = 0; i <= last - first; i++) {
			int k = reverse ? last - i : first + i;
			// Only the first point of an empty path starts with moveTo. A later locus is joined by
			// lineTo into the same contour.
			if (path.getCurrentPoint() == null) path.moveTo(l.xs[k], l.ys[k]);
			else path.lineTo(l.xs[k], l.ys[k]);
		}
		return true;
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// This format stores the style as an index, while readData reads the plain int that write
		// produces.
		fillStyle = in.readIndex();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		fillStyle = in.readInt();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(fillStyle);
	}
}
