/*
 * Builds a line from an equation E(x, y) = 0 in a coordinate frame. compute samples E at a few
 * points to recover a, b and c of a x + b y + c, and rejects an E that is not of first degree. It
 * then picks two points of the line and maps them from frame coordinates to pixels with pixelX and
 * pixelY. equation is set by parseEquation, read, readData or copyInto before compute uses it.
 */
package objets;

import app.drawing.CalcLimitException;
import app.drawing.ErrorPosition;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Droite d'équation E(x, y) = 0 dans un repère, E étant une formule du premier degré en x et y
 */
public class CDroiteParEq extends CDroite {

	/**
	 * Variable names, in the order of the values passed to evaluateAt: x first, then y.
	 */
	private static final String[] VARIABLES = {"x", "y"};

	public CCalculBase equation;
	public CRepere repere;

	public CDroiteParEq() {
		super();
	}

	public CDroiteParEq(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean nameHidden,
			double offsetX, double offsetY, boolean masked, String name, int nameSize, LineStyle lineStyle, int kind) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, lineStyle);
		this.kind = kind;
	}

	/**
	 * Lit l'équation dans text (variables x et y) ; en cas d'erreur err donne sa position
	 */
	public boolean parseEquation(String text, ErrorPosition err) {
		// The text is parsed only after the syntax check passes, so a rejected text leaves
		// equation unchanged.
		if (!CCalculBase.checkSyntax(objets, text, err, objets.size() - 1, VARIABLES)) return false;
		equation = CCalculBase.parse(text, objets, 0, text.length() - 1, VARIABLES);
		return true;
	}

	private double e(boolean b, double x, double y) throws CalcLimitException {
		return equation.evaluateAt(b, new double[] {x, y});
	}

	// Pixel of the point with coordinates (x, y) in the frame: abscissa along OI, ordinate along OJ.
	private double pixelX(double x, double y) {
		return repere.origin.x + (x - repere.originAbscissa) / repere.unitX * (repere.xPoint.x - repere.origin.x)
				+ (y - repere.originOrdinate) / repere.unitY * (repere.yPoint.x - repere.origin.x);
	}

	private double pixelY(double x, double y) {
		return repere.origin.y + (x - repere.originAbscissa) / repere.unitX * (repere.xPoint.y - repere.origin.y)
				+ (y - repere.originOrdinate) / repere.unitY * (repere.yPoint.y - repere.origin.y);
	}

	/**
	 * E(x, y) = a x + b y + c : la droite existe si E est bien du premier degré et (a, b) non nul
	 */
	public void compute(boolean bool, LatexFormatter dim) {
		valid = repere.valid;
		if (!valid) return;
		double a, b, c;
		try {
			c = e(bool, 0, 0);
			a = e(bool, 1, 0) - c;
			b = e(bool, 0, 1) - c;
			double tol = 1e-9 * (1 + Math.abs(a) + Math.abs(b) + Math.abs(c));
			// Two extra samples test linearity, with a tolerance scaled by the coefficients. For E
			// = 2x - y + 3, E(1,1) = 4 = a+b+c and E(2,-3) = 10 both match. For x*x + y - 1, the
			// first test passes, but (2,-3) gives 0 instead of -2.
			valid = (Math.abs(e(bool, 1, 1) - (a + b + c)) < tol) && (Math.abs(e(bool, 2, -3) - (2 * a - 3 * b + c)) < 5 * tol)
					&& ((a != 0) || (b != 0));
		}
		catch (CalcLimitException ex) {
			// Any evaluation failure makes the line invalid and skips the base compute.
			valid = false;
			return;
		}
		if (!valid) return;
		double x0, y0, x1, y1;
		// Dividing by the larger coefficient avoids dividing by zero, since a and b are not both
		// 0. For 2x - y + 3 the else branch gives (-1.5, 0) and (-1, 1).
		if (Math.abs(b) > Math.abs(a)) {
			x0 = 0;
			y0 = -c / b;
			x1 = 1;
			y1 = -(a + c) / b;
		}
		else {
			y0 = 0;
			x0 = -c / a;
			y1 = 1;
			x1 = -(b + c) / a;
		}
		originX = pixelX(x0, y0);
		originY = pixelY(x0, y0);
		direction.setFromCoords(originX, originY, pixelX(x1, y1), pixelY(x1, y1));
		super.compute(bool, dim);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || repere.dependsOn(p) || equation.usesElement(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || repere.containsElement(p) || equation.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || repere.isRelatedTo(p) || equation.hasElement(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(repere) || repere.isValidIn(l)) && equation.isValid(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(repere);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		CDroiteParEq d = new CDroiteParEq(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, lineStyle, kind);
		d.repere = (CRepere) l2.getElement(l.indexOf(repere), CRepere.class);
		d.equation = equation.remap(l, l2);
		return d;
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + equation.getFormula(VARIABLES) + " = 0 ("
				+ repere.getName() + ")";
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		repere = (CRepere) l.getElement(in.readIndex(), CRepere.class);
		equation = (CCalculBase) in.readSubObject(l);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		repere = (CRepere) l.getElement(in.readInt(), CRepere.class);
		equation = in.readObject(l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(repere));
		out.writeObject(equation);
	}
}
