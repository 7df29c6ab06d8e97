/*
 * Lets the user pick a construction file through PrototypeChooserDialog, reads one CPrototype from
 * it, and adds that prototype to the active document's prototype list unless its name conflicts.
 * After the chooser closes, confirmed or not, the default tool is restored.
 */
package ui.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.dialog.PrototypeChooserDialog;
import io.DataReaderStream;
import taldalix.MainApp;
import objets.CMathGrafDoc;
import objets.CPrototype;

public class IncorporateConstructionAction extends ToolAction {

	public IncorporateConstructionAction(MainApp frame) {
		super(frame, null, translate("menuIncorporerConstruction"), 
				null, 
				null, null, false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// With no active figure, the action shows an error, resets the tool and never opens the
		// chooser.
		if (frame.getActiveFrame() == null) {
			frame.showError(translate("messageOutilPasDisponible"));
			frame.setDefaultTool();
			return;
		}
		frame.currentAction = this;
		PrototypeChooserDialog chooser = new PrototypeChooserDialog(frame);
		chooser.setLocationRelativeTo(frame);
		chooser.setVisible(true);
		if (chooser.isConfirmed()) {
			File mgcFile = chooser.fileChooser.getSelectedFile();
			String name = mgcFile.getAbsolutePath();
			// The extension test ignores case: "shape" becomes "shape.mgc", while "SHAPE.MGC" is
			// kept as is.
			if (!name.toLowerCase().endsWith(".mgc") ) {
				name = name+".mgc";
				mgcFile = new File(name);
			}
			if (mgcFile != null) {
				// Test si un prototype avec le même nom n'existe pas déjà
				FileInputStream f;
				try {
					f = new FileInputStream(mgcFile);
					DataReaderStream file = new DataReaderStream(f);
					CMathGrafDoc doc = frame.getActiveFrame().document;
					CPrototype prototype = new CPrototype();
					try {
						prototype.read(file);
						file.close();
						// A prototype whose name clashes with one already in the document is
						// discarded after an error message.
						if (doc.hasNameConflict(prototype.name, null))
							frame.showError(translate("ch147"));
						else
							doc.prototypes.add(prototype);
					} catch (IOException ex) {
						// Read errors and a missing file both report the same translated message.
						frame.showError(translate("ch35"));
					}
				} catch (FileNotFoundException ex) {
					frame.showError(translate("ch35"));
				}
			}
		}
		frame.setDefaultTool();
	}

	@Override
	public int getCommandId() {
		return 33162;
	}
}
