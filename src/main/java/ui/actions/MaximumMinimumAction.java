package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to calculate maximum or minimum of a function
 */
public class MaximumMinimumAction extends ToolAction {

    public MaximumMinimumAction(MainApp frame) {
        // The same translation key is used for both the name and the tooltip.
        super(frame, frame.maximumMinimumTool, translate("maximumMinimumDlg0"),
                translate("maximumMinimumDlg0"),
                loadMaximumMinimumIcon(frame), null, false);
    }

    @Override
    public int getCommandId() {
        return 32025;
    }

    /**
     * Loads the maximum/minimum toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the maximum/minimum tool
     */
    public static ImageIcon loadMaximumMinimumIcon(MainApp frame) {
        // Resolved against MainApp's package; a missing resource gives a null URL, and new
        // ImageIcon throws on it.
        URL iconURL = MainApp.class.getResource("images/CalculAbscisseMax.png");
        return new ImageIcon(iconURL);
    }
}
