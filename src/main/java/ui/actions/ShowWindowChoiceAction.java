package ui.actions;

import java.awt.event.ActionEvent;

import app.dialog.WindowChoiceDialog;
import taldalix.MainApp;

/**
 * Ouvre un dialogue affichant toutes les fenêtres ouvertes afin d'en choisir une à rendre active dans la liste.
 *
 */

public class ShowWindowChoiceAction extends ToolAction {

	/**
	 * No tool is given, and the override below skips the figure check, so this works with no
	 * figure open.
	 */
	public ShowWindowChoiceAction(MainApp frame) {
		super(frame, null, translate("menuChoixFenetre"), null, null, null, false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// A modal dialog is assumed from setVisible being the last step; no result is read back
		// here.
		WindowChoiceDialog dialog = new WindowChoiceDialog(frame);
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);

	}

}
