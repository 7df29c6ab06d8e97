package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to create a midpoint.
 */
public class CreateMidpointAction extends ToolAction {

    public CreateMidpointAction(MainApp frame) {
        // Has a name, tooltip and icon, but no keystroke.
        super(frame, frame.midpointTool, translate("menuCreerMilieu"),
                translate("tipCreerMilieu"),
                loadMidpointIcon(frame), null, false);
    }

    @Override
    public int getCommandId() {
        return 32781;
    }

    /**
     * Loads the midpoint toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the midpoint tool
     */
    public static ImageIcon loadMidpointIcon(MainApp frame) {
        // Resolved against MainApp's package; a missing file gives a null URL, on which ImageIcon
        // throws.
        URL iconURL = MainApp.class.getResource("images/Milieu.png");
        return new ImageIcon(iconURL);
    }
}
