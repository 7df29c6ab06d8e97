package taldalix;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SpringLayout;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import app.drawing.LatexFormatter;
import io.DataReaderStream;
import io.DataWriterStream;
import objets.CCommentaire;
import objets.CListeObjets;
import objets.CMacro;
import objets.CMathGrafDoc;
import objets.CSousListeObjets;

/**
 * Fenêtre interne d'une figure : son document, sa liste d'objets, la zone de dessin
 * et la ligne d'état.
 */
public class Figure extends javax.swing.JInternalFrame {

	public static int defaultWidth = 700;
	public static int defaultHeight = 500;

	public MainApp app;
	public CMathGrafDoc document;
	public CListeObjets objects;
	public DocumentCanvas canvas;
	/**
	 * Taille de la zone de dessin
	 */
	public Dimension dimensions;
	public LatexFormatter context;
	public StatusBar statusBar;
	public History history;
	public String fileName;
	public SpringLayout springLayout;
	public Printable printable;
	/**
	 * Image de la figure affichée par la zone de dessin, et son contexte de dessin
	 */
	public BufferedImage offscreenImage;
	public Graphics2D stamp;
	/**
	 * Vrai si seul l'objet le plus proche est désigné (les points ne servent pas d'ancre)
	 */
	public boolean singleMode = false;
	/**
	 * Couche de trace des macros, peinte par la zone de dessin sous l'image de la figure,
	 * et son contexte de dessin
	 */
	public BufferedImage traceImage;
	public Graphics2D traceGraphics;
	/**
	 * Fil de l'animation d'une macro en cours, ou null
	 */
	public Thread animationThread;
	/**
	 * Vrai pendant l'animation d'une macro ; passé aux recalculs des objets animés
	 */
	public boolean animating;
	/**
	 * Vrai pendant une trace automatique ; passé aux recalculs des objets tracés
	 */
	public boolean recalculate;
	/**
	 * Macro en cours d'exécution, ou null
	 */
	public CMacro runningMacro;
	/**
	 * Points marqués pour la trace : chacune de leurs positions reste sur la couche de trace
	 */
	public CSousListeObjets tracedObjects = new CSousListeObjets();
	/**
	 * Taille des textes proposée pour les prochains affichages
	 */
	public int textSize = 13;
	/**
	 * Bulle de désignation affichée près de la souris
	 */
	private CCommentaire editedComment;
	// Construction en cours de définition : sources graphiques (dans l'ordre),
	// sources numériques et objets finaux
	public CListeObjets workList = new CListeObjets();
	public CListeObjets constants = new CListeObjets();
	public CListeObjets selected = new CListeObjets();
	// Niveau propre à la figure (il l'emporte sur celui des préférences), ou null
	public CMathGrafDoc level;

