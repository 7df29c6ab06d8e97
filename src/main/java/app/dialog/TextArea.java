package app.dialog;

import java.awt.Font;

import javax.swing.JTextArea;

import app.drawing.FontFactory;
import taldalix.MainApp;

/**
 * Zone de texte des boîtes de dialogue, police adaptée à l'échelle.
 */
public class TextArea extends JTextArea {

	public TextArea(MainApp app) {
		super();
		// This uses the same scaled sans font as the other dialog widgets, so text sizes match.
		setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
	}
}
