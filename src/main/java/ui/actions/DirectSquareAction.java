/*
 * Passes frame.directSquareTool to ToolAction with a translated label, tooltip and an icon image
 * resolved through MainApp's class loader; no key stroke is bound.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class DirectSquareAction extends ToolAction {
	
	 public DirectSquareAction(MainApp frame) {
			super(frame, frame.directSquareTool, translate("menuCarreDirect"), translate("tipCarreDirect"),
					directSquareIcon(frame), null, false);
		 } 
	 
	 @Override
	 public int getCommandId() {
		return 32990;
	 }

	public static ImageIcon directSquareIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/CarreDirect.png");
	    return new ImageIcon(imgURL);
	}
}
