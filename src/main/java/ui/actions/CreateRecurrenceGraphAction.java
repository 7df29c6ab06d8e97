package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to create the graph of a real recurrent sequence
 */
public class CreateRecurrenceGraphAction extends ToolAction {

    public CreateRecurrenceGraphAction(MainApp frame) {
        // The tooltip key (menuCreerGrapheSuiteRecurrente) differs from the name key.
        super(frame, frame.recurrenceGraphTool, translate("menuCreerGrapheSuiteRecurrenteReelle"),
                translate("menuCreerGrapheSuiteRecurrente"),
                loadRecurrenceGraphIcon(frame), null, false);
    }

    @Override
    public int getCommandId() {
        return 32882;
    }

    /**
     * Loads the recurrence-graph toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the recurrence graph tool
     */
    public static ImageIcon loadRecurrenceGraphIcon(MainApp frame) {
        // Resolved against MainApp's package; a missing resource gives a null URL, so new
        // ImageIcon throws NullPointerException.
        URL iconURL = MainApp.class.getResource("images/CreationGrapheSuiteRecurrente.png");
        return new ImageIcon(iconURL);
    }
}
