/*
 * Modal dialog listing the figure's macros; on OK with a selection it closes and starts the chosen
 * macro on the active figure, through the figure's runningMacro slot.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.JScrollPane;

import objets.CMacro;
import objets.CListeObjets;
import taldalix.Figure;
import taldalix.MainApp;

/**
 * Choix d'une macro de la figure, lancée à la validation comme par un clic sur son bouton.
 */
public class MacroDialog extends BaseDialog {

	private MacroList2 macroList;

	public MacroDialog(MainApp app) {
		super(getString("menuMacros"), true, app);
		CListeObjets objects = app.getActiveFrame().objects;
		macroList = new MacroList2(objects, objects.size() - 1);
		macroList.setFont(new TextLabel(app).getFont());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(macroList), BorderLayout.CENTER);
		getContentPane().add(createButtons(new Runnable() {
			public void run() {
				if (macroList.getSelectedIndex() != -1)
					launch(macroList.selectedMacro());
			}
		}), BorderLayout.SOUTH);
		pack();
	}

	private void launch(CMacro m) {
		Figure f = app.getActiveFrame();
		// The dialog closes before the start test, so a macro that cannot start only beeps once
		// the dialog is gone.
		confirmAndClose();
		if (!m.canStart()) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// Une macro déjà en cours est d'abord arrêtée.
		if (f.runningMacro != null)
			f.runningMacro.advance(f);
		f.runningMacro = m;
		m.begin(f);
		m.getCurrentMacro().step(f);
		m.getCurrentMacro().finish(f);
		// runningMacro is cleared only when the macro finished in one pass: back at phase 0, with
		// itself as current macro and not locked; otherwise it stays set.
		if ((m.getCurrentMacro().getPhase() == 0) && (m.getCurrentMacro() == m) && !m.locked)
			f.runningMacro = null;
		f.canvas.repaint();
	}
}
