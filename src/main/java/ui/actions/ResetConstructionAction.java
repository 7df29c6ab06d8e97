/*
 * Reinitializes the construction in the active figure, or shows a "tool not available" message
 * when no figure is active.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import taldalix.MainApp;

/**
 * 重置构造动作
 */
public class ResetConstructionAction extends ToolAction {
    
    public ResetConstructionAction(MainApp mainApp) {
        super(mainApp, null, translate("menuConstructionReInitialiser"), 
              null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 33180; }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The state is refreshed on this early return as well, so the menus and tools also update
        // after the message is shown.
        if (frame.getActiveFrame() == null) {
            frame.showMessage(translate("messageOutilPasDisponible"));
            frame.updateState();
            return;
        }
        // Operates on the figure that is active when the action fires; the main window's state is
        // refreshed afterwards.
        frame.getActiveFrame().reinitialize();
        frame.updateState();
    }
}
