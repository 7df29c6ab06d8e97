/*
 * Passes frame.perpendicularLineTool to ToolAction with a translated menu label and tooltip and a
 * class-path icon, leaving the accelerator null.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class PerpendicularLineAction extends ToolAction {

	public PerpendicularLineAction(MainApp frame) {
		super(frame, frame.perpendicularLineTool, translate("menuCreerDroitePerpendiculaire"), translate("tipCreerDroitePerpendiculaire"),
				PerpendicularLineIcon(frame), null, false);
	}
	
	@Override
	public int getCommandId() {
		return 32786;
	}

	public static ImageIcon PerpendicularLineIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/DtePer.png");
	    return new ImageIcon(imgURL);
	}
}
