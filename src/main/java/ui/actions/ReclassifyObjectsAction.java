package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to move a graphic object to the end of the object list
 */
public class ReclassifyObjectsAction extends ToolAction {

    public ReclassifyObjectsAction(MainApp frame) {
        // Passes true as the last constructor argument, as CurtainAction does; most other actions
        // pass false.
        super(frame, frame.reclassifyTool, translate("menuReclassementObjetGraphique"),
                translate("menuReclassementFin"),
                loadReclassifyIcon(), null, true);
    }

    @Override
    public int getCommandId() {
        return 33018;
    }

    /**
     * Loads the reclassify toolbar icon.
     * @return ImageIcon for the reclassify tool
     */
    public static ImageIcon loadReclassifyIcon() {
        // Takes no frame parameter; a missing file gives a null URL, on which ImageIcon throws.
        URL iconURL = MainApp.class.getResource("images/ReclasserFinListeObjets.png");
        return new ImageIcon(iconURL);
    }
}
