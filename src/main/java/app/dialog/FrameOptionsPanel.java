/*
 * Options tab holding the drawing area's width and height in pixels, initialised from the canvas's
 * current size. apply validates both numbers, and only when they differ from the current size does
 * it resize the canvas, record the size in the document and repack the window, returning whether
 * it did so.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import taldalix.Figure;

/**
 * Onglet du cadre : largeur et hauteur de la zone de dessin de la figure.
 */
public class FrameOptionsPanel extends BasePanel {

	private TextField widthField;
	private TextField heightField;

	public FrameOptionsPanel(Figure fig) {
		super(fig);
		widthField = new TextField(app.app, 6);
		widthField.setText(Integer.toString(app.canvas.getWidth()));
		heightField = new TextField(app.app, 6);
		heightField.setText(Integer.toString(app.canvas.getHeight()));
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets.top = c.insets.bottom = c.insets.left = c.insets.right = 5;
		BaseDialog.setConstraints(c, 0, 0, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.EAST);
		add(new TextLabel(app.app, BaseDialog.getString("optionsLargeur")), c);
		BaseDialog.setConstraints(c, 1, 0, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(widthField, c);
		BaseDialog.setConstraints(c, 0, 1, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.EAST);
		add(new TextLabel(app.app, BaseDialog.getString("optionsHauteur")), c);
		BaseDialog.setConstraints(c, 1, 1, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(heightField, c);
	}

	/**
	 * Une taille illisible ou non positive laisse la taille actuelle.
	 */
	public boolean apply() {
		int w, h;
		// Both numbers are parsed in one try, so an unreadable width or height drops both and
		// nothing changes.
		try {
			w = Integer.parseInt(widthField.getText().trim());
			h = Integer.parseInt(heightField.getText().trim());
		} catch (NumberFormatException e) {
			return false;
		}
		// A size equal to the current one also returns false, so true means a change was applied;
		// e.g. 0 x 400 is refused.
		if (w <= 0 || h <= 0 || (w == app.canvas.getWidth() && h == app.canvas.getHeight()))
			return false;
		app.canvas.setPreferredSize(new Dimension(w, h));
		app.document.width = w;
		app.document.height = h;
		// pack lets the window adopt the canvas's new preferred size, which setPreferredSize alone
		// does not trigger.
		app.pack();
		return true;
	}

	public String getTitle() {
		return BaseDialog.getString("optionsCadre");
	}
}
