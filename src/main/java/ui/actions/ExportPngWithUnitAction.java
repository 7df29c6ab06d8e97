/*
 * Renders the active figure into a PNG file at a size chosen in a dialog, and records a pixel size
 * in the image metadata. The export is refused when the figure has no unit length. Once the dialog
 * is validated, the file name gets a .png suffix if needed and overwriting is confirmed. Then the
 * background is painted, the object list is copied through a write-then-read round trip, scaled to
 * the export width and drawn, and a PNG writer stores the image with Dimension metadata.
 */
package ui.actions;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.ImageIcon;

import app.dialog.ExportPngDialog;
import io.DataReaderStream;
import io.DataWriterStream;
import io.FileOverwriteChecker;
import app.drawing.LatexFormatter;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMathGrafDoc;

import org.w3c.dom.NodeList;

/**
 * Exportation de la figure au format PNG
 * avec mention de la longueur unité
 *
 */

public class ExportPngWithUnitAction extends ToolAction {

	public ExportPngWithUnitAction(MainApp frame) {
		super(frame, null, translate("menuFichierExporterPNGAvecUnite"), translate("tipExporterUnite"), loadExportIcon(), null, true);
	}

	@Override
	public int getCommandId() {
		return 33022;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Figure fg = frame.getActiveFrame();
		if (fg == null) return;
		// Si il n'y a pas d'unité il ne faut pas continuer
		if (fg.objects.unit == null) {
			String mess = translate("messageOutilPasDisponible") + "\n"
					+ translate("messagePasDeLongueurUnite");
			frame.showMessage(mess);
			frame.setDefaultTool();
			return;
		}
		ExportPngDialog epd = new ExportPngDialog(frame, true);
		epd.setLocationRelativeTo(frame);
		epd.setVisible(true);
		if (epd.isValidated()) {
			// On récupère le nom du fichier (avec l'extension si elle est omise)
			File chosen = epd.fileChooser.getSelectedFile();
			String path = chosen.getAbsolutePath();
			// The test looks for .png anywhere in the lowercased path, so Fig.PNG is kept as typed
			// while fig becomes fig.png.
			if (path.toLowerCase().indexOf(".png") == -1) {
				path = path + ".png";
				chosen = new File(path);
			}
			if (! FileOverwriteChecker.confirmOverwrite(frame, path))
				return;
			float unitSize = epd.resolutionField.getFloatValue();
			int width;
			int height;
			BufferedImage bi;
			// BufferedImage throws when a dimension is zero or negative; any Exception here shows
			// a message and ends the export.
			try {
				width = epd.exportWidth;
				height = epd.exportHeight;
				bi = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR); // Pour image en vraies couleurs
			} catch (Exception e1) {
				frame.showMessage(MainApp.getMessage("ch193"));
				return;
			}
			Graphics2D g = (Graphics2D) bi.getGraphics();
			// Filling first paints the background colour under everything drawn later.
			g.setColor(fg.document.backgroundColor);
			g.fillRect(0, 0, width, height);
			// L'image de fond si elle existe
			Image ib = fg.document.backgroundImage;
			// Coefficient pour lequel doit être multiplié la taille
			// de l'image de fond
			double coefMultiplicateur = (double) epd.exportWidth / fg.dimensions.width;
			// An offscreen image is stretched over the whole export area; otherwise the background
			// image is drawn from the origin, only when it exists and is shown.
			if (fg.document.useOffscreenImage) {
				g.drawImage(fg.offscreenImage, 0, 0, epd.exportWidth, epd.exportHeight, fg.document.backgroundColor, null);
			} else if (ib != null)
			{
				if (fg.document.showBackgroundImage) {
					int w = (int) (coefMultiplicateur * ib.getWidth(null));
					int h = (int) (coefMultiplicateur * ib.getHeight(null));
					g.drawImage(ib, 0, 0, w, h, fg.document.backgroundColor, null);
				}
			}

			// On construit la liste des objets à tracer
			try {
				CMathGrafDoc dc = fg.document;
				// Writing fg.objects to memory and reading the bytes back into listCopy, with
				// shareData cleared first, lets scale and draw run on listCopy instead of on
				// fg.objects.
				ByteArrayOutputStream bas = new ByteArrayOutputStream();
				DataWriterStream dos = new DataWriterStream(bas);
				fg.objects.write(dos);
				dos.close();
				CListeObjets listCopy = new CListeObjets(fg.objects);
				listCopy.shareData = false;
				ByteArrayInputStream bis = new ByteArrayInputStream(bas.toByteArray());
				DataReaderStream dis = new DataReaderStream(bis);
				listCopy.read(dis);
				dis.close();
				listCopy.scale(coefMultiplicateur);

				// On adapte les masques LaTex à la méthode graphique
				LatexFormatter latexFormatter = new LatexFormatter(epd.exportWidth, epd.exportHeight);
				listCopy.displayFormulas = false; // Résultats de calculs et non formules
				listCopy.compatibilityMode = epd.compatibilityCheckBox.isSelected();
				listCopy.prepareLatex(fg.recalculate, latexFormatter);
				listCopy.draw(g, latexFormatter, dc.backgroundColor, dc.opacity, true);
				listCopy.clear();
			} catch (IOException e1) {
				;
			}
			bi.flush(); // Pour accélérer la libération des ressources
			// Takes the first PNG writer ImageIO offers; its default parameters are used both for
			// the metadata and for the write.
			ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
			ImageWriteParam param = writer.getDefaultWriteParam();
			try {
				FileImageOutputStream output = new FileImageOutputStream(chosen);
				writer.setOutput(output);
				// Transfert de la taille du pixel dans les metadonnées
				ImageTypeSpecifier imageTypeSpecifier = new ImageTypeSpecifier(bi);
				IIOMetadata metadata = writer.getDefaultImageMetadata(imageTypeSpecifier, param);
				String metadataFormat = "javax_imageio_1.0";
				IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(metadataFormat);
				IIOMetadataNode child;
				IIOMetadataNode grandChild;
				NodeList nl;
				nl = root.getElementsByTagName("Dimension");
				// The Dimension node of the standard tree is reused when present and created
				// otherwise, so the pixel-size nodes always have a parent.
				if ((nl != null) && (nl.getLength() > 0))
					child = (IIOMetadataNode) nl.item(0); else {
					child = new IIOMetadataNode("Dimension");
					root.appendChild(child);
				}
				// Example: a resolution field value of 254 gives 10.0, and the same string is used
				// for both directions.
				float dpcm = unitSize / 25.4F;
				String size = Float.toString(dpcm);
				nl = root.getElementsByTagName("HorizontalPixelSize");
				// Each pixel-size node is added only when the default tree lacks it, so an
				// existing value is left as it is.
				if ((nl == null) || (nl.getLength() == 0)) {
					grandChild = new IIOMetadataNode("HorizontalPixelSize");
					grandChild.setAttribute("value", size);
					child.appendChild(grandChild);
				}
				nl = root.getElementsByTagName("VerticalPixelSize");
				if ((nl == null) || (nl.getLength() == 0)) {
					grandChild = new IIOMetadataNode("VerticalPixelSize");
					grandChild.setAttribute("value", size);
					child.appendChild(grandChild);
				}
				// The edited tree is applied to the metadata with setFromTree before the write
				// uses it.
				metadata.setFromTree(metadataFormat, root);
				writer.write(null, new IIOImage(bi, null, metadata), param);
				output.close();
			} catch (IOException e1) {
				// A write failure shows a message; the finally block disposes the writer on every
				// path.
				frame.showMessage(MainApp.getMessage("ch45"));
			} finally {
				writer.dispose();
			}
		} // Dialogue validé
		// Reached both after a cancel and after the write attempt, releasing the dialog and its
		// file chooser.
		epd.fileChooser.setVisible(false);
		epd.dispose();
	}

	public static ImageIcon loadExportIcon() {
		URL imgURL = MainApp.class.getResource("images/ExportUnite.png");
		return new ImageIcon(imgURL);
	}

}
