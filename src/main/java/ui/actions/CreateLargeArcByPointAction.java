package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to create a large arc through a point
 */
public class CreateLargeArcByPointAction extends ToolAction {

    public CreateLargeArcByPointAction(MainApp frame) {
        // Has a name, tooltip and icon, but no keystroke.
        super(frame, frame.largeArcByPointTool, translate("menuCreerArcGrandParPoint"),
                translate("tipCreerArcGrandParPoint"),
                loadLargeArcIcon(frame), null, false);
    }

    /**
     * Key under which documents and the tool tree record whether this tool is enabled; two tools
     * sharing it would switch together.
     */
    @Override
    public int getCommandId() {
        return 33105;
    }

    /**
     * Loads the large-arc toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the large arc tool
     */
    public static ImageIcon loadLargeArcIcon(MainApp frame) {
        // Resolved against MainApp's package; a missing file gives a null URL, and new ImageIcon
        // throws on it.
        URL iconURL = MainApp.class.getResource("images/ArcGrandParPoint.png");
        return new ImageIcon(iconURL);
    }
}
