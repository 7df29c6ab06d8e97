package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action for the curtain tool
 */
public class CurtainAction extends ToolAction {

    public CurtainAction(MainApp frame) {
        // Unlike most actions here, this one passes true as the last constructor argument.
        super(frame, frame.curtainTool, translate("menuRideau"),
                translate("tipRideau"), loadCurtainIcon(), null, true);
    }

    @Override
    public int getCommandId() {
        return 32808;
    }

    /**
     * Loads the curtain toolbar icon.
     * @return ImageIcon for the curtain tool
     */
    public static ImageIcon loadCurtainIcon() {
        // Takes no frame parameter; a missing file gives a null URL, which makes ImageIcon throw.
        URL iconURL = MainApp.class.getResource("images/Rideau.png");
        return new ImageIcon(iconURL);
    }
}
