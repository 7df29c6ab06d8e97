/*
 * Modal dialog listing the variables among the objects from 0 to lastIndex. OK stores the
 * selection in the public field variable and closes only if it is not null, so the caller reads
 * variable after the dialog returns.
 */
package app.dialog;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import objets.CVariableBornee;
import taldalix.MainApp;

/**
 * Choix d'une variable parmi les objets d'indice 0 à lastIndex ; variable est lue après OK.
 */
public class VariableDialog extends BaseDialog {

	public CVariableBornee variable;
	private SuiteListPanel variableList;

	public VariableDialog(MainApp app, int lastIndex) {
		super(getString("menuCreerLieuParVariable"), true, app);
		// 1 : nature des variables
		variableList = new SuiteListPanel(app, app.getActiveFrame().objects, lastIndex, 1L, false, 6);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new TextLabel(app, getString("macroIncrementationVariableDlg2")), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(variableList), BorderLayout.CENTER);
		getContentPane().add(createButtons(new Runnable() {
			public void run() {
				// The cast relies on the list being built for nature 1 only.
				variable = (CVariableBornee) variableList.getSelectedElement();
				if (variable != null)
					confirmAndClose();
			}
		}), BorderLayout.SOUTH);
		// The layout is set here directly rather than through setContent, so the dialog is sized
		// explicitly.
		pack();
	}
}
