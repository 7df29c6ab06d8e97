package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

/**
 * Point lié à une courbe, repéré sur elle par son abscisse.
 */
public abstract class CPointLie extends CPointAncetrePointsMobiles {

	public double abscissa;
	// Vrai si la position dépend du temps (animation)
	public boolean timeDependent;

	public CPointLie() {
		super();
	}

	public CPointLie(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name,
			int nameSize, int pointStyle, boolean fixed, double abscissa) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed);
		this.abscissa = abscissa;
	}

	/**
	 * Place le point à l'abscisse a sur sa courbe et recalcule sa position
	 */
	public void setAbscissa(double a) {
		abscissa = a;
		// Recomputes at once with a null formatter, so a subclass compute reached from here must
		// accept a null dim.
		compute(false, null);
	}

	/**
	 * Place le point au plus près de (x, y) sur sa courbe (déplacement à la souris)
	 */
	public void moveNear(double x, double y) {
		setAbscissa(abscissaNear(x, y));
	}

	/**
	 * Abscisse du point de la courbe le plus proche de (x, y) ; sans courbe connue, celle du point
	 */
	protected double abscissaNear(double x, double y) {
		// This default returns the current abscissa, so moveNear leaves the point where it is.
		return abscissa;
	}

	// Bornes des abscisses parcourues par les lieux et les macros de trace
	public abstract double getFirstAbscissa();

	public abstract double getSecondAbscissa();

	// Vrai si la courbe est fermée (la seconde borne est alors exclue)
	public boolean isClosed() {
		return false;
	}

	public void copyFrom(CElementBase pe) {
		super.copyFrom(pe);
		// pe must be a CPointLie; any other element makes the cast throw.
		abscissa = ((CPointLie) pe).abscissa;
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		abscissa = in.readValue();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		abscissa = in.readDouble();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// Subclasses write their own data after the abscissa, and their read methods read it back
		// in that order.
		out.writeDouble(abscissa);
	}
}
