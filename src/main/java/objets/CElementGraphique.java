package objets;

import app.drawing.ColorNames;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.IOException;
import java.util.Vector;

/**
 * Ancêtre des objets dessinés : couleur, masquage et nom affiché.
 */
public abstract class CElementGraphique extends CElementBase {

	public Color color = Color.black;
	// Vrai si l'objet n'est pas dessiné
	public boolean masked;
	// Vrai si le nom n'est pas affiché
	public boolean nameHidden;
	// Décalage du nom par rapport à l'objet
	public double offsetX;
	public double offsetY;
	// Taille du nom (0 : la plus petite)
	public int nameSize;
	// Taille reçue du document pour un nom saisi dans la figure (voir updateName)
	public int baseParameter;

	public CElementGraphique() {
		super();
	}

	public CElementGraphique(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double offsetX, double offsetY, boolean masked) {
		super(l, impProto, hidden);
		this.color = color;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.masked = masked;
	}

	public CElementGraphique(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name, int nameSize) {
		this(l, impProto, hidden, color, offsetX, offsetY, masked);
		this.nameHidden = nameHidden;
		this.name = name;
		this.nameSize = nameSize;
	}

	/**
	 * Dessine l'objet s'il existe ; un objet masqué n'est pas dessiné quand b est vrai
	 * (trace ou couleur de sélection).
	 */
	public void draw(Graphics2D g, boolean b, Color bg, float f) {
		// When b is false a masked object is still drawn. CElementLigne draws it with the masked
		// style.
		if (valid && !(b && masked)) drawWithStyle(g, bg, f);
	}

	/**
	 * Tracé proprement dit, dans la couleur de l'objet
	 */
	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		g.setColor(color);
	}

	/**
	 * Dessine le nom de l'objet à l'emplacement (offsetX, offsetY)
	 */
	public void drawLabel(Graphics2D g) {
		drawLabelAt(g, 0, 0);
	}

	/**
	 * Dessine le nom décalé de (offsetX, offsetY) par rapport au point (x, y)
	 */
	protected void drawLabelAt(Graphics2D g, double x, double y) {
		if (!valid || masked || nameHidden || (name.length() == 0)) return;
		Font f = g.getFont();
		// The name size maps to a font size: 0 gives 10 points, 3 gives 16.
		g.setFont(f.deriveFont((float) (10 + 2 * nameSize)));
		g.setColor(color);
		g.drawString(name, (float) (x + offsetX), (float) (y + offsetY));
		// The caller's font is restored.
		g.setFont(f);
	}

	/**
	 * Le nom vient d'être saisi dans la figure : il est affiché, à la taille baseParameter
	 */
	public void updateName() {
		nameSize = baseParameter;
		nameHidden = false;
	}

	public void show() {
		masked = false;
	}

	public void hide() {
		masked = true;
	}

	public void setColor(Color c) {
		color = c;
	}

	/**
	 * Prépare l'objet à être vu pendant le parcours d'un lieu
	 */
	public void updateDisplay() {
		masked = false;
	}

	/**
	 * Efface les marques d'affichage temporaires (objet désigné)
	 */
	public void resetDisplay() {
		flagged = false;
	}

	/**
	 * Nombre d'objets dessinés (les lieux d'objets en dessinent plusieurs)
	 */
	public int getCount() {
		return valid ? 1 : 0;
	}

	/**
	 * Distance en pixels de (x, y) à l'objet, -1 s'il ne peut pas être désigné.
	 * Quand b est vrai un objet masqué ne peut pas être désigné.
	 */
	public double distanceTo(double x, double y, boolean b) {
		// An object that does not exist can never be designated.
		if (!valid || (b && masked)) return -1;
		return pointDistance(x, y, b);
	}

	/**
	 * Distance géométrique de (x, y) à l'objet, -1 si elle n'est pas définie
	 */
	public double pointDistance(double x, double y, boolean b) {
		return -1;
	}

	/**
	 * Couleur TikZ de l'objet
	 */
	public String tikzColor() {
		return ColorNames.nameOf(color);
	}

	/**
	 * Code TikZ de l'objet, vide s'il n'est pas exporté
	 */
	public String toTikz(LatexFormatter f, boolean noHidden, double scale, boolean fixedScale) {
		return "";
	}

	/**
	 * Ajoute au code Java exporté l'objet (désigné par son nom)
	 */
	public void appendTo(StringBuffer code, Vector objects) {
		if (!objects.contains(this)) {
			// Each object is written only once, however many objects refer to it.
			objects.add(this);
			code.append("// ").append(getDesignation()).append(' ').append(getName()).append('\n');
		}
	}

	// Vrai pour les objets formés de points (lieux de points)
	public boolean isPointLike() {
		return false;
	}

	public boolean isValueDisplay() {
		return false;
	}

	/**
	 * Indique si l'objet a une partie visible dans la zone f
	 */
	public boolean isInside(LatexFormatter f) {
		return valid;
	}

	/**
	 * Prépare les tableaux de coordonnées utilisés par l'export (rien à préparer ici)
	 */
	public void resetArrays(boolean b, LatexFormatter f) {
	}

	public boolean isLocus() {
		return false;
	}

	public boolean isPointBased() {
		return false;
	}

	public void copyFrom(CElementBase pe) {
		super.copyFrom(pe);
		// pe must be graphic too, or the cast throws ClassCastException.
		masked = ((CElementGraphique) pe).masked;
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// The alpha channel is kept, matching getRGB in write.
		color = new Color(in.readIndex(), true);
		masked = in.readBoolean();
		nameHidden = in.readBoolean();
		offsetX = in.readValue();
		offsetY = in.readValue();
		nameSize = in.readIndex();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		color = new Color(in.readInt(), true);
		masked = in.readBoolean();
		nameHidden = in.readBoolean();
		offsetX = in.readDouble();
		offsetY = in.readDouble();
		nameSize = in.readInt();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// getRGB includes alpha, which readData restores with new Color(int, true).
		out.writeInt(color.getRGB());
		out.writeBoolean(masked);
		out.writeBoolean(nameHidden);
		out.writeDouble(offsetX);
		out.writeDouble(offsetY);
		out.writeInt(nameSize);
	}
}
