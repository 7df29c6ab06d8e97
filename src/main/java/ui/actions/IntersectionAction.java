/*
 * Passes frame.intersectionTool to ToolAction with a translated menu label and tooltip and an icon
 * loaded relative to MainApp; no key stroke is bound.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class IntersectionAction extends ToolAction {

	public IntersectionAction(MainApp frame) {
		super(frame, frame.intersectionTool, translate("menuCreerIntersection"), translate("tipCreerIntersection"),
				IntersectionIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 32805;
	}

	public static ImageIcon IntersectionIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/Int.png");
	    return new ImageIcon(imgURL);
	}
}
