/*
 * Modal dialog that offers the active figure's macros in a scrolling list under an explanatory
 * label. The caller reads the public selectedMacro field once the dialog has closed on OK.
 */
package app.dialog;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import objets.CMacroAvecListe;
import taldalix.MainApp;

/**
 * Choix d'une macro ayant une liste d'objets ; selectedMacro est lue après OK.
 */
public class ObjectSelectDialog extends BaseDialog {

	public CMacroAvecListe selectedMacro;
	private MacroList macroList;

	public ObjectSelectDialog(MainApp app) {
		super(getString("menuMacros"), true, app);
		macroList = new MacroList(app, app.getActiveFrame().objects);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new TextLabel(app, getString("retraitObjetsMacro1")), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(macroList), BorderLayout.CENTER);
		getContentPane().add(createButtons(new Runnable() {
			public void run() {
				// selectedMacro is assigned before the test, so a null choice leaves it null and
				// keeps the dialog open until a macro is picked.
				selectedMacro = macroList.getSelectedMacro();
				if (selectedMacro != null)
					confirmAndClose();
			}
		}), BorderLayout.SOUTH);
		pack();
	}
}
