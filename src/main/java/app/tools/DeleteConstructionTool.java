/*
 * Removes the construction chosen in a dialog from the active figure's document prototypes and
 * then records a history entry under a translated label. If the dialog is cancelled, neither the
 * prototypes nor the history change.
 */
package app.tools;

import app.dialog.ConstructionChoiceDialog;
import taldalix.Figure;
import taldalix.MainApp;

/**
 * Suppression d'une construction de la figure ; les objets déjà construits avec elle restent.
 */
public class DeleteConstructionTool extends PredefinedConstructionTool {

	public DeleteConstructionTool(MainApp frame0) {
		super(frame0);
	}

	@Override
	protected void run() {
		ConstructionChoiceDialog dlg = new ConstructionChoiceDialog(frame, translate("menuSupprimerConstruction"), false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		if (dlg.isConfirmed()) {
			Figure f = frame.getActiveFrame();
			f.document.prototypes.remove(dlg.prototypeChooser.getSelectedPrototype());
			f.history.record(translate("constructionSupprimee"));
		}
	}
}
