/*
 * Registers frame.moveAnimatePointLinkedTool with ToolAction under a translated menu label only;
 * tooltip, icon and key stroke are null.
 */
package ui.actions;

import taldalix.MainApp;

public class MoveAnimatePointLinkedAction extends ToolAction {

	public MoveAnimatePointLinkedAction(MainApp frame) {
		super(frame, frame.moveAnimatePointLinkedTool, translate("menuMouvoirAnimationPointLie"),
				null, null, null,
				false);
	}

	@Override
	public int getCommandId() {
		return 32896;
	}
}
