/*
 * Places a raster image as a display element. layout sizes the bounds from the image's pixel
 * dimensions, and drawText paints the image at the bounds' corner. write re-encodes the image as
 * PNG through an ARGB buffer and prefixes the bytes with their length. read and readData take that
 * byte block back and decode it with ImageIO. The imageFormat byte is stored and restored
 * alongside the image, while the written bytes are always PNG.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Image placée comme un affichage : son coin est en (xPos + dx, yPos + dy) selon l'alignement.
 * Elle est enregistrée au format PNG.
 */
public class CImage extends CAffichageLieAPoint {

	// Format de l'image d'origine
	public byte imageFormat;
	public Image image;

	public CImage() {
		super();
	}

	public CImage(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, double xPos, double yPos,
			double dx, double dy, boolean masked, CPointAncetre linkedPoint, int fontSize, int border, boolean fillBg,
			Color bgColor, byte imageFormat, Image image, int hAlign, int vAlign) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, border, fillBg, bgColor, hAlign, vAlign);
		this.imageFormat = imageFormat;
		this.image = image;
	}

	public long getNature() {
		return 536870912L;
	}

	// An image shows no text
	public String getDisplayText() {
		return "";
	}

	protected void layout() {
		setBounds(image.getWidth(null), image.getHeight(null));
	}

	protected void drawText(Graphics2D g) {
		g.drawImage(image, bounds.x, bounds.y, null);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CImage(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class), hidden,
				color, xPos, yPos, dx, dy, masked, (CPointAncetre) l2.getElement(l.indexOf(linkedPoint), CPointAncetre.class),
				fontSize, border, fillBg, bgColor, imageFormat, image, hAlign, vAlign);
	}

	public String getDescription() {
		return getDesignation() + " " + image.getWidth(null) + "x" + image.getHeight(null);
	}

	private void readImage(byte[] b) throws IOException {
		image = ImageIO.read(new ByteArrayInputStream(b));
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		imageFormat = in.readByte();
		// The length prefix gives the exact buffer size, and readFully fills it completely or
		// fails with an EOFException.
		byte[] b = new byte[in.readIndex()];
		in.readFully(b);
		readImage(b);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		imageFormat = in.readByte();
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		readImage(b);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeByte(imageFormat);
		// Drawing into a TYPE_INT_ARGB buffer turns any Image into one ImageIO can encode, and the
		// alpha channel keeps transparency.
		BufferedImage bi = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		g.drawImage(image, 0, 0, null);
		// The Graphics2D is disposed before encoding because the pixels are already in the buffer.
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(bi, "png", bytes);
		// The size goes first so that the reader can allocate an array of exactly that length
		// before reading the bytes.
		out.writeInt(bytes.size());
		out.write(bytes.toByteArray());
	}
}
