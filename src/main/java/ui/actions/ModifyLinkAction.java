/*
 * Action for the frame's modifyLinkTool; its tooltip comes from the chaineOutil96 translation key,
 * and its icon is loaded during construction.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Suppression d'une liaison point-objet
 *
 */

public class ModifyLinkAction extends ToolAction {

	public ModifyLinkAction(MainApp frame) {
		super(frame, frame.modifyLinkTool, translate("menuModifierLiaison"), translate("chaineOutil96"),
				loadLinkIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 32874;
	}

	/**
	 * Resolves images/SuppressionLiaisonPointObjet.png relative to MainApp's package and wraps it
	 * in an ImageIcon.
	 */
	public static ImageIcon loadLinkIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/SuppressionLiaisonPointObjet.png");
		return new ImageIcon(imgURL);
	}

}