	public Figure(MainApp app, String title, CMathGrafDoc doc, int width, int height) {
		// The frame can be resized, closed, maximized and iconified.
		super(title, true, true, true, true);
		this.app = app;
		document = doc;
		objects = doc.objects;
		dimensions = new Dimension(width, height);
		context = new LatexFormatter(width, height);
		history = new History();
		// The bubble text size follows the screen scale.
		editedComment = new CCommentaire(objects, null, false, Color.BLACK, 0, 0, 0, 0, false, null,
				(int) (12 * MainApp.getScaleFactor()), 1, true, new Color(255, 249, 208), "", 0, 0);
		canvas = new DocumentCanvas(this);
		canvas.setPreferredSize(new Dimension(width, height));
		// Printing is done by the canvas.
		printable = canvas;
		statusBar = new StatusBar();
		JLayeredPane pane = new JLayeredPane();
		springLayout = new SpringLayout();
		pane.setLayout(springLayout);
		pane.add(canvas, JLayeredPane.DEFAULT_LAYER);
		pane.add(statusBar, JLayeredPane.DEFAULT_LAYER);
		// The canvas sits at the top left, and the status bar below it with the same width. The
		// pane's east and south edges follow the canvas and the status bar, so pack sizes the
		// frame from the canvas's preferred size.
		springLayout.putConstraint(SpringLayout.WEST, canvas, 0, SpringLayout.WEST, pane);
		springLayout.putConstraint(SpringLayout.NORTH, canvas, 0, SpringLayout.NORTH, pane);
		springLayout.putConstraint(SpringLayout.WEST, statusBar, 0, SpringLayout.WEST, pane);
		springLayout.putConstraint(SpringLayout.NORTH, statusBar, 0, SpringLayout.SOUTH, canvas);
		springLayout.putConstraint(SpringLayout.EAST, statusBar, 0, SpringLayout.EAST, canvas);
		springLayout.putConstraint(SpringLayout.EAST, pane, 0, SpringLayout.EAST, canvas);
		springLayout.putConstraint(SpringLayout.SOUTH, pane, 0, SpringLayout.SOUTH, statusBar);
		setContentPane(pane);
		canvas.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The three size holders are kept equal to the real canvas size after each resize.
				dimensions.setSize(canvas.getWidth(), canvas.getHeight());
				context.setSize(canvas.getWidth(), canvas.getHeight());
				document.view.setDimensions(canvas.getWidth(), canvas.getHeight());
			}
		});
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameActivated(InternalFrameEvent e) {
				Figure.this.app.updateState();
			}

			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				// The window's menu entry goes when the frame closes, before the application state
				// is updated.
				removeFromWindowMenu();
				Figure.this.app.updateState();
			}
		});
		pack();
		setVisible(true);
	}

	/**
	 * La mise en page garde les tailles de sa dernière disposition : elle est refaite pour que
	 * la fenêtre prenne la taille voulue de la zone de dessin
	 */
	@Override
	public void pack() {
		getContentPane().invalidate();
		getContentPane().doLayout();
		super.pack();
	}

	/**
	 * Nom du fichier sans répertoire ni extension, ou le titre s'il n'y a pas de fichier
	 */
	public String getDefaultName() {
		if (fileName == null)
			return getTitle();
		String name = new File(fileName).getName();
		int i = name.lastIndexOf('.');
		// i > 0 keeps a name that begins with a dot whole. For example "dir/a.b.fig" gives "a.b",
		// and ".fig" stays ".fig".
		return i > 0 ? name.substring(0, i) : name;
	}

	/**
	 * Donne le clavier à la zone de dessin (Entrée termine l'outil en cours)
	 */
	public void activate() {
		canvas.requestFocusInWindow();
	}

	public CCommentaire getEditedComment() {
		return editedComment;
	}

	/**
	 * Retire la mise en évidence des objets et la bulle de désignation
	 */
	public void deselectAll() {
		app.selection.clear();
		editedComment.setText("");
	}

	/**
	 * Après suppression ou avant relecture d'objets : les objets provisoires et désignés
	 * ne sont plus valables
	 */
	public void resetState() {
		// The selection and bubble are cleared first, then the pending objects.
		deselectAll();
		app.pendingObjects.clear();
	}

	/**
	 * La figure est à enregistrer
	 */
	public void markChanged() {
		document.setModified(true);
	}

	/**
	 * Code de la figure : le document en base64 MIME, relu par GraphicsConfig.decode
	 */
	public String serialize() throws IOException {
		// The current state of the document, not the step shown by the history.
		return Base64.getMimeEncoder().encodeToString(history.snapshot());
	}

	/**
	 * Après la relecture des objets
	 */
	public void finishReload() {
		repaintFigure();
	}

	/**
	 * Redessine tous les objets dans l'image de la figure
	 */
	public void repaintFigure() {
		resetFigure();
		// The image is cleared before every full redraw, so nothing is left over from earlier
		// drawings.
		objects.draw(stamp, context, document.backgroundColor, document.opacity, app.hitFilter);
	}

	/**
	 * Recalcule tous les objets puis redessine la figure
	 */
	public void recalculate() {
		objects.updateAll(false, context);
		repaintFigure();
	}

	/**
	 * Efface l'image de la figure (recréée à la taille de la zone de dessin). Son fond est
	 * transparent : la zone de dessin peint dessous le fond puis la couche de trace.
	 */
	public void resetFigure() {
		// At least 1 pixel, because BufferedImage refuses a zero width or height, as happens
		// before the canvas is laid out.
		int w = Math.max(1, canvas.getWidth());
		int h = Math.max(1, canvas.getHeight());
		// The image and its graphics are reused while the size is unchanged. The old graphics are
		// disposed before they are replaced.
		if (offscreenImage == null || offscreenImage.getWidth() != w || offscreenImage.getHeight() != h) {
			if (stamp != null)
				stamp.dispose();
			offscreenImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			stamp = offscreenImage.createGraphics();
			stamp.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					app.antialiasing ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		// Clear makes every pixel fully transparent. SrcOver is restored so that later drawing
		// blends normally.
		stamp.setComposite(AlphaComposite.Clear);
		stamp.fillRect(0, 0, w, h);
		stamp.setComposite(AlphaComposite.SrcOver);
		canvas.repaint();
	}

	/**
	 * Efface la couche de trace (recréée à la taille de la zone de dessin)
	 */
	public void clearLayers() {
		int w = Math.max(1, canvas.getWidth());
		int h = Math.max(1, canvas.getHeight());
		if (traceImage == null || traceImage.getWidth() != w || traceImage.getHeight() != h) {
			if (traceGraphics != null)
				traceGraphics.dispose();
			traceImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			traceGraphics = traceImage.createGraphics();
			// The trace layer is always antialiased, whatever the application setting.
			traceGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		traceGraphics.setComposite(AlphaComposite.Clear);
		traceGraphics.fillRect(0, 0, w, h);
		traceGraphics.setComposite(AlphaComposite.SrcOver);
		canvas.repaint();
	}

	/**
	 * Dessine les points marqués pour la trace à leur position actuelle sur la couche de trace
	 */
	public void drawTraces() {
		if (tracedObjects.isEmpty()) return;
		// The trace layer is created on first use.
		if (traceGraphics == null) clearLayers();
		tracedObjects.drawTrace(traceGraphics, context, document.traceColor, document.traceStroke, true);
		canvas.repaint();
	}

	/**
	 * Début d'une trace automatique : la couche de trace repart vide
	 */
	public void beginAnimation() {
		// Clearing first means an animation never adds to the traces of an earlier one.
		clearLayers();
		animating = true;
		recalculate = true;
	}

	/**
	 * Fin d'une trace automatique : la trace reste affichée jusqu'au prochain effacement
	 */
	public void endAnimation() {
		animating = false;
		recalculate = false;
		canvas.repaint();
	}

	/**
	 * Recommence la définition d'une construction : plus de sources ni d'objets finaux
	 */
	public void reinitialize() {
		workList.clear();
		constants.clear();
		selected.clear();
		deselectAll();
		repaintFigure();
	}

	private void removeFromWindowMenu() {
		// Going backwards means a removal does not shift the indexes still to be visited.
		for (int i = app.windowMenu.getMenuComponentCount() - 1; i >= 0; i--)
			if (app.windowMenu.getMenuComponent(i) instanceof WindowMenuItem
					&& ((WindowMenuItem) app.windowMenu.getMenuComponent(i)).documentWindow == this)
				app.windowMenu.remove(i);
	}

	/**
	 * Ligne d'état en bas de la figure
	 */
	public static class StatusBar extends JLabel {
		public StatusBar() {
			super(" ");
			setOpaque(true);
			setBackground(new Color(240, 240, 240));
		}

		public void setMessage(String message) {
			// An empty message is replaced by a space so the label keeps its height.
			setText(message.length() == 0 ? " " : message);
		}
	}

	/**
	 * Historique de la figure : une copie du document par étape, avec son libellé
	 */
	public class History {
		/**
		 * states and labels always have the same size. Step i is states[i] with labels[i].
		 */
		public Vector<byte[]> states = new Vector<byte[]>();
		public Vector<String> labels = new Vector<String>();
		/**
		 * Rang de l'étape affichée ; les étapes suivantes sont celles que Refaire rétablit
		 */
		public int current = -1;

		/**
		 * Recommence l'historique à l'état actuel du document
		 */
		public void initialize() throws IOException {
			states.clear();
			labels.clear();
			states.add(snapshot());
			labels.add("");
			current = 0;
		}

		/**
		 * Enregistre l'étape label, marque le document modifié et l'affiche
		 */
		public void record(String label) {
			try {
				// Recording after an undo drops the steps that could have been redone.
				while (states.size() > current + 1) {
					states.remove(current + 1);
					labels.remove(current + 1);
				}
				states.add(snapshot());
				labels.add(label);
				current = states.size() - 1;
			} catch (IOException e) {
				e.printStackTrace();
			}
			document.setModified(true);
			statusBar.setMessage(label);
		}

		public boolean canUndo() {
			return current > 0;
		}

		public boolean canRedo() {
			return current < states.size() - 1;
		}

		/**
		 * Revient à l'étape précédente ; renvoie false s'il n'y en a pas
		 */
		public boolean undo() {
			// restore runs only when there is a step to go back to.
			return canUndo() && restore(current - 1);
		}

		/**
		 * Rétablit l'étape annulée en dernier ; renvoie false s'il n'y en a pas
		 */
		public boolean redo() {
			return canRedo() && restore(current + 1);
		}

		/**
		 * Reads step i into the document. current changes only when the reading succeeded.
		 */
		private boolean restore(int i) {
			try {
				DataReaderStream in = new DataReaderStream(new ByteArrayInputStream(states.get(i)));
				document.read(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			current = i;
			// The pending and selected objects belong to the state before reading, so they are
			// dropped before recalculating.
			resetState();
			objects.updateAll(false, context);
			// A restored step is marked modified even when it equals the saved file.
			document.setModified(true);
			statusBar.setMessage(labels.get(i));
			repaintFigure();
			return true;
		}

		private byte[] snapshot() throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataWriterStream w = new DataWriterStream(out);
			document.write(w);
			// The writer is closed first, so that everything it buffered is in out.
			w.close();
			return out.toByteArray();
		}
	}
}
