package objets;

import app.dialog.BaseDialog;
import app.dialog.BoundedVariableDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Variable réelle variant de minValue à maxValue par pas de step ; l'utilisateur la fait varier
 * dans le panneau des variables.
 * @see BoundedVariableDialog
 */
public class CVariableBornee extends CValeurDynamique {
	public double minValue;
	/**
	 * The defaults, 0 to 10 by step 1, match the default texts below.
	 */
	public double maxValue = 10;
	public double step = 1;
	// La valeur courante
	public double value;
	// Les textes tapés par l'utilisateur pour les bornes et le pas
	public String minText = "0";
	public String maxText = "10";
	public String stepText = "1";
	// La variable a une ligne dans le panneau des variables
	public boolean visible = true;
	/**
	 * Stored and read back with the other fields.
	 */
	public boolean fixed;
	// La variable est pilotée par le temps (animations)
	public boolean timeDependent;

	public CVariableBornee() {
	}

	public CVariableBornee(CListeObjets l, CImplementationProto impProto, boolean hidden) {
		super(l, impProto, hidden);
	}

	public long getType() {
		// dependsOnVariable looks for this type.
		return 1L;
	}

	/**
	 * Une variable existe toujours
	 */
	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		// Valid is forced to true whatever super.compute left in it.
		valid = true;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double v) {
		value = v;
	}

	public String getDescription() {
		// The value is shown with up to 16 decimals.
		return getShortDescription() + "\n" + getString("chinfo97") + " " + GraphicsConfig.format(value, 16);
	}

	public String getShortDescription() {
		// The bounds and step are shown as the user typed them, not as the parsed numbers.
		return getName() + " : " + getDesignation() + " [" + minText + " ; " + maxText + "] (" + stepText + ")";
	}

	public BaseDialog createView(MainApp app) {
		return new BoundedVariableDialog(app, this, true);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// The fields are read in exactly the order write stores them; any change must be made on
		// both sides.
		minValue = in.readDouble();
		maxValue = in.readDouble();
		step = in.readDouble();
		value = in.readDouble();
		minText = in.readUTF();
		maxText = in.readUTF();
		stepText = in.readUTF();
		visible = in.readBoolean();
		fixed = in.readBoolean();
		timeDependent = in.readBoolean();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeDouble(minValue);
		out.writeDouble(maxValue);
		out.writeDouble(step);
		out.writeDouble(value);
		out.writeUTF(minText);
		out.writeUTF(maxText);
		out.writeUTF(stepText);
		out.writeBoolean(visible);
		out.writeBoolean(fixed);
		out.writeBoolean(timeDependent);
	}
}
