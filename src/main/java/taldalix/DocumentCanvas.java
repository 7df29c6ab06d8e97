package taldalix;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JPanel;

import app.tools.MouseTool;
import objets.CCommentaire;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CPointBaseEnt;

/**
 * Zone de dessin d'une figure : affiche l'image de la figure et transmet la souris
 * à l'outil en cours. Les déplacements sont transmis comme des glissements.
 */
public class DocumentCanvas extends JPanel implements MouseListener, MouseMotionListener, KeyListener, Printable {

	private Figure figure;
	/**
	 * Point invisible qui suit la souris : extrémité libre des prévisualisations
	 */
	public CPointBaseEnt point;

	public DocumentCanvas(Figure figure) {
		this.figure = figure;
		// This point lives in the figure's list from the start, so previews can refer to it.
		point = new CPointBaseEnt(figure.objects, null, true, Color.BLACK, true, 0, 0, true, "", 13, 0, false, 0, 0);
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		setFocusable(true);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The image is rebuilt whenever it is missing or no longer matches the canvas size.
		if (figure.offscreenImage == null || figure.offscreenImage.getWidth() != getWidth()
				|| figure.offscreenImage.getHeight() != getHeight())
			figure.repaintFigure();
		// Fond et image de fond si elle est affichée, puis couche de trace des macros, puis image
		// (transparente) de la figure
		g.setColor(figure.document.backgroundColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		if ((figure.document.backgroundImage != null) && figure.document.showBackgroundImage)
			g.drawImage(figure.document.backgroundImage, 0, 0, null);
		if (figure.traceImage != null)
			g.drawImage(figure.traceImage, 0, 0, null);
		g.drawImage(figure.offscreenImage, 0, 0, null);
		Graphics2D g2 = (Graphics2D) g;
		// Antialiasing is set only after the images are drawn, so it affects only the overlays
		// below.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		MainApp app = figure.app;
		// Prévisualisation et désignation ne concernent que la figure active
		if (app.getActiveFrame() == figure) {
			// Objects still under construction are drawn directly on the canvas, above the figure
			// image.
			app.pendingObjects.draw(g2, figure.context, figure.document.backgroundColor, figure.document.opacity, true);
			// Les objets désignés sont redessinés en rouge
			for (CElementBase e : app.selection)
				if (e instanceof CElementGraphique) {
					CElementGraphique el = (CElementGraphique) e;
					Color c = el.color;
					// The color is changed only for this draw and set back right after, so the
					// object keeps its own color.
					el.color = Color.RED;
					el.draw(g2, true, figure.document.backgroundColor, figure.document.opacity);
					el.color = c;
				}
		}
		CCommentaire com = figure.getEditedComment();
		// The bubble is drawn only when it has text. It sits 12 pixels from its position, with 3
		// pixels of padding.
		if (com.text.length() != 0) {
			FontMetrics fm = g2.getFontMetrics();
			int x = (int) com.xPos + 12;
			int y = (int) com.yPos + 12;
			g2.setColor(com.bgColor);
			g2.fillRect(x, y, fm.stringWidth(com.text) + 6, fm.getHeight() + 2);
			g2.setColor(com.color);
			g2.drawRect(x, y, fm.stringWidth(com.text) + 6, fm.getHeight() + 2);
			g2.drawString(com.text, x + 3, y + 1 + fm.getAscent());
		}
	}

	/**
	 * Imprime la figure sur une page, en haut à gauche de la zone imprimable
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		// The figure always fits on one page.
		if (pageIndex > 0)
			return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		// The drawing is moved to the printable area of the page, since the figure's coordinates
		// start at 0,0.
		g2.translate(pf.getImageableX(), pf.getImageableY());
		figure.objects.draw(g2, figure.context, figure.document.backgroundColor, figure.document.opacity, true);
		return PAGE_EXISTS;
	}

	private MouseTool tool() {
		return figure.app.currentTool;
	}

	public void mouseClicked(MouseEvent e) {
		if (tool() != null)
			tool().mouseClicked(e, figure);
	}

	public void mousePressed(MouseEvent e) {
		// The canvas takes the focus so that Enter and Escape reach keyPressed.
		requestFocusInWindow();
		if (tool() != null)
			tool().mousePressed(e, figure);
	}

	public void mouseReleased(MouseEvent e) {
		if (tool() != null)
			tool().mouseReleased(e, figure);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
		if (tool() != null)
			tool().mouseExited(e, figure);
	}

	/**
	 * Entrée termine la saisie en cours de l'outil (polygone...) ; Échap abandonne l'outil et
	 * revient à l'outil par défaut, qui déplace les points
	 */
	public void keyPressed(KeyEvent e) {
		// Both keys do nothing when no pointer mode is active.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && figure.app.pointerMode != null)
			figure.app.pointerMode.onValidate();
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE && figure.app.pointerMode != null) {
			figure.app.endTool();
			figure.app.setHint("");
			figure.app.updateToolButtons();
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		// The tracking point is moved before the tool sees the event, so the tool reads the new
		// position.
		point.setPosition(e.getX(), e.getY());
		if (tool() != null) {
			tool().mouseDragged(e, figure);
			// La prévisualisation suit le point de la souris
			tool().applyChanges(figure);
		}
	}

	public void mouseMoved(MouseEvent e) {
		// A move is handled as a drag, so previews follow the mouse without a button held.
		mouseDragged(e);
	}
}
