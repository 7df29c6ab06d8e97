package app.tools;

import app.dialog.ConstructionChoiceDialog;
import taldalix.MainApp;

/**
 * Modification du nom et de la description d'une construction de la figure
 */
public class ModifyConstructionTool extends PredefinedConstructionTool {

	public ModifyConstructionTool(MainApp frame0) {
		super(frame0);
	}

	@Override
	protected void run() {
		ConstructionChoiceDialog dlg = new ConstructionChoiceDialog(frame, translate("menuModifierConstruction"), true);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		// A step is recorded only on confirmation, so a cancelled dialog leaves no history entry.
		if (dlg.isConfirmed())
			frame.getActiveFrame().history.record(translate("constructionModifiee"));
	}
}
