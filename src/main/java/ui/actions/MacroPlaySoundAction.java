/*
 * Registers frame.macroPlaySoundTool with ToolAction using only a translated menu label; the other
 * optional arguments are null.
 */
package ui.actions;

import taldalix.MainApp;

public class MacroPlaySoundAction extends ToolAction {

	public MacroPlaySoundAction(MainApp frame) {
		super(frame, frame.macroPlaySoundTool, translate("menuCreerMacroJouantSon"), 
				null, null, null,
				false);
	}

	@Override
	public int getCommandId() {
		return 33014;
	}

}
