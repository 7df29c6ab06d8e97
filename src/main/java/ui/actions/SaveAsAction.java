/*
 * Prompts for a destination with a JFileChooser and writes the active figure's document there
 * through DataWriterStream. On success, it renames the figure and its Window menu entry to match
 * the new path. saveAs returns true only when the document was written; a cancelled chooser, a
 * declined overwrite or a write error all return false.
 */
package ui.actions;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;

import app.dialog.FileIconView;
import io.DataWriterStream;
import io.FileOverwriteChecker;
import taldalix.Figure;
import taldalix.MainApp;
import taldalix.WindowMenuItem;

public class SaveAsAction extends ToolAction {

	public SaveAsAction(MainApp frame) {
		super(frame, null, translate("menuFichierEnregistrerSous"), 
				null, 
				null, null, false);
	}

	/**
	 * Cette méthode enregistre le fichier en créant un nouveau fichier
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (frame.getActiveFrame() == null) return;
		saveAs();
	}
	
	/**
	 * Requires an active figure, because figure is used without a null check; actionPerformed
	 * guarantees this before calling.
	 */
	public boolean saveAs() {
		Figure figure = frame.getActiveFrame();
		JFileChooser chooser = new JFileChooser(frame.lastDirectory);
		boolean isLargeScreen = MainApp.isLargeScreen();
		// The chooser is 1200x800 on a large screen and 800x600 otherwise.
		chooser.setPreferredSize(new Dimension(isLargeScreen?1200:800, isLargeScreen?800:600));
		if (figure.fileName != null) {
			String newName = null;
			// An .mgf name is rewritten before the chooser opens: "a.mgf" loses its last three
			// characters and becomes "a.mgj". This changes figure.fileName even if the dialog is
			// then cancelled.
			if (figure.fileName.toLowerCase().endsWith(".mgf")) {
				newName = figure.fileName.substring(0, figure.fileName.length()-3)+"mgj";
				figure.fileName = newName;
			}
			chooser.setSelectedFile(new File(figure.fileName));
		}
		else {
			// An unsaved figure gets its default name with .mgj, placed in the last directory
			// used.
			chooser.setSelectedFile(new File(frame.lastDirectory+File.separator+
					figure.getDefaultName() +
					".mgj"));
		}
		chooser.setFileView(new FileIconView());
		// Shows directories and both .mgj and .mgf files, although only .mgj is named in the
		// description and used when writing.
		class SaveFileFilter extends javax.swing.filechooser.FileFilter {
			@Override
			public boolean accept(File f) {
				if (f.isDirectory()) return true;
				String extension = f.getName().toLowerCase();
				if (extension.endsWith(".mgj") || extension.endsWith(".mgf")) 
					return true;
				return false;
			}

			@Override
			public String getDescription() {
				return "*.mgj";
			}
		}
		chooser.setFileFilter(new SaveFileFilter());
		int returnVal = chooser.showSaveDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			String name = file.getAbsolutePath();
			// Appends .mgj when it is missing, so "fig" is saved as "fig.mgj"; the test ignores
			// case.
			if (!name.toLowerCase().endsWith(".mgj")) {
				name = name+".mgj";
				file = new File(name);
			}
			int index = name.lastIndexOf(File.separatorChar);
			// The directory is remembered even if the overwrite is then declined.
			frame.lastDirectory = name.substring(0, index);
			if (!FileOverwriteChecker.confirmOverwrite(frame, name))
				return false;
			DataWriterStream wf;
			FileOutputStream f;
			try {
				f = new FileOutputStream(file);
				wf = new DataWriterStream(f);
				try {
					figure.document.write(wf);
					wf.close();
					// The modified flag is cleared only after both the write and the close
					// succeed.
					figure.document.setModified(false);
				} catch (IOException ex) {
					frame.showError(translate("ch45"));
					return false;
				}
			} catch (FileNotFoundException ex) {
				frame.showError(translate("ch45"));
				return false;
			}
			// Name, title and document path change only after a successful write, so a failed save
			// leaves the figure's identity unchanged.
			figure.fileName = name;
			figure.setTitle(figure.getDefaultName());
			figure.document.modified = false;
			figure.document.filePath = name;
			// Changer le nom de la fenêtre dans le menu Window
			for (int nw=0; nw<frame.windowMenu.getMenuComponentCount(); nw++) {
				JMenuItem m = (JMenuItem) frame.windowMenu.getMenuComponent(nw);
				// The exact class comparison skips subclasses; only entries pointing at this
				// figure get its new title.
				if (m.getClass() == WindowMenuItem.class) {
					WindowMenuItem wMenu = (WindowMenuItem) m;
					if (wMenu.documentWindow == figure) {
						wMenu.setText(figure.getTitle());
					}
				}
			}
			return true;
		}
		return false;
	}

}
