package objets;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;
import app.drawing.PointSequence;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

/**
 * Lieu du point ancestorPoint quand le point lié linkedPoint parcourt sa courbe en
 * locus.pointCount positions. Les positions consécutives où le point existe forment un segment.
 * Les outils de liaison remplacent ce point (replacePoint) : tant qu'il n'est pas lié à une courbe,
 * le lieu n'existe pas.
 */
public class CLieuParPointLie extends CLieuDeBase {

	public CPointAncetre linkedPoint;

	public CLieuParPointLie() {
		super();
	}

	public CLieuParPointLie(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle style, CPointAncetre point, PointSequence locus, CPointAncetre linkedPoint) {
		super(l, impProto, hidden, color, masked, style, point, locus);
		this.linkedPoint = linkedPoint;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// Only a point linked to a curve (CPointLie) can be swept. Any other point, and an invalid
		// one, gives no locus.
		valid = (linkedPoint instanceof CPointLie) && linkedPoint.valid;
		if (!valid) return;
		CPointLie linkedPoint = (CPointLie) this.linkedPoint;
		// The linked point's abscissa is saved and restored after the sweep, so the figure shows
		// the current position again.
		double sav = linkedPoint.abscissa;
		double first = linkedPoint.getFirstAbscissa();
		double last = linkedPoint.getSecondAbscissa();
		int n = locus.pointCount;
		// For example, first 0, last 1 and n = 11 give step 0.1. With n = 1 the only position is i
		// = 0 = n - 1, which is last, so step is unused.
		double step = (last - first) / (n - 1);
		// The last position is taken exactly: on a closed curve the locus closes on its start.
		int k = sweep(n, i -> linkedPoint.setAbscissa((i == n - 1) ? last : first + i * step), b, dim);
		linkedPoint.setAbscissa(sav);
		// The sublist is recomputed after restoring the abscissa, so the objects it drives match
		// the restored position.
		subList.refreshList(b, dim);
		// The locus exists only when sweep reports at least one kept position.
		valid = k > 0;
		super.compute(b, dim);
	}

	public void update() {
		super.update();
		rebuildSubList();
	}

	/**
	 * Sous-liste menée par le point lié
	 */
	public void rebuildSubList() {
		rebuildSubList(linkedPoint);
	}


	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		if (linkedPoint == old) linkedPoint = nu;
	}

	public boolean dependsOn(CElementBase p) {
		return super.dependsOn(p) || linkedPoint.dependsOn(p);
	}

	public boolean isSameAs(CElementBase el) {
		return (el.getClass() == getClass()) && (((CLieuParPointLie) el).ancestorPoint == ancestorPoint)
				&& (((CLieuParPointLie) el).linkedPoint == linkedPoint);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		CLieuParPointLie c = new CLieuParPointLie(l2,
				(CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class), hidden, color, masked,
				lineStyle, (CPointAncetre) l2.getElement(l.indexOf(ancestorPoint), CPointAncetre.class),
				new PointSequence(locus), (CPointAncetre) l2.getElement(l.indexOf(linkedPoint), CPointAncetre.class));
		// Copies made into a prototype model get no sublist. It is built only for copies placed in
		// a figure.
		if (l2.getClass() != CPrototype.class) c.rebuildSubList();
		return c;
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + ancestorPoint.getName() + " " + getString("chinfo207") + " "
				+ linkedPoint.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		// The linked point's index follows the locus data, as write puts it after super.write. The
		// sublist needs it, so it is rebuilt last.
		readLocus(in, l, true);
		linkedPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		rebuildSubList();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		linkedPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		rebuildSubList();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(linkedPoint));
	}
}
