/*
 * Menu entry for the frame's predefinedConstructionTool with a translated label and no icon,
 * reachable with the F4 key stroke, which is stored as its accelerator.
 */
package ui.actions;

import javax.swing.KeyStroke;

import taldalix.MainApp;

/**
 * Implémentation d'une construction prédéfinie
 *
 */

public class PredefinedConstructionAction extends ToolAction {

	public PredefinedConstructionAction(MainApp frame) {
		super(frame, frame.predefinedConstructionTool, translate("menuConstructionImplementerPredefinie"), null, null, KeyStroke.getKeyStroke("F4"),
				false);
	}

	@Override
	public int getCommandId() {
		return 33190;
	}

}
