package ui.actions;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.filechooser.FileFilter;

import app.dialog.ExportPngDialog;
import app.drawing.LatexFormatter;
import io.DataReaderStream;
import io.DataWriterStream;
import io.FileOverwriteChecker;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMathGrafDoc;

import org.w3c.dom.NodeList;

/**
 * Exports the active figure as a PNG at the size chosen in ExportPngDialog, with its background
 * and a scaled copy of its objects.
 */
public class ExportPngAction extends ToolAction {

	public ExportPngAction(MainApp frame) {
		super(frame, null, translate("menuFichierExporterPNG"), null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 33017;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int cx, cy;
		/* The active figure */
		Figure frm;
		frm = frame.getActiveFrame();
                // With no active figure, the action returns before any dialog is shown.
                if (frm == null) return;
		ExportPngDialog dlg = new ExportPngDialog(frame, false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		// On cancel, the chooser is hidden and the dialog disposed before returning.
		if (!dlg.isConfirmed()) {
			dlg.fileChooser.setVisible(false);
			dlg.dispose();
			return;
		}
		String strFile = dlg.fileChooser.getSelectedFile().getAbsolutePath();
		File fPng = null;
		// This is a substring test: "graph.PNG" and "a.png.bak" are kept as chosen, while "graph"
		// becomes "graph.png".
		if (strFile.toLowerCase().indexOf(".png") == -1) {
			/* Add the missing extension */
			strFile = strFile + ".png";
			fPng = new File(strFile);
		} else // Keep the chosen name
			fPng = dlg.fileChooser.getSelectedFile();
		/* We check if a file exists. */
		if (!FileOverwriteChecker.confirmOverwrite(frame, strFile)) return;
		/* We get the resolution factor */
		float coeffRes = dlg.resolutionField.getFloatValue();
		BufferedImage image = null;
		/* The requested dimensions may be too large to allocate */
		try {
			// cx and cy are assigned only here; the catch returns, so both are set wherever they
			// are used below. Zero or negative sizes throw IllegalArgumentException and are
			// reported as ch193.
			cx = dlg.exportWidth;
			cy = dlg.exportHeight;
			image = new BufferedImage(cx, cy, BufferedImage.TYPE_4BYTE_ABGR);
		} catch (Exception ex1) {
			/* Image dimensions exceeded device capacity */
			frame.showMessage(translate("ch193"));
			return;
		}
		/* We get the image to draw with its graphics context */
		Graphics2D g2d = (Graphics2D) image.getGraphics();
		/* We must first fill the background in color */
		g2d.setColor(frm.document.backgroundColor);
		/* We fill a rectangle the size of the image */
		g2d.fillRect(0, 0, cx, cy);
		/* Image used in the background if present */
		Image imagePourFond = frm.document.backgroundImage;
		/* Scaled size of the background image */
		int cImg2X = 0, cImg2Y = 0;
		/* Scale factor from the figure to the exported image */
		double ratioImageFond = 1;
		// The ratio comes from width alone and is also applied to heights: an export width of 1200
		// on a 600-wide drawing gives 2.0, so a 300x200 background image is drawn at 600x400.
		ratioImageFond = (double) dlg.exportWidth / frm.dimensions.width;
		// A rendered background is stretched to the full export size; otherwise the shown
		// background image is scaled by the ratio from the top-left corner.
		if (frm.document.hasRenderedBackground)
			/* Draw the rendered background stretched to the export size */
			g2d.drawImage(frm.offscreenImage, 0, 0, dlg.exportWidth, dlg.exportHeight,
					frm.document.backgroundColor, null);
		else if (imagePourFond != null
				/* If the image is selected for drawing in the background */
				&& frm.document.showBackgroundImage) {
			cImg2X = (int) (ratioImageFond * imagePourFond
					.getWidth(null));
			cImg2Y = (int) (ratioImageFond * imagePourFond
					.getHeight(null));
			/* We draw the image resized to the requested dimensions */
			g2d.drawImage(imagePourFond, 0, 0, cImg2X, cImg2Y,
					frm.document.backgroundColor, null);
		}
		/* Draw a scaled copy of the figure's objects */
		try {
			CMathGrafDoc doc1 = frm.document;
			// The objects are written out and read back into a separate list, so scale() and the
			// non-interactive settings act on that list, not on frm.objectList.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataWriterStream dos = new DataWriterStream(baos);
			frm.objects.write(dos);
			dos.close();
			CListeObjets listeObjets = new CListeObjets(
					frm.objects);
			listeObjets.interactive = false;
			ByteArrayInputStream bais = new ByteArrayInputStream(baos
					.toByteArray());
			DataReaderStream dis = new DataReaderStream(bais);
			listeObjets.read(dis);
			dis.close();
			/* Scale the copied objects to the export size */
			listeObjets.scale(ratioImageFond);
			LatexFormatter mfw = new LatexFormatter(
					(int) (ratioImageFond * frm.dimensions.width),
					(int) (ratioImageFond * frm.dimensions.height));
			listeObjets.drawMarkers = false;
			listeObjets.extraOption = dlg.extraOptionCheckBox.isSelected();
			listeObjets.prepareLatex(frm.recalculate, mfw);
			/* Draw the objects on the image */
			listeObjets.draw(g2d, mfw,
					doc1.backgroundColor, doc1.opacity,
					true);
			/* Free resources */
			listeObjets.clear();
		} catch (java.io.IOException e2) {
		}
		// If copying throws IOException, it is ignored and the file is still written with whatever
		// has been drawn.
		image.flush(); // Save resources
		// PNG writer
		ImageWriter writer = null;
		ImageWriteParam writeParam = null;
		writer = ImageIO.getImageWritersByFormatName("png").next();
		writeParam = writer.getDefaultWriteParam();
		try {
			FileImageOutputStream output = new FileImageOutputStream(fPng);
			writer.setOutput(output);
			IIOMetadata imageMetaData = writer.getDefaultImageMetadata(
					new ImageTypeSpecifier(image), writeParam);
			// The standard javax_imageio_1.0 tree is edited; an existing Dimension node is reused,
			// otherwise a new one is appended.
			IIOMetadataNode root = (IIOMetadataNode) imageMetaData
					.getAsTree("javax_imageio_1.0");
			IIOMetadataNode dim = null;
			NodeList nodeList = root.getElementsByTagName("Dimension");
			if (nodeList != null && nodeList.getLength() > 0)
				dim = (IIOMetadataNode) nodeList.item(0);
			else {
				dim = new IIOMetadataNode("Dimension");
				root.appendChild(dim);
			}
			// Add the two child nodes : (HorizontalPixelSize and VerticalPixelSize)
			IIOMetadataNode hps = null;
			IIOMetadataNode vps = null;
			/* Pixel size attribute derived from the resolution */
			Float pixelSize = coeffRes / 25.4F;
			// The written value is coeffRes / 25.4, so a factor of 254 is written as "10.0".
			String szpixelSize = pixelSize.toString();
			nodeList = root.getElementsByTagName("HorizontalPixelSize");
			// Pixel sizes already present in the default metadata are kept; only missing ones
			// receive the computed value.
			if (nodeList == null || nodeList.getLength() == 0) {
				hps = new IIOMetadataNode("HorizontalPixelSize");
				hps.setAttribute("value", szpixelSize);
				dim.appendChild(hps);
			}
			nodeList = root.getElementsByTagName("VerticalPixelSize");
			if (nodeList == null || nodeList.getLength() == 0) {
				vps = new IIOMetadataNode("VerticalPixelSize");
				vps.setAttribute("value", szpixelSize);
				dim.appendChild(vps);
			}
			imageMetaData.setFromTree("javax_imageio_1.0", root);
			writer.write(null, new IIOImage(image, null, imageMetaData), writeParam);
			output.close();
		} catch (IOException ex2) {
			// A write failure shows ch45; the finally block disposes the writer in every case.
			frame.showMessage(translate("ch45"));
		} finally {
			writer.dispose();
		}
		dlg.fileChooser.setVisible(false);
		dlg.dispose();
	}

	/**
	 * File filter accepting directories and PNG files.
	 */
	class ImageFileFilter extends FileFilter {
		/**
		 * Whether the given file is accepted by this filter.
		 */
		@Override
		public boolean accept(final File f) {
			// Directories are accepted so the chooser can navigate into them; file names match
			// ".png" case-insensitively.
			if (f.isDirectory())
				return true;
			return f.getName().toLowerCase().endsWith(".png");
		}

		/**
		 * The description of this filter.
		 */
		@Override
		public String getDescription() {
			return (".png");
		}
	}
}
