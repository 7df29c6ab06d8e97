/*
 * Hands frame.abscissaMeasureTool to ToolAction with a translated menu label and tooltip, no key
 * stroke, and an icon built from an image that getResource resolves relative to MainApp's package.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class AbscissaMeasureAction extends ToolAction {

	public AbscissaMeasureAction(MainApp frame) {
		super(frame, frame.abscissaMeasureTool, translate("menuMesureAbscisseDansRepere"),
				translate("tipMesureAbscisseDansRepere"),
				AbscissaMeasureIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 33066;
	}

	public static ImageIcon AbscissaMeasureIcon(MainApp frame) {
        // A missing image gives getResource a null URL.
        java.net.URL imgURL = MainApp.class.getResource("images/MesAbsRep.png");
	    return new ImageIcon(imgURL);
	}
}
