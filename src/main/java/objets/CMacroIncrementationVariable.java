/*
 * Moves a bounded variable by one step when run, propagates the change to the objects that depend
 * on it, then repaints. direction() gives the sign of the step, and subclasses override it to
 * decrease instead. A move that would leave the variable's range is skipped. The variable is
 * stored as its index in the object list, so reading resolves it against objects already in the
 * list.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.MacroIncrementationDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * Macro augmentant la variable bornée de son pas, sans dépasser la borne
 */
public class CMacroIncrementationVariable extends CMacro {

	public CVariableBornee variable;

	public CMacroIncrementationVariable() {
		super();
	}

	public CMacroIncrementationVariable(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, boolean fillBg, Color bgColor, String title, String comment, int hAlign, int vAlign,
			CVariableBornee variable) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, fillBg, bgColor, title,
				comment, hAlign, vAlign);
		this.variable = variable;
	}

	// Sens de variation : 1 pour augmenter, -1 pour diminuer
	protected int direction() {
		return 1;
	}

	public void runAnimation(Figure f) {
		double v = variable.getValue() + direction() * variable.step;
		// Bounds are widened by 1e-9 so a rounding error just past a bound is still accepted. A
		// move past a bound is dropped, not clamped: with max 1 and step 0.3, a value of 0.9 would
		// give 1.2, so the variable stays at 0.9.
		if ((v >= variable.minValue - 1e-9) && (v <= variable.maxValue + 1e-9)) {
			variable.setValue(v);
			// Dependents are recomputed only after an actual change, while the repaint below
			// happens either way.
			objets.updateDependents(variable, false, f.context);
		}
		f.repaintFigure();
	}

	public boolean usesVariable(CVariableBornee v) {
		return variable == v;
	}

	public boolean dependsOn(CElementBase p) {
		return super.dependsOn(p) || variable.dependsOn(p);
	}

	public boolean isRelatedTo(CElementBase p) {
		return super.isRelatedTo(p) || variable.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		// The variable passes if l contains it or if it is itself valid in l.
		return super.isValidIn(l) && (l.contains(variable) || variable.isValidIn(l));
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + variable.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// The stored index is resolved in l with a type check, so the variable must precede this
		// macro in the list.
		variable = (CVariableBornee) l.getElement(in.readIndex(), CVariableBornee.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		variable = (CVariableBornee) l.getElement(in.readInt(), CVariableBornee.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(variable));
	}

	public BaseDialog createView(MainApp app) {
		return new MacroIncrementationDialog(app, this, true);
	}
}
