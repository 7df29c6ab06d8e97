/*
 * Registers frame.complexRecurrenceSequence2Tool with ToolAction under a translated menu label
 * only, leaving tooltip, icon and key stroke null.
 */
package ui.actions;

import taldalix.MainApp;

public class ComplexRecurrenceSequence2Action extends ToolAction {

	public ComplexRecurrenceSequence2Action(MainApp frame) {
		super(frame, frame.complexRecurrenceSequence2Tool, translate("menuCreerSuiteRecurrenteComplexe2"),
				null, null, null, 
				false);
	}

	@Override
	public int getCommandId() {
		return 32042;
	}
}
