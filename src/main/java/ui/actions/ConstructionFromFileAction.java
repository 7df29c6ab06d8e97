/*
 * Menu entry that activates the frame's constructionFromFileTool through the inherited
 * actionPerformed; it has only a translated label, so no HTML tooltip is built.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Implémentation d'une construction depuis un fichier
 */

public class ConstructionFromFileAction extends ToolAction {

	public ConstructionFromFileAction(MainApp frame) {
		super(frame, frame.constructionFromFileTool, translate("menuConstructionImplementerDepuisFichier"), null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 33160;
	}

}
