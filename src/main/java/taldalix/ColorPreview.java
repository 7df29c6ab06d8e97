/*
 * Swatch that paints the chosen color at the given opacity over a white rectangle inside a
 * two-pixel margin, so a low opacity shows as a paler tint.
 */
package taldalix;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Aperçu de la couleur courante avec son coefficient d'opacité
 */
public class ColorPreview extends JPanel {

	private Color color = Color.BLACK;
	private float alpha;

	public ColorPreview(MainApp owner, float alpha) {
		this.alpha = alpha;
		double pn = MainApp.getScaleFactor();
		setPreferredSize(new Dimension((int) (42 * pn), (int) (24 * pn)));
	}

	public void setAlpha(float alpha) {
		// Unlike setColor, this does not repaint; the new opacity shows on the next repaint.
		this.alpha = alpha;
	}

	public void setColor(Color c) {
		color = c;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Drawing on a copy keeps the composite change out of the caller's Graphics; the copy is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(Color.WHITE);
		g2.fillRect(2, 2, getWidth() - 4, getHeight() - 4);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2.setColor(color);
		g2.fillRect(2, 2, getWidth() - 4, getHeight() - 4);
		g2.dispose();
	}
}
