package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to create a point by the sum of vectors
 */
public class CreatePointBySumVectorAction extends ToolAction {

    public CreatePointBySumVectorAction(MainApp frame) {
        // Has a name, tooltip and icon, but no keystroke.
        super(frame, frame.pointBySumVectorTool, translate("menuCreerPointParSommeVect"),
                translate("tipCreerPointParSommeVect"),
                loadPointBySumVectorIcon(frame), null, false);
    }

    @Override
    public int getCommandId() {
        return 32890;
    }

    /**
     * Loads the point-by-sum-vector toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the point-by-sum-vector tool
     */
    public static ImageIcon loadPointBySumVectorIcon(MainApp frame) {
        // Resolved against MainApp's package; a missing resource gives a null URL, and new
        // ImageIcon throws on it.
        URL iconURL = MainApp.class.getResource("images/PointParSommeVect.png");
        return new ImageIcon(iconURL);
    }
}
