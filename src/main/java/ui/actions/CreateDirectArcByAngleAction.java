package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to create a direct arc by angle (center, point, angle)
 */
public class CreateDirectArcByAngleAction extends ToolAction {

    /**
     * Has a name, tooltip and icon, but no keystroke.
     */
    public CreateDirectArcByAngleAction(MainApp frame) {
        super(frame, frame.directArcByAngleTool, translate("menuCreerArcDirectParAngle"),
                translate("tipCreerArcDirectParAngle"),
                loadDirectArcIcon(frame), null, false);
    }

    @Override
    public int getCommandId() {
        return 32795;
    }

    /**
     * Loads the direct-arc toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the direct arc tool
     */
    public static ImageIcon loadDirectArcIcon(MainApp frame) {
        // Resolved against MainApp's package; a missing resource gives a null URL, and new
        // ImageIcon throws on it.
        URL iconURL = MainApp.class.getResource("images/CreerArcCercleDirectCentrePointAngle.png");
        return new ImageIcon(iconURL);
    }
}
