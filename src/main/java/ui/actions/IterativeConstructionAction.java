/*
 * Registers frame.iterativeConstructionTool with ToolAction under a translated menu label, leaving
 * tooltip, icon and key stroke null.
 */
package ui.actions;

import taldalix.MainApp;

public class IterativeConstructionAction extends ToolAction {

	public IterativeConstructionAction(MainApp frame) {
		super(frame, frame.iterativeConstructionTool, translate("menuImplementerConstructionIterative"),
				null, null, null, 
				false);
	}

	@Override
	public int getCommandId() {
		return 33059;
	}
}
