/*
 * Defines the action bound to the complex function tool, with a translated label and tooltip, an
 * icon, and Ctrl+G as its keyboard shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import taldalix.MainApp;

/**
 * 创建复数函数动作
 */
public class CreateComplexFunctionAction extends ToolAction {

	public CreateComplexFunctionAction(MainApp mainApp) {
		// The shortcut comes from the text form "control G", which KeyStroke parses into the Ctrl
		// modifier plus the G key.
		super(mainApp, mainApp.complexFunctionTool, translate("menuCreerFonctionComplexe"),
			  translate("tipCreerFonctionComplexe"),
			  loadComplexFunctionIcon(mainApp),
			  KeyStroke.getKeyStroke("control G"), false);
	}

	/**
	 * The relative image path resolves against MainApp's package, not the package of this action.
	 */
	public static ImageIcon loadComplexFunctionIcon(MainApp mainApp) {
		URL url = MainApp.class.getResource("images/CreationFonctionComplexe.png");
		return new ImageIcon(url);
	}

	@Override
	public int getCommandId() { return 33134; }
}
