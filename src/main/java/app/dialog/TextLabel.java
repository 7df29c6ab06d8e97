package app.dialog;

import java.awt.Font;

import javax.swing.JLabel;

import app.drawing.FontFactory;
import taldalix.MainApp;

/**
 * Étiquette des boîtes de dialogue, police adaptée à l'échelle.
 */
public class TextLabel extends JLabel {

	public TextLabel(MainApp app) {
		// The text is empty, and the scaled font is still set through the two-argument
		// constructor.
		this(app, "");
	}

	public TextLabel(MainApp app, String text) {
		super(text);
		setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
	}

	/**
	 * @param align Alignement horizontal (SwingConstants, 4 = à droite)
	 */
	public TextLabel(MainApp app, String text, int align) {
		// The delegated constructor sets the font, and only the alignment is added here.
		this(app, text);
		setHorizontalAlignment(align);
	}
}
