/*
 * Passes frame.measureAffixTool to ToolAction with a translated label and tooltip, a class-path
 * icon, and a "control A" accelerator.
 */
package ui.actions;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import taldalix.MainApp;

public class MeasureAffixAction extends ToolAction {

	public MeasureAffixAction(MainApp frame) {
		super(frame, frame.measureAffixTool, translate("menuMesureAffixe"), translate("tipMesureAffixe"),
				MeasureAffixIcon(frame), KeyStroke.getKeyStroke("control A"), false);
	}

	@Override
	public int getCommandId() {
		return 33141;
	}

	public static ImageIcon MeasureAffixIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/MesAff.png");
	    return new ImageIcon(imgURL);
	}
}
