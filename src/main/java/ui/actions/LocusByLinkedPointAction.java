/*
 * Passes frame.locusByLinkedPointTool to ToolAction with a translated label and tooltip and an
 * icon image loaded from the class path; no shortcut is set.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class LocusByLinkedPointAction extends ToolAction {

	public LocusByLinkedPointAction(MainApp frame) {
		super(frame, frame.locusByLinkedPointTool, translate("menuCreerLieuParPointLie"), translate("tipCreerLieuParPointLie"),
				LocusByLinkedPointIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 32819;
	}

	public static ImageIcon LocusByLinkedPointIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/Lieu.png");
	    return new ImageIcon(imgURL);
	}
}
