/*
 * Passes frame.circleOATool to ToolAction with a translated menu label and tooltip and an icon
 * loaded from the class path; no key stroke is bound.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class CircleOAAction extends ToolAction {
	
	public CircleOAAction(MainApp frame) {
		super(frame, frame.circleOATool, translate("menuCreerCercleOA"), translate("tipCreerCercleOA"), 
				CircleOAIcon(frame) , null, false);
	}
	
	@Override
	public int getCommandId() {
		return 32794;
	}

	public static ImageIcon CircleOAIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/CercOA.png");
	    return new ImageIcon(imgURL);
	}
}
