/*
 * Accessory component for a file chooser that listens for selection changes and paints a thumbnail
 * of the chosen image, fitted to 100 pixels on its longer side, with a 5-pixel margin.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Aperçu réduit du fichier image sélectionné dans un sélecteur de fichiers.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {

	private static final int SIZE = 100;
	private Image thumbnail;

	public ImagePreview(JFileChooser chooser) {
		setPreferredSize(new Dimension(SIZE + 10, SIZE + 10));
		chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this);
	}

	public void propertyChange(PropertyChangeEvent e) {
		File file = (File) e.getNewValue();
		// The old thumbnail is cleared first, so a directory, a null selection or a non-image
		// leaves the area blank after repaint.
		thumbnail = null;
		if (file != null && file.isFile()) {
			// The thumbnail keeps its aspect ratio by passing -1 for the shorter side: a 400x200
			// image becomes 100x50, a 200x400 one 50x100.
			ImageIcon icon = new ImageIcon(file.getPath());
			// Un fichier qui n'est pas une image donne une largeur négative : pas d'aperçu.
			if (icon.getIconWidth() > 0)
				thumbnail = (icon.getIconWidth() > icon.getIconHeight()) ? icon.getImage().getScaledInstance(SIZE, -1, Image.SCALE_FAST)
						: icon.getImage().getScaledInstance(-1, SIZE, Image.SCALE_FAST);
		}
		repaint();
	}

	protected void paintComponent(Graphics g) {
		if (thumbnail != null)
			g.drawImage(thumbnail, 5, 5, this);
	}
}
