package app.dialog;

import java.awt.Font;

import javax.swing.JButton;

import app.drawing.FontFactory;
import taldalix.MainApp;

/**
 * Bouton des boîtes de dialogue, police adaptée à l'échelle.
 */
public class ActionButton extends JButton {

	public ActionButton(MainApp app, String text) {
		super(text);
		// The double cast keeps the size ratio from being cut to a whole number by integer
		// division.
		setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
	}
}
