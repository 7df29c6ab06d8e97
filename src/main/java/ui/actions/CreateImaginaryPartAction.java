package ui.actions;

import taldalix.MainApp;

/**
 * Action to create the imaginary part of a complex
 */
public class CreateImaginaryPartAction extends ToolAction {

    public CreateImaginaryPartAction(MainApp frame) {
        // Only the translated name is given; tooltip, icon and keystroke are null.
        super(frame, frame.imaginaryPartTool, translate("menuCreerPartieImaginaire"), null, null, null, false);
    }

    @Override
    public int getCommandId() {
        return 33136;
    }
}
