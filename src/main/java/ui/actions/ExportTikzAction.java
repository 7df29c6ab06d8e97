package ui.actions;

import java.awt.event.ActionEvent;

import app.dialog.TikzExportDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;

public class ExportTikzAction extends ToolAction {

	public ExportTikzAction(MainApp frame) {
		// The menu label key is reused as the tooltip.
		super(frame, null, translate("menuExportTikz"), translate("menuExportTikz"), 
				null, null, false);
	}

	@Override
	public int getCommandId() {
		return 57637;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Figure figure = frame.getActiveFrame();
		if (figure == null) return;
		CListeObjets listeObjets = figure.objects;
		// A saved file is demanded only when exportTarget is set or countOfKind(536870912L) finds
		// objects. Otherwise the dialog opens for unsaved figures too.
		if ((figure.document.exportTarget != null) || (listeObjets.countOfKind(536870912L) != 0))
			 if (figure.document.filePath.isEmpty() == true) {
				frame.showError(translate("messageFichierNonEnregistre"));
				return;
			}
		TikzExportDialog dialog = new TikzExportDialog(frame);
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
	}
}
