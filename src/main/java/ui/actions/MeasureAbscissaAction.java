package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Action to measure the abscissa of a point
 */
public class MeasureAbscissaAction extends ToolAction {

    public MeasureAbscissaAction(MainApp frame) {
        // Has a name, tooltip and icon, but no keystroke.
        super(frame, frame.measureAbscissaTool, translate("menuMesureAbscisse"),
                translate("tipMesureAbscisse"),
                loadMeasureAbscissaIcon(frame), null, false);
    }

    @Override
    public int getCommandId() {
        return 32817;
    }

    /**
     * Loads the measure-abscissa toolbar icon.
     * @param frame the main window (not used)
     * @return ImageIcon for the measure abscissa tool
     */
    public static ImageIcon loadMeasureAbscissaIcon(MainApp frame) {
        // Resolved against MainApp's package; a missing resource gives a null URL, and new
        // ImageIcon throws on it.
        URL iconURL = MainApp.class.getResource("images/MesAbs.png");
        return new ImageIcon(iconURL);
    }
}
