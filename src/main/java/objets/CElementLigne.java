/*
 * Adds a line style to drawn objects: drawWithStyle turns it into the Graphics2D stroke after the
 * parent has set the colour, and tikzOptions turns it into TikZ options. The read, readData and
 * write methods store it after the parent's fields as two integers, style then thickness.
 */
package objets;

import app.drawing.LatexFormatter;
import app.drawing.LineStyle;
import app.drawing.StrokeFactory;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

/**
 * Ancêtre des objets tracés avec un style de trait (droites, cercles, lieux...)
 */
public abstract class CElementLigne extends CElementGraphique {

	public LineStyle lineStyle = LineStyle.DEFAULT;

	public CElementLigne() {
		super();
	}

	public CElementLigne(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean masked, LineStyle lineStyle) {
		// Line objects have no name offset, so both offsets start at 0.
		super(l, impProto, hidden, color, 0., 0., masked);
		this.lineStyle = lineStyle;
	}

	public void setLineStyle(LineStyle style) {
		lineStyle = style;
	}

	/**
	 * Prépare le trait : un objet masqué est tracé en trait fin
	 */
	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		super.drawWithStyle(g, bg, f);
		// draw skips masked objects when its flag is true, so the MASKED stroke is only reached
		// for masked objects drawn with that flag false.
		g.setStroke(StrokeFactory.createStroke(masked ? LineStyle.MASKED : lineStyle, objets));
	}

	/**
	 * Options TikZ du tracé (couleur, épaisseur, pointillés), entre crochets
	 */
	public String tikzOptions(LatexFormatter f, double scale) {
		// The width follows the export scale: thickness 2 and scale 0.5 give line width=1.0pt.
		String s = "[" + tikzColor() + ",line width=" + (lineStyle.thickness * scale) + "pt";
		switch (lineStyle.style) {
			case 1: s += ",densely dotted"; break;
			case 2: s += ",dashed"; break;
			case 3: case 5: s += ",dash dot"; break;
			case 4: s += ",dash dot dot"; break;
			// Style 0 and unknown styles add no dash option.
			default: break;
		}
		return s + "]";
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// Java evaluates arguments left to right, so the first value read is the style and the
		// second the thickness, the order write uses.
		lineStyle = new LineStyle(in.readIndex(), in.readIndex());
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		lineStyle = new LineStyle(in.readInt(), in.readInt());
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(lineStyle.style);
		out.writeInt(lineStyle.thickness);
	}
}
