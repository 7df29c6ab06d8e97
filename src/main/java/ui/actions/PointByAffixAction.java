/*
 * Passes frame.pointByAffixTool to ToolAction with a translated label and tooltip, an icon image,
 * and a "control B" accelerator parsed by KeyStroke.getKeyStroke.
 */
package ui.actions;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import taldalix.MainApp;

public class PointByAffixAction extends ToolAction {

	public PointByAffixAction(MainApp frame) {
		super(frame, frame.pointByAffixTool, translate("menuCreerPointParAffixe"), translate("tipCreerPointParAffixe"),		
				PointByAffixIcon(frame), KeyStroke.getKeyStroke("control B"), false);
	}
	
	@Override
	public int getCommandId() {
		return 33137;
	}

	public static ImageIcon PointByAffixIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/PointParAff.png");
	    return new ImageIcon(imgURL);
	}
}
