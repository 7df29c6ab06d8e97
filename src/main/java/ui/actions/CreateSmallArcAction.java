package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to create a small arc through a point
 */
public class CreateSmallArcAction extends ToolAction {

    public CreateSmallArcAction(MainApp frame) {
        // Has a name, tooltip and icon, but no keystroke.
        super(frame, frame.smallArcByPointTool, translate("menuCreerArcPetitParPoint"),
                translate("tipCreerArcPetitParPoint"),
                loadSmallArcIcon(frame), null, false);
    }

    @Override
    public int getCommandId() {
        return 33104;
    }

    /**
     * Loads the small-arc toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the small arc tool
     */
    public static ImageIcon loadSmallArcIcon(MainApp frame) {
        // Resolved against MainApp's package; a missing file gives a null URL, and new ImageIcon
        // throws on it.
        URL iconURL = MainApp.class.getResource("images/ArcPetitParPoint.png");
        return new ImageIcon(iconURL);
    }
}
