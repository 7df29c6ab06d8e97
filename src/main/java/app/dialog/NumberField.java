/*
 * Formatted text field for numbers. Its font scale is app.fontSize divided by
 * MainApp.baseFontSize, plus the scale factor. For example, 15/12 gives 1.25 plus that factor. The
 * second constructor also gives the field a NumberFormat.
 */
package app.dialog;

import java.awt.Font;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;

import app.drawing.FontFactory;
import taldalix.MainApp;

/**
 * Champ de saisie de nombre utilisant une police de taille adaptée.
 */
public class NumberField extends JFormattedTextField {
    public NumberField(MainApp app) {
        super();
        super.setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN,(double)app.fontSize/MainApp.baseFontSize+MainApp.getScaleFactor()));
    }
    public NumberField(MainApp app, NumberFormat nf) {
        super(nf);
	    super.setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN,(double)app.fontSize/MainApp.baseFontSize+MainApp.getScaleFactor()));
    }
}
