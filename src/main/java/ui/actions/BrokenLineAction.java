/*
 * Passes frame.brokenLineTool to ToolAction together with a translated label and tooltip and an
 * icon image; no keyboard shortcut is set and the final flag is false.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class BrokenLineAction extends ToolAction {

	public BrokenLineAction(MainApp frame) {
		super(frame, frame.brokenLineTool, translate("menuCreerLigneBrisee"), translate("tipCreerLigneBrisee"),
				BrokenLineIcon(frame), null, false);
	}
	
	@Override
	public int getCommandId() {
		return 33056;
	}

	public static ImageIcon BrokenLineIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/LigneBrisee.png");
	    return new ImageIcon(imgURL);
	}
}
