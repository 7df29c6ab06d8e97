package app.dialog;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

import taldalix.MainApp;
import taldalix.ScaledIcon;

/**
 * Vue des fichiers du sélecteur : les figures (.mgj, .mgf) ont l'icône de figure
 * et leur description, les constructions (.mgc) leur description.
 */
public class FileIconView extends FileView {

	/**
	 * Built on first use and shared by every instance.
	 */
	private static Icon figureIcon;

	@Override
	public String getTypeDescription(File f) {
		String name = f.getName().toLowerCase();
		// The extension test is case-insensitive, so ".MGJ" also matches.
		if (name.endsWith(".mgj") || name.endsWith(".mgf"))
			return "Taldalix figure";
		if (name.endsWith(".mgc"))
			return "Taldalix construction";
		// null leaves the description to the chooser's default view.
		return null;
	}

	@Override
	public Icon getIcon(File f) {
		String name = f.getName().toLowerCase();
		// Directories are excluded even when their name ends with a figure extension.
		if (!f.isDirectory() && (name.endsWith(".mgj") || name.endsWith(".mgf"))) {
			if (figureIcon == null)
				figureIcon = new ScaledIcon(0.25 * MainApp.getScaleFactor(),
						new ImageIcon(MainApp.class.getResource("images/New24.png")));
			return figureIcon;
		}
		return null;
	}
}
