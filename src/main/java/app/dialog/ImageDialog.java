/*
 * Modal dialog whose whole content is a file chooser limited to common image extensions, with a
 * thumbnail preview beside it. Approving a file loads it into the CImage; any other chooser
 * action, such as cancel, disposes the dialog without touching the object.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import app.drawing.ImageFormat;
import objets.CImage;
import taldalix.MainApp;

/**
 * Choix du fichier de l'image placée dans la figure (création ou remplacement).
 */
public class ImageDialog extends BaseDialog {

	private CImage imageObject;
	private JFileChooser fileChooser;

	public ImageDialog(MainApp app, CImage imageObject, boolean editMode) {
		super(getString("ch80"), true, app);
		this.imageObject = imageObject;
		fileChooser = new JFileChooser(app.lastDirectory);
		fileChooser.setApproveButtonText(getString("btnChoisir"));
		fileChooser.setFileFilter(new FileNameExtensionFilter("Images", "png", "jpg", "jpeg", "gif", "bmp"));
		fileChooser.setAccessory(new ImagePreview(fileChooser));
		fileChooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
					importImage();
				else
					dispose();
			}
		});
		setContentPane(fileChooser);
		pack();
	}

	/**
	 * Une image illisible laisse la boîte ouverte pour un autre choix.
	 */
	private void importImage() {
		File file = fileChooser.getSelectedFile();
		BufferedImage image = null;
		try {
			// ImageIO.read returns null for a file no registered reader understands, and an
			// IOException is ignored, so both cases reach the null test below.
			image = ImageIO.read(file);
		} catch (IOException e) {
		}
		if (image == null) {
			showMessage(getString("echecImportationImage"));
			return;
		}
		imageObject.image = image;
		// The format is derived from the file name, not from the content that was read.
		imageObject.imageFormat = ImageFormat.fromFileName(file.getName());
		confirmAndClose();
	}
}
