/*
 * Action for the frame's halfPlaneTool; the same translation key supplies both the menu label and
 * the tooltip text.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Création d'un demi-plan
 *
 */

public class CreateHalfPlaneAction extends ToolAction {

	public CreateHalfPlaneAction(MainApp frame) {
		super(frame, frame.halfPlaneTool, translate("menuDemiPlan"), translate("menuDemiPlan"), loadHalfPlaneIcon(frame), null,
				false);
	}

	@Override
	public int getCommandId() {
		return 32969;
	}

	/**
	 * Resolves images/CreationDemiPlan.png relative to MainApp's package and wraps it in an
	 * ImageIcon.
	 */
	public static ImageIcon loadHalfPlaneIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/CreationDemiPlan.png");
		return new ImageIcon(imgURL);
	}
	
}
