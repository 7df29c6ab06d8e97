/*
 * Ctrl+E or the menu opens a RealCalculDialog on a new CCalcul bound to the active figure's object
 * list. If the dialog is confirmed, the main frame adds that same CCalcul instance to the figure.
 */
package ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import app.dialog.RealCalculDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CCalcul;
import objets.CListeObjets;

public class CreateCalculAction extends ToolAction {

	public CreateCalculAction(MainApp frame) {
		super(frame, null, translate("menuCreerCalcul"), translate("tipCreerCalcul"),
				CalculIcon(frame), KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK), false);
	}

	@Override
	public int getCommandId() {
		return 32879;
	}

	public static ImageIcon CalculIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/Calcul.png");
	    return new ImageIcon(imgURL);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
        // Requires an active figure; without one nothing more is done.
        Figure figure = frame.getActiveFrame();
        if (figure == null) return;
        CListeObjets listeObjets = figure.objects;
		frame.setHint("");
		// The calculation exists before the dialog opens, so cancelling just drops this unattached
		// object.
		CCalcul calcul = new CCalcul(listeObjets, null, false);	
		RealCalculDialog dialog = new RealCalculDialog(frame, calcul, false);
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
		if (dialog.isConfirmed()) {
			// The status message appears only when addObject accepts the calculation; a refusal is
			// silent here.
			if (frame.addObject(calcul)) {
				figure.statusBar.setMessage(translate("chaineOutil20"));
			}
		}
		// Runs whether or not the dialog was confirmed, so the tool state is reset after every use
		// that reaches the dialog.
		frame.currentAction = this;
		frame.setDefaultTool();
     }
}
