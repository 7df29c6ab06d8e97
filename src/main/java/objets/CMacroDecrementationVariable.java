/*
 * Decreases the bounded variable by its step instead of increasing it. It inherits runAnimation,
 * the range check, the dependencies and the persistence from CMacroIncrementationVariable, and
 * changes only direction() and the dialog it opens.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.MacroDecrementationVariableDialog;

import java.awt.Color;

import taldalix.MainApp;

/**
 * Macro diminuant la variable bornée de son pas, sans dépasser la borne
 */
public class CMacroDecrementationVariable extends CMacroIncrementationVariable {

	public CMacroDecrementationVariable() {
		super();
	}

	public CMacroDecrementationVariable(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, boolean fillBg, Color bgColor, String title, String comment, int hAlign, int vAlign,
			CVariableBornee variable) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, fillBg, bgColor, title,
				comment, hAlign, vAlign, variable);
	}

	/**
	 * Multiplied by step in the inherited runAnimation: value 3 with step 0.5 becomes 2.5, and the
	 * move is dropped if 2.5 were below the minimum.
	 */
	protected int direction() {
		return -1;
	}

	public BaseDialog createView(MainApp app) {
		return new MacroDecrementationVariableDialog(app, this, true);
	}
}
