package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to create a tangent
 */
public class CreateTangentAction extends ToolAction {

    public CreateTangentAction(MainApp frame) {
        // The same translation key is used for both the name and the tooltip.
        super(frame, frame.tangentTool, translate("menuCreerTangente"),
                translate("menuCreerTangente"),
                loadTangentIcon(frame), null, false);
    }

    @Override
    public int getCommandId() {
        return 33003;
    }

    /**
     * Loads the tangent toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the tangent tool
     */
    public static ImageIcon loadTangentIcon(MainApp frame) {
        // Resolved against MainApp's package; a missing file gives a null URL, on which ImageIcon
        // throws.
        URL iconURL = MainApp.class.getResource("images/Tangente.png");
        return new ImageIcon(iconURL);
    }
}
