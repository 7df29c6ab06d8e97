package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.Figure;

/**
 * Macro donnant à la variable bornée de nouvelles bornes, un nouveau pas et une nouvelle valeur
 */
public class CMacroModificationVariable extends CMacroIncrementationVariable {

	public double minimum;
	public double maximum;
	public double step;
	public double currentValue;

	public CMacroModificationVariable() {
		super();
	}

	public CMacroModificationVariable(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, boolean fillBg, Color bgColor, String title, String comment, int hAlign, int vAlign,
			CVariableBornee variable, double minimum, double maximum, double step, double currentValue) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, fillBg, bgColor, title,
				comment, hAlign, vAlign, variable);
		this.minimum = minimum;
		this.maximum = maximum;
		this.step = step;
		this.currentValue = currentValue;
	}

	public void runAnimation(Figure f) {
		variable.minValue = minimum;
		variable.maxValue = maximum;
		variable.step = step;
		variable.setValue(currentValue);
		objets.updateDependents(variable, false, f.context);
		f.repaintFigure();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		minimum = in.readValue();
		maximum = in.readValue();
		step = in.readValue();
		currentValue = in.readValue();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		minimum = in.readDouble();
		maximum = in.readDouble();
		step = in.readDouble();
		currentValue = in.readDouble();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeDouble(minimum);
		out.writeDouble(maximum);
		out.writeDouble(step);
		out.writeDouble(currentValue);
	}
}
