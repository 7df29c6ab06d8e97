/*
 * Point locus driven by a bounded variable. compute sets the variable to n evenly spaced values
 * through sweep, which recomputes the sub-list at each value and returns a count k. After the
 * sweep the variable's value is restored and the sub-list refreshed, and the locus is valid only
 * when k is positive. The sub-list is led by the variable and is rebuilt on update and after each
 * read.
 */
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
 * Lieu du point ancestorPoint quand la variable bornée parcourt son intervalle en
 * locus.pointCount valeurs. Les positions consécutives où le point existe forment un segment.
 */
public class CLieuParVariable extends CLieuDeBase {

	public CVariableBornee variable;

	public CLieuParVariable() {
		super();
	}

	public CLieuParVariable(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle style, CPointAncetre point, PointSequence locus, CVariableBornee variable) {
		super(l, impProto, hidden, color, masked, style, point, locus);
		this.variable = variable;
	}

	public void compute(boolean b, LatexFormatter dim) {
		valid = variable.valid;
		if (!valid) return;
		double sav = variable.getValue();
		int n = locus.pointCount;
		// e.g. min -2, max 2 and n 5 give step 1 and the values -2, -1, 0, 1, 2.
		double step = (variable.maxValue - variable.minValue) / (n - 1);
		// The last value is taken exactly, so the end of the interval belongs to the locus.
		int k = sweep(n, i -> variable.setValue((i == n - 1) ? variable.maxValue : variable.minValue + i * step), b, dim);
		// The user's value is restored before refreshing, so the objects in the sub-list return to
		// the figure's current state.
		variable.setValue(sav);
		subList.refreshList(b, dim);
		// Validity comes from the count returned by sweep: zero means the locus does not exist.
		valid = k > 0;
		super.compute(b, dim);
	}

	public void update() {
		super.update();
		rebuildSubList();
	}

	/**
	 * Sous-liste menée par la variable
	 */
	public void rebuildSubList() {
		rebuildSubList(variable);
	}


	public boolean dependsOn(CElementBase p) {
		return super.dependsOn(p) || variable.dependsOn(p);
	}

	public boolean containsElement(CElementBase p) {
		return super.containsElement(p) || variable.containsElement(p);
	}

	public boolean isRelatedTo(CElementBase p) {
		return super.isRelatedTo(p) || variable.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(variable) || variable.isValidIn(l));
	}

	public boolean isSameAs(CElementBase el) {
		return (el.getClass() == getClass()) && (((CLieuParVariable) el).ancestorPoint == ancestorPoint)
				&& (((CLieuParVariable) el).variable == variable);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		CLieuParVariable c = new CLieuParVariable(l2,
				(CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class), hidden, color, masked,
				lineStyle, (CPointAncetre) l2.getElement(l.indexOf(ancestorPoint), CPointAncetre.class),
				new PointSequence(locus), (CVariableBornee) l2.getElement(l.indexOf(variable), CVariableBornee.class));
		// Inside a construction model the sub-list is not built.
		if (l2.getClass() != CPrototype.class) c.rebuildSubList();
		return c;
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + ancestorPoint.getName() + " " + getString("chinfo207") + " "
				+ variable.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		// The locus data comes through readLocus rather than super.read; the variable's rank
		// follows it.
		readLocus(in, l, true);
		variable = (CVariableBornee) l.getElement(in.readIndex(), CVariableBornee.class);
		rebuildSubList();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		variable = (CVariableBornee) l.getElement(in.readInt(), CVariableBornee.class);
		// The sub-list can only be rebuilt once the variable has been resolved.
		rebuildSubList();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// The variable's rank is written after the superclass data, the order in which readData
		// expects it.
		out.writeInt(l.indexOf(variable));
	}
}
