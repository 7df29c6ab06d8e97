package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to mark a point for trace
 */
public class MarkTracePointAction extends ToolAction {

    /**
     * The same translation key is used for both the name and the tooltip.
     */
    public MarkTracePointAction(MainApp frame) {
        super(frame, frame.markTracePointTool, translate("menuMarquerPointPourTrace"),
                translate("menuMarquerPointPourTrace"),
                loadMarkPointIcon(frame), null, false);
    }

    @Override
    public int getCommandId() {
        return 32029;
    }

    /**
     * Loads the mark-point toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the mark-point tool
     */
    public static ImageIcon loadMarkPointIcon(MainApp frame) {
        // Resolved against MainApp's package; if the file is missing, the URL is null and new
        // ImageIcon throws.
        URL iconURL = MainApp.class.getResource("images/MarquerPt.png");
        return new ImageIcon(iconURL);
    }
}
