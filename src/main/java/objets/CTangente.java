/*
 * Builds the tangent line to a function's curve at a point on that curve. compute takes the formal
 * derivative of the curve's function and evaluates it at the point's abscissa to get the slope. It
 * then turns that slope into a direction using the curve's frame and sets the line's origin and
 * direction before the parent line computes. The point is the only element the tangent depends on.
 * It is stored by index.
 */
package objets;

import app.drawing.CalcLimitException;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Tangente à la courbe d'une fonction en un de ses points : sa pente dans le repère est la
 * valeur en l'abscisse du point de la dérivée formelle de la fonction.
 */
public class CTangente extends CDroite {

	public CPointSurCourbe point;
	// Pente de la tangente dans le repère
	public double pente;

	public CTangente() {
		super();
	}

	public CTangente(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name, int nameSize,
			LineStyle lineStyle, CPointSurCourbe point) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, lineStyle);
		this.point = point;
	}

	public void compute(boolean b, LatexFormatter dim) {
		valid = point.valid;
		if (!valid) return;
		// derivative(0) is the derivative with respect to the first variable; a null result means
		// no formal derivative is available.
		CCalculBase derivee = point.courbe.fonction.calculation.derivative(0);
		try {
			valid = derivee != null;
			// A CalcLimitException from evaluating the derivative makes the tangent invalid
			// instead of propagating.
			if (valid) pente = derivee.evaluateAt(b, point.abscisse.getValue());
		}
		catch (CalcLimitException e) {
			valid = false;
		}
		if (!valid) return;
		CRepere r = point.courbe.repere;
		double a = 1 / r.unitX, c = pente / r.unitY;
		originX = point.x;
		originY = point.y;
		// The direction mixes the frame's two axis vectors, origin to xPoint and origin to yPoint,
		// weighted by 1/unitX and pente/unitY. For example, with origin (0,0), xPoint (1,0),
		// yPoint (0,1), unit lengths of 1 and pente = 2, the direction is (1,2).
		direction.x = a * (r.xPoint.x - r.origin.x) + c * (r.yPoint.x - r.origin.x);
		direction.y = a * (r.xPoint.y - r.origin.y) + c * (r.yPoint.y - r.origin.y);
		// The origin and direction must be set before the parent line computes from them.
		super.compute(b, dim);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || point.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || point.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || point.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		return (el.getClass() == getClass()) && (point == ((CTangente) el).point);
	}

	public boolean isValidIn(CListeObjets l) {
		// The point counts if it is already in the list or can be rebuilt from it.
		return l.contains(point) || point.isValidIn(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(point);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CTangente(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, lineStyle,
				(CPointSurCourbe) l2.getElement(l.indexOf(point), CPointSurCourbe.class));
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + point.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		point = (CPointSurCourbe) l.getElement(in.readIndex(), CPointSurCourbe.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		point = (CPointSurCourbe) l.getElement(in.readInt(), CPointSurCourbe.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// The point is written as an int index, in the format that readData reads.
		out.writeInt(l.indexOf(point));
	}
}
