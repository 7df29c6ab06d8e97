/*
 * Places and draws a block of text tied to an optional point. compute copies the linked point's
 * coordinates into xPos and yPos, then layout measures getDisplayText and setBounds turns the
 * size, offsets and alignment into the text rectangle and the frame box around it. Drawing, hit
 * testing and TikZ output reuse that stored geometry, so compute must run again after any change
 * of point, text or font. write, readData and read handle the same fields in the same order.
 */
package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Ancêtre des affichages (commentaires, valeurs affichées, images) : un texte placé en
 * (xPos + dx, yPos + dy), (xPos, yPos) étant la position du point lié s'il y en a un.
 * hAlign et vAlign : 0 à gauche (en haut), 1 centré, 2 à droite (en bas).
 * border : 0 sans cadre, 1 cadre, 2 cadre et ombre.
 */
public abstract class CAffichageLieAPoint extends CElementGraphique {

	public double xPos, yPos, dx, dy;
	public CPointAncetre linkedPoint;
	public int fontSize;
	public int border;
	public boolean fillBg;
	public Color bgColor = Color.white;
	public int hAlign, vAlign;
	// Rectangle occupé par le texte et cadre tracé autour
	public Rectangle bounds = new Rectangle();
	/**
	 * Frame box: bounds widened by 3 pixels on the left, 2 on the right, 2 above and none below;
	 * drawWithStyle fills and outlines it.
	 */
	public int boxX, boxY, boxW, boxH;

	public CAffichageLieAPoint() {
		super();
	}

	public CAffichageLieAPoint(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, double xPos,
			double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint, int fontSize, int border,
			boolean fillBg, Color bgColor, int hAlign, int vAlign) {
		super(l, impProto, hidden, color, 0., 0., masked);
		this.xPos = xPos;
		this.yPos = yPos;
		this.dx = dx;
		this.dy = dy;
		this.linkedPoint = linkedPoint;
		this.fontSize = fontSize;
		this.border = border;
		this.fillBg = fillBg;
		this.bgColor = bgColor;
		this.hAlign = hAlign;
		this.vAlign = vAlign;
	}

	// Texte affiché (plusieurs lignes séparées par \n)
	public abstract String getDisplayText();

	public Font getFont() {
		return new Font("SansSerif", Font.PLAIN, fontSize);
	}

	/**
	 * With a linked point, an invalid point makes the display invalid and returns before layout
	 * and super.compute, so bounds keep their previous values; without one, xPos and yPos stay as
	 * set.
	 */
	public void compute(boolean b, LatexFormatter dim) {
		if (linkedPoint != null) {
			valid = linkedPoint.valid;
			if (!valid) return;
			xPos = linkedPoint.x;
			yPos = linkedPoint.y;
		}
		layout();
		super.compute(b, dim);
	}

	/**
	 * Calcule bounds (selon le texte et l'alignement) et le cadre
	 */
	protected void layout() {
		Font font = getFont();
		FontRenderContext frc = new FontRenderContext(null, true, true);
		// The limit -1 keeps trailing empty strings, so a text ending in a newline still counts
		// that last empty line in the height.
		String[] lines = getDisplayText().split("\n", -1);
		double w = 0;
		for (String s : lines) w = Math.max(w, font.getStringBounds(s, frc).getWidth());
		// Every line gets the height of the sample string Xg, so the block height is the line
		// count times that height.
		double h = lines.length * font.getLineMetrics("Xg", frc).getHeight();
		setBounds((int) Math.ceil(w), (int) Math.ceil(h));
	}

