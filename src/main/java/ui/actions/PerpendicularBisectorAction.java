/*
 * Passes frame.perpendicularBisectorTool to ToolAction with a translated label and tooltip and an
 * icon resolved relative to MainApp; no key stroke is bound.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class PerpendicularBisectorAction extends ToolAction {

	public PerpendicularBisectorAction(MainApp frame) {
		super(frame, frame.perpendicularBisectorTool, translate("menuCreerMediatrice"), translate("tipCreerMediatrice"),
				PerpendicularBisectorIcon(frame) , null, false);
		}

	public static ImageIcon PerpendicularBisectorIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/DteMed.png");
	    return new ImageIcon(imgURL);
	}

	@Override
	public int getCommandId() {
		return 32790;
	}
}
