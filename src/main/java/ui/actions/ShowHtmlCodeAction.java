package ui.actions;

import java.awt.event.ActionEvent;

import app.dialog.CodeHtmlDialog;
import taldalix.MainApp;

public class ShowHtmlCodeAction extends ToolAction {

	public ShowHtmlCodeAction(MainApp frame) {
		super(frame, null, translate("menuCodeHTML"), null, 
				null, null, false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Requires an active figure; a new dialog is built on each call, centred over the main
		// window.
		if (frame.getActiveFrame() == null) return;
		CodeHtmlDialog cd = new CodeHtmlDialog(frame);
		cd.setLocationRelativeTo(frame);
		cd.setVisible(true);
	}
}
