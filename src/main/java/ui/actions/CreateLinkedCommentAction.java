package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import taldalix.MainApp;

/**
 * Action to create a linked comment (attached to a point)
 */
public class CreateLinkedCommentAction extends ToolAction {

    /**
     * Ctrl+K is the shortcut; KeyStroke.getKeyStroke returns null for a string it cannot parse, so
     * "control K" must keep this form.
     */
    public CreateLinkedCommentAction(MainApp frame) {
        super(frame, frame.linkedCommentTool, translate("liePoint"),
                translate("tipCreerCommentaireLiePoint"),
                loadLinkedCommentIcon(frame),
                KeyStroke.getKeyStroke("control K"), false);
    }

    @Override
    public int getCommandId() {
        return 32860;
    }

    /**
     * Loads the linked comment toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the linked comment tool
     */
    public static ImageIcon loadLinkedCommentIcon(MainApp frame) {
        // The name is resolved against MainApp's package, and a missing file gives a null URL, on
        // which new ImageIcon throws NullPointerException.
        URL iconURL = MainApp.class.getResource("images/CommentaireLie.png");
        return new ImageIcon(iconURL);
    }
}
