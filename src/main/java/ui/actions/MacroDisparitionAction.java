package ui.actions;

import taldalix.MainApp;

/**
 * Construction par macro de disparition à partir d'une autre macro
 */

public class MacroDisparitionAction extends ToolAction {

	/**
	 * Menu entry only: no tooltip, no icon and no key, so the tool is reached from the menu.
	 */
	public MacroDisparitionAction(MainApp frame) {
		super(frame, frame.macroDisparitionFromMacroTool, translate("menuMacroDisparitionAPartirAutreMacro"), null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 33110;
	}

}
