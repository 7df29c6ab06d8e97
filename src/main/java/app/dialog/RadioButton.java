package app.dialog;

import java.awt.Font;

import javax.swing.JRadioButton;

import app.drawing.FontFactory;
import taldalix.MainApp;

/**
 * Bouton radio des boîtes de dialogue, police adaptée à l'échelle.
 */
public class RadioButton extends JRadioButton {

	public RadioButton(MainApp app, String text) {
		super(text);
		// The scale is the double ratio of app.fontSize to baseFontSize, with the scale factor
		// added rather than multiplied.
		setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
	}
}
