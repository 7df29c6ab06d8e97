/*
 * Check box whose font scale is fontSize / baseFontSize plus getScaleFactor(); for example, 18, 12
 * and a factor of 1 give 2.5.
 */
package app.dialog;

import java.awt.Font;

import javax.swing.JCheckBox;

import app.drawing.FontFactory;
import taldalix.MainApp;

/**
 * Case à cocher des boîtes de dialogue, police adaptée à l'échelle.
 */
public class CheckBox extends JCheckBox {

	public CheckBox(MainApp app) {
		this(app, "", false);
	}

	public CheckBox(MainApp app, String text) {
		this(app, text, false);
	}

	public CheckBox(MainApp app, String text, boolean selected) {
		super(text, selected);
		setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
	}
}
