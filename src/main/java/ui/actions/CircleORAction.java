/*
 * Passes frame.circleORTool to ToolAction with a translated label, tooltip and class-path icon,
 * leaving the key stroke null.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class CircleORAction extends ToolAction {
	
	public CircleORAction(MainApp frame) {
		super(frame, frame.circleORTool, translate("menuCreerCercleOR"), translate("tipCreerCercleOR"),
				CircleORIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 32797;
	}

	public static ImageIcon CircleORIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/CercOR.png");
	    return new ImageIcon(imgURL);
	}
}
