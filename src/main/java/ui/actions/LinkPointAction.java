/*
 * Passes frame.linkPointTool to ToolAction with a translated label and an icon. Its tooltip joins
 * two translated strings with a single space between them.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class LinkPointAction extends ToolAction {

	public LinkPointAction(MainApp frame) {
		super(frame, frame.linkPointTool, 
				translate("menuModifierLiaison"), 
				translate("chaineOutil97")+" "+translate("pointObjet"),
				LinkPointObjectIcon(frame), null, false);
	}
	
	@Override
	public int getCommandId() {
		return 32877;
	}

	public static ImageIcon LinkPointObjectIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/CreationLiaisonPointObjet.png");
	    return new ImageIcon(imgURL);
	}

}
