/*
 * Action that opens the HTML export dialog centred on the main window when a figure is active;
 * with none, the click does nothing.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import app.dialog.ExportHtmlDialog;
import taldalix.MainApp;

/**
 * Export de la figure active dans une page HTML
 */
public class ExportHtmlAction extends ToolAction {

	public ExportHtmlAction(MainApp frame) {
		super(frame, null, translate("dlgExportHtml1"), null, null, null, false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (frame.getActiveFrame() == null) return;
		ExportHtmlDialog dialog = new ExportHtmlDialog(frame);
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}
}
