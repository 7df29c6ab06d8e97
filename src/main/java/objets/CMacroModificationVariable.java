/*
 * Resets a bounded variable when run. Four formulas give its new minimum, maximum, step and
 * current value. Each is evaluated in the figure's context, and the results replace the variable's
 * bounds, step and their display texts, after which dependents are updated. The variable reference
 * and its persistence come from CMacroIncrementationVariable. runAnimation is replaced, so the
 * inherited direction() and range check play no part. The four formulas are stored after the
 * variable, in a fixed order that both read paths follow.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.MacroModificationDialog;
import app.drawing.GraphicsConfig;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * Macro donnant à la variable bornée de nouvelles bornes, un nouveau pas et une nouvelle valeur
 */
public class CMacroModificationVariable extends CMacroIncrementationVariable {

	// Formules des nouvelles bornes, du nouveau pas et de la nouvelle valeur
	public CValeurAssocieeAVariable minimum, maximum, step, currentValue;

	public CMacroModificationVariable() {
		super();
	}

	public CMacroModificationVariable(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, boolean fillBg, Color bgColor, String title, String comment, int hAlign, int vAlign,
			CVariableBornee variable, CValeurAssocieeAVariable minimum, CValeurAssocieeAVariable maximum,
			CValeurAssocieeAVariable step, CValeurAssocieeAVariable currentValue) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, fillBg, bgColor, title,
				comment, hAlign, vAlign, variable);
		this.minimum = minimum;
		this.maximum = maximum;
		this.step = step;
		this.currentValue = currentValue;
	}

	public void runAnimation(Figure f) {
		// All four formulas are evaluated before the variable is touched, so each one sees the
		// variable as it was before this run.
		minimum.evaluate(false, f.context);
		maximum.evaluate(false, f.context);
		step.evaluate(false, f.context);
		currentValue.evaluate(false, f.context);
		variable.minValue = minimum.getValue();
		variable.maxValue = maximum.getValue();
		variable.step = step.getValue();
		// The display texts are rebuilt from the new numbers, each with 12 as the format argument,
		// so they match the new bounds and step.
		variable.minText = GraphicsConfig.format(variable.minValue, 12);
		variable.maxText = GraphicsConfig.format(variable.maxValue, 12);
		variable.stepText = GraphicsConfig.format(variable.step, 12);
		// The current value is set last, after the bounds and step it is meant to go with.
		variable.setValue(currentValue.getValue());
		// Propagates the change to every object depending on the variable, as the increment macro
		// does.
		objets.updateDependents(variable, false, f.context);
		f.repaintFigure();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		minimum = readValue(in, l, false);
		maximum = readValue(in, l, false);
		step = readValue(in, l, false);
		currentValue = readValue(in, l, false);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		minimum = readValue(in, l, true);
		maximum = readValue(in, l, true);
		step = readValue(in, l, true);
		currentValue = readValue(in, l, true);
	}

	/**
	 * Creates a fresh formula object and fills it from the stream; current selects the readData
	 * format, otherwise the read format is used.
	 */
	private static CValeurAssocieeAVariable readValue(DataReaderStream in, CListeObjets l, boolean current)
			throws IOException {
		CValeurAssocieeAVariable v = new CValeurAssocieeAVariable();
		if (current)
			v.readData(in, l);
		else
			v.read(in, l);
		return v;
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// Written in the order minimum, maximum, step, current value, which is the order both read
		// paths call readValue.
		minimum.write(out, l);
		maximum.write(out, l);
		step.write(out, l);
		currentValue.write(out, l);
	}

	public BaseDialog createView(MainApp app) {
		return new MacroModificationDialog(app, this, true);
	}
}
