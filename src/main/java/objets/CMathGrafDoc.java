package objets;

import app.drawing.ImageFormat;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.BitSet;
import java.util.Vector;

import javax.imageio.ImageIO;

import taldalix.MainApp;

/**
 * Document d'une figure : en-tête (taille, réglages, commandes actives, image de fond),
 * constructions (prototypes) et liste des objets.
 */
public class CMathGrafDoc {

	// En-tête et version du format des fichiers
	public static final String HEADER = "MathGrafDoc";
	/**
	 * read accepts this version and older ones and rejects a newer one.
	 */
	public static final int FORMAT_VERSION = 3;

	/**
	 * Présentation d'une nouvelle figure
	 */
	public class Vue {
		public int style;

		/**
		 * Only the disabled commands are reset; width, height and objects stay.
		 */
		public void initialize() {
			newDocument();
		}

		public void setDimensions(int w, int h) {
			width = w;
			height = h;
		}
	}

	public MainApp app;
	public Vue view = new Vue();
	public CListeObjets objects;
	public Vector<CPrototype> prototypes = new Vector<CPrototype>();
	public String name = "";
	public String filePath = "";
	// Texte associé à la figure, enregistré avec elle
	public String figureText = "";
	// Fichier cible d'un export (null s'il n'y en a pas)
	public String exportTarget;
	public boolean requiresSaveAs;
	public boolean modified;
	public int width;
	public int height;
	// Vrai si les commandes non désactivées sont offertes (niveaux)
	public boolean enabledTools = true;
	// Commandes désactivées, par identifiant
	private BitSet inactiveCommands = new BitSet();
	// Couleur de fond et opacité passées au dessin des objets
	public Color backgroundColor = Color.white;
	// Opacité des surfaces : celle que montre d'abord le panneau de style
	public float opacity = 0.2f;
	// Couleur et épaisseur des traces
	public Color traceColor = Color.black;
	public float traceStroke = 1f;
	// Taille (comme CElementGraphique.nameSize) des noms saisis dans la figure : 12 points
	public int baseParameter = 1;
	public Image backgroundImage;
	public int backgroundImageId = -1;
	public byte backgroundImageFormat;
	public boolean showBackgroundImage = true;
	public boolean useOffscreenImage;
	public boolean hasRenderedBackground;

	public CMathGrafDoc(MainApp app) {
		this.app = app;
		objects = new CListeObjets(this, null);
	}

	public void setModified(boolean b) {
		modified = b;
	}

	/**
	 * Remet à zéro les commandes désactivées du document (nouvelle figure, ou onglet des outils
	 * des options de la figure avant d'y appliquer ses choix) ; les objets restent
	 */
	public void newDocument() {
		inactiveCommands.clear();
	}

	public boolean isCommandActive(int id) {
		return !inactiveCommands.get(id);
	}

	public void setCommandActive(int id, boolean active) {
		inactiveCommands.set(id, !active);
	}

	/**
	 * Indique si un prototype autre que except porte déjà le nom s
	 */
	public boolean hasNameConflict(String s, CPrototype except) {
		for (CPrototype p : prototypes)
			if ((p != except) && p.name.equals(s)) return true;
		return false;
	}

	/**
	 * The field order here is the file format; read must follow it exactly.
	 */
	public void write(DataWriterStream out) throws IOException {
		out.writeUTF(HEADER);
		out.writeInt(FORMAT_VERSION);
		out.writeUTF(name);
		out.writeUTF(figureText);
		out.writeInt(view.style);
		out.writeInt(width);
		out.writeInt(height);
		out.writeBoolean(enabledTools);
		// Each long of the BitSet is written as its high then its low 32 bits; with no disabled
		// command the count is 0.
		long[] bits = inactiveCommands.toLongArray();
		out.writeInt(bits.length);
		for (long b : bits) {
			out.writeInt((int) (b >>> 32));
			out.writeInt((int) b);
		}
		// getRGB includes alpha, which new Color(rgb, true) keeps on read.
		out.writeInt(backgroundColor.getRGB());
		out.writeInt(traceColor.getRGB());
		writeImage(out);
		out.writeBoolean(showBackgroundImage);
		out.writeInt(prototypes.size());
		for (CPrototype p : prototypes) p.write(out);
		objects.write(out);
	}

	/**
	 * Lit un document écrit par write ; les objets lus remplacent ceux de la liste
	 */
	public void read(DataReaderStream in) throws IOException {
		if (!in.readUTF().equals(HEADER)) throw new IOException(HEADER);
		if (in.readInt() > FORMAT_VERSION) throw new IOException(HEADER);
		name = in.readUTF();
		figureText = in.readUTF();
		view.style = in.readInt();
		width = in.readInt();
		height = in.readInt();
		enabledTools = in.readBoolean();
		long[] bits = new long[in.readInt()];
		for (int i = 0; i < bits.length; i++)
			bits[i] = ((long) in.readInt() << 32) | (in.readInt() & 0xffffffffL);
		inactiveCommands = BitSet.valueOf(bits);
		backgroundColor = new Color(in.readInt(), true);
		traceColor = new Color(in.readInt(), true);
		readImage(in);
		showBackgroundImage = in.readBoolean();
		prototypes.clear();
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			CPrototype p = new CPrototype();
			p.read(in);
			prototypes.add(p);
		}
		// Cleared first so the file's objects replace the current ones instead of adding to them.
		objects.clear();
		objects.read(in);
		// A document just read matches its file.
		modified = false;
	}

	// The background image is stored as PNG bytes, preceded by their count (0: no image).
	private void writeImage(DataWriterStream out) throws IOException {
		if (backgroundImage == null) {
			out.writeInt(0);
			return;
		}
		// Drawing into a new ARGB buffer gives ImageIO a BufferedImage whatever the Image type,
		// with transparency kept.
		BufferedImage bi = new BufferedImage(backgroundImage.getWidth(null), backgroundImage.getHeight(null),
				BufferedImage.TYPE_INT_ARGB);
		bi.getGraphics().drawImage(backgroundImage, 0, 0, null);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(bi, "png", bytes);
		out.writeInt(bytes.size());
		out.write(bytes.toByteArray());
	}

	private void readImage(DataReaderStream in) throws IOException {
		byte[] bytes = new byte[in.readInt()];
		// A count of 0 means no image, as writeImage writes it.
		if (bytes.length == 0) {
			backgroundImage = null;
			return;
		}
		in.readFully(bytes);
		backgroundImage = ImageIO.read(new ByteArrayInputStream(bytes));
	}
}
