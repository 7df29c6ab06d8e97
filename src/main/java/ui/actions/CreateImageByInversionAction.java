/*
 * Binds the main window's inversion-image tool to an action with a translated label and tooltip,
 * no icon or shortcut, and a fixed command identifier.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Action to create image by inversion
 */
public class CreateImageByInversionAction extends ToolAction {

    public CreateImageByInversionAction(MainApp frame) {
        super(frame, frame.inversionImageTool, translate("menuImageParInversion"), 
              translate("tipImageParInversion"), null, null, false);
    }

    @Override
    public int getCommandId() {
        return 33028;
    }
}