	// Place un rectangle w x h à l'ancre selon l'alignement, puis le cadre autour
	protected void setBounds(int w, int h) {
		// hAlign times w over 2 moves the left edge back by none, half or all of the width: with
		// xPos + dx = 110 and w = 41, hAlign 1 gives 110 - 41/2 = 90 in integer division and
		// hAlign 2 gives 69. vAlign does the same vertically.
		bounds.setBounds((int) (xPos + dx) - hAlign * w / 2, (int) (yPos + dy) - vAlign * h / 2, w, h);
		boxX = bounds.x - 3;
		boxY = bounds.y - 2;
		boxW = bounds.width + 5;
		boxH = bounds.height + 2;
	}

	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		// The background is filled first so that the text and frame are painted over it.
		if (fillBg) {
			g.setColor(bgColor);
			g.fillRect(boxX, boxY, boxW, boxH);
		}
		super.drawWithStyle(g, bg, f);
		drawText(g);
		if (border != 0) g.drawRect(boxX, boxY, boxW, boxH);
		// The shadow is a second edge right and below the frame
		if (border == 2) {
			g.drawLine(boxX + 1, boxY + boxH + 1, boxX + boxW + 1, boxY + boxH + 1);
			g.drawLine(boxX + boxW + 1, boxY + 1, boxX + boxW + 1, boxY + boxH + 1);
		}
	}

	protected void drawText(Graphics2D g) {
		Font font = getFont();
		g.setFont(font);
		String[] lines = getDisplayText().split("\n", -1);
		float lh = font.getLineMetrics("Xg", g.getFontRenderContext()).getHeight();
		float ascent = font.getLineMetrics("Xg", g.getFontRenderContext()).getAscent();
		for (int i = 0; i < lines.length; i++) {
			Rectangle2D r = font.getStringBounds(lines[i], g.getFontRenderContext());
			// Each line is shifted inside the block width by the same rule as setBounds, so
			// narrower lines are centred or right-aligned within the widest; baselines step down
			// from bounds.y plus the ascent by one line height per line.
			double x = bounds.x + hAlign * (bounds.width - r.getWidth()) / 2;
			g.drawString(lines[i], (float) x, bounds.y + ascent + i * lh);
		}
	}

	public double pointDistance(double x, double y, boolean b) {
		// Hit test only: 0 anywhere inside bounds and -1 elsewhere, with no graded distance.
		return bounds.contains(x, y) ? 0 : -1;
	}

	public String toTikz(LatexFormatter f, boolean noHidden, double scale, boolean fixedScale) {
		if (masked && noHidden) return "";
		// The anchor is picked by hAlign, 0 to 2, the text colour is written as RGB components
		// from 0 to 255, and line breaks become TikZ line breaks.
		String[] anchors = {"north west", "north", "north east"};
		return "\\node[anchor=" + anchors[hAlign] + ",text={rgb,255:red," + color.getRed() + ";green," + color.getGreen() + ";blue,"
				+ color.getBlue() + "}] at (" + CPointAncetre.tikzCoords(objets, xPos + dx, yPos + dy, f, fixedScale)
				+ ") {" + getDisplayText().replace("\n", "\\\\") + "};";
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || ((linkedPoint != null) && linkedPoint.dependsOn(p)));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || ((linkedPoint != null) && linkedPoint.containsElement(p)));
	}

	public boolean isRelatedTo(CElementBase p) {
		return super.isRelatedTo(p) || ((linkedPoint != null) && linkedPoint.isRelatedTo(p));
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && ((linkedPoint == null) || l.contains(linkedPoint) || linkedPoint.isValidIn(l));
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		super.collectDependencies(app, l);
		if (linkedPoint != null) l.add(linkedPoint);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		if (linkedPoint == old) linkedPoint = nu;
	}

	/**
	 * At this level only the placement and the computed rectangle and box are copied, not the
	 * offsets, font size, border or alignment.
	 */
	public void copyFrom(CElementBase pe) {
		super.copyFrom(pe);
		CAffichageLieAPoint a = (CAffichageLieAPoint) pe;
		xPos = a.xPos;
		yPos = a.yPos;
		bounds.setBounds(a.bounds);
		boxX = a.boxX;
		boxY = a.boxY;
		boxW = a.boxW;
		boxH = a.boxH;
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		xPos = in.readValue();
		yPos = in.readValue();
		dx = in.readValue();
		dy = in.readValue();
		linkedPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		fontSize = in.readIndex();
		border = in.readIndex();
		fillBg = in.readBoolean();
		// Alpha is kept: write stores getRGB and the colour is rebuilt with hasalpha true.
		bgColor = new Color(in.readIndex(), true);
		hAlign = in.readIndex();
		vAlign = in.readIndex();
	}

	/**
	 * Reads the fields in the exact order write emits them; read takes the same fields through
	 * readValue and readIndex instead.
	 */
	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		xPos = in.readDouble();
		yPos = in.readDouble();
		dx = in.readDouble();
		dy = in.readDouble();
		linkedPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		fontSize = in.readInt();
		border = in.readInt();
		fillBg = in.readBoolean();
		bgColor = new Color(in.readInt(), true);
		hAlign = in.readInt();
		vAlign = in.readInt();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeDouble(xPos);
		out.writeDouble(yPos);
		out.writeDouble(dx);
		out.writeDouble(dy);
		out.writeInt(l.indexOf(linkedPoint));
		out.writeInt(fontSize);
		out.writeInt(border);
		out.writeBoolean(fillBg);
		out.writeInt(bgColor.getRGB());
		out.writeInt(hAlign);
		out.writeInt(vAlign);
	}
}
