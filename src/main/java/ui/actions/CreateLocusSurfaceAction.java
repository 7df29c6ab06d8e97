package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to create a locus surface.
 */
public class CreateLocusSurfaceAction extends ToolAction {

    public CreateLocusSurfaceAction(MainApp frame) {
        // Has a name, tooltip and icon, but no keystroke.
        super(frame, frame.locusSurfaceTool, translate("menuCreerSurfaceLieuDroite"),
                translate("tipCreerSurfaceLieuDroite"),
                loadLocusSurfaceIcon(frame), null, false);
    }

    @Override
    public int getCommandId() {
        return 32867;
    }

    /**
     * Loads the locus surface toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the locus surface tool
     */
    public static ImageIcon loadLocusSurfaceIcon(MainApp frame) {
        // Resolved against MainApp's package; a missing resource gives a null URL, and new
        // ImageIcon throws on it.
        URL iconURL = MainApp.class.getResource("images/SurfaceLieuDroite.png");
        return new ImageIcon(iconURL);
    }
}
