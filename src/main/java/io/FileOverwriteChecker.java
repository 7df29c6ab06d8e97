package io;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

import taldalix.MainApp;

/**
 * Demande confirmation avant d'écraser un fichier existant.
 */
public class FileOverwriteChecker {

	/**
	 * Renvoie true si le fichier path n'existe pas ou si l'utilisateur accepte de le remplacer.
	 */
	public static boolean confirmOverwrite(Component parent, String path) {
		if (!new File(path).exists())
			return true;
		// Only the Yes button confirms. No or closing the dialog keeps the existing file.
		return JOptionPane.showConfirmDialog(parent, MainApp.getMessage("fichierExiste") + " " + path,
				"", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

}
