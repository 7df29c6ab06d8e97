/*
 * Registers frame.complexRecurrenceSequence3Tool with ToolAction under a translated menu label
 * only, leaving tooltip, icon and key stroke null.
 */
package ui.actions;

import taldalix.MainApp;

public class ComplexRecurrenceSequence3Action extends ToolAction {

	public ComplexRecurrenceSequence3Action(MainApp frame) {
		super(frame, frame.complexRecurrenceSequence3Tool, translate("menuCreerSuiteRecurrenteComplexe3"),
				null, null, null, 
				false);
	}

	@Override
	public int getCommandId() {
		return 32044;
	}
}
