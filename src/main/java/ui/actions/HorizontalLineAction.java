/*
 * Passes frame.horizontalLineTool to ToolAction with a translated label and tooltip, a class-path
 * icon, and Ctrl+H as the accelerator key stroke.
 */
package ui.actions;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import taldalix.MainApp;

public class HorizontalLineAction extends ToolAction {

	public HorizontalLineAction(MainApp frame) {
		// InputEvent.CTRL_MASK is the older modifier constant; KeyStroke accepts it alongside the
		// newer down-mask form.
		super(frame, frame.horizontalLineTool, translate("menuCreerDroiteHorizontale"), translate("tipCreerDroiteHorizontale"),
				HorizontalLineIcon(frame), KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), false);
	}

	@Override
	public int getCommandId() {
		return 32862;
	}

	public static ImageIcon HorizontalLineIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/DteHor.png");
	    return new ImageIcon(imgURL);
	}
}
