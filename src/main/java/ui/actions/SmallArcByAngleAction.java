/*
 * Passes frame.smallArcTool to ToolAction with a translated menu label and tooltip and an icon
 * image from the class path; no accelerator is bound.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class SmallArcByAngleAction extends ToolAction {
	
	public SmallArcByAngleAction(MainApp frame) {
		super(frame, frame.smallArcTool, translate("menuCreerArcPetitParAngle"), translate("tipCreerArcPetitParAngle"), 
				SmallArcIcon(frame), null, false);
	}
	
	@Override
	public int getCommandId() {
		return 32795;
	}

	public static ImageIcon SmallArcIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/CreerPetitArcCentrePointAngle.png");
	    return new ImageIcon(imgURL);
	}
}
