package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to create a barycenter of points affected by coefficients
 */
public class CreateBarycenterAction extends ToolAction {

    public CreateBarycenterAction(MainApp frame) {
        // Has a name, tooltip and icon, but no keystroke.
        super(frame, frame.barycenterTool, translate("menuCreerBarycentre"),
                translate("tipCreerBarycentre"),
                loadBarycenterIcon(frame), null, false);
    }

    @Override
    public int getCommandId() {
        return 32804;
    }

    /**
     * Loads the barycenter toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the barycenter tool
     */
    public static ImageIcon loadBarycenterIcon(MainApp frame) {
        // Resolved against MainApp's package; a missing resource gives a null URL, and new
        // ImageIcon throws on it.
        URL iconURL = MainApp.class.getResource("images/Barycentre.png");
        return new ImageIcon(iconURL);
    }
}
