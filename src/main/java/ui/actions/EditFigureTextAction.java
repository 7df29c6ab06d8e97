/*
 * Opens the figure-text dialog over the main window, but only when a figure is active; the action
 * has no tool, tooltip, icon or shortcut of its own.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import app.dialog.FigureTextDialog;
import taldalix.MainApp;

public class EditFigureTextAction extends ToolAction {
    
    public EditFigureTextAction(MainApp mainApp) {
        super(mainApp, null, translate("menuEditerTexteFigure"), null, null, null, true);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The inherited handling runs first, before the active-figure check, so it runs even when
        // no dialog is opened.
        super.actionPerformed(e);
        // With no figure window active, the method returns and no dialog is created.
        if (frame.getActiveFrame() == null) return;
        FigureTextDialog di = new FigureTextDialog(frame, true);
        // Places the dialog relative to the main window before it is shown.
        di.setLocationRelativeTo(frame);
        di.setVisible(true);
    }
    
    @Override
    public int getCommandId() { return 33596; }
}
