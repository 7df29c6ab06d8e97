/*
 * Registers frame.unityTool with ToolAction under a translated menu label, with no tooltip, icon
 * or key stroke.
 */
package ui.actions;

import taldalix.MainApp;

public class UnityAction extends ToolAction {
	 public UnityAction(MainApp frame) {
			super(frame, frame.unityTool, translate("menuUnitey"), null,
					null, null,
					false);
		 } 
	 
	 @Override
	 public int getCommandId() {
		return 32034;
	 }
}
