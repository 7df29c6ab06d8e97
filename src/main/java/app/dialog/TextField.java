package app.dialog;

import java.awt.Font;

import javax.swing.JTextField;

import app.drawing.FontFactory;
import taldalix.MainApp;

/**
 * Barre de saisie personnalisée.
 */
public class TextField extends JTextField {

	private static final long VERSION = 1L;

	/**
     * Constructeur.
     * @param mapp Frame propriétaire.
     */
    public TextField(MainApp mapp) {
        super();
        // The cast to double avoids integer division. For example, fontSize 14, base 12 and scale
        // 1 give about 2.17, where integer division would give 14/12 = 1.
        setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) mapp.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
    }

    /**
     * Constructeur.
     * @param mapp Frame propriétaire
     * @param columns Le nombre de colonnes.
     */
    public TextField(MainApp mapp, int columns) {
        super(columns);
        setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) mapp.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
    }

    /**
     * Nombre saisi ; NumberFormatException si le texte n'en est pas un.
     */
    public float getFloatValue() {
        return Float.parseFloat(getText().trim());
    }

}
