/*
 * Lets the user pick a construction file, reads a prototype from it and implements it in the
 * active figure through the inherited implementPrototype. If the dialog is cancelled nothing
 * happens, and a read failure shows an error message instead.
 */
package app.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.dialog.PrototypeChooserDialog;
import io.DataReaderStream;
import taldalix.MainApp;
import objets.CPrototype;

/**
 * Implémentation d'une construction lue dans un fichier .mgc choisi par l'utilisateur
 */
public class ConstructionFromFileTool extends PredefinedConstructionTool {

	public ConstructionFromFileTool(MainApp frame0) {
		super(frame0);
	}

	@Override
	protected void run() {
		PrototypeChooserDialog chooser = new PrototypeChooserDialog(frame);
		chooser.setLocationRelativeTo(frame);
		chooser.setVisible(true);
		if (chooser.isConfirmed()) {
			String name = chooser.fileChooser.getSelectedFile().getAbsolutePath();
			// The extension test ignores case, so "a.MGC" is kept as is while "a" becomes "a.mgc".
			if (!name.toLowerCase().endsWith(".mgc"))
				name += ".mgc";
			CPrototype p = new CPrototype();
			// The try-with-resources statement closes the stream whether reading succeeds or
			// fails.
			try (DataReaderStream in = new DataReaderStream(new FileInputStream(new File(name)))) {
				p.read(in);
				implementPrototype(p, 1, 0, 0);
			} catch (IOException ex) {
				frame.showError(translate("ch35"));
			}
		}
	}

	@Override
	public boolean isAvailable() {
		return frame.getActiveFrame() != null;
	}
}
