package ui.actions;

import taldalix.MainApp;

/**
 * Action to measure the ordinate at origin of a line
 */
public class OriginOrdinateAction extends ToolAction {

    public OriginOrdinateAction(MainApp frame) {
        super(frame, frame.originOrdinateTool, translate("menuOrdonneeOrigine"), null, null, null, false);
    }

    @Override
    public int getCommandId() {
        return 32032;
    }
}
