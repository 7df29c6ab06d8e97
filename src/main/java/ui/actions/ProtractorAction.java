/*
 * Passes frame.protractorTool to ToolAction with a translated label and tooltip and an icon loaded
 * from the class path; no shortcut is bound.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class ProtractorAction extends ToolAction {

	public ProtractorAction(MainApp frame) {
		super(frame, frame.protractorTool, translate("menuRapporteur"), translate("tipRapporteur"),
				ProtractorIcon(frame) , null, false);
	}

	public static ImageIcon ProtractorIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/Rapporteur.png");
	    return new ImageIcon(imgURL);
	}

	@Override
	public int getCommandId() {
		return 33085;
	}
}
