package taldalix;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JToggleButton;

/**
 * Bouton représentant un style de flèche
 * @see MainApp
 */
public class ArrowStyleButton
        extends JToggleButton
        implements MouseListener,
        ActionListener {

    /**
     * Référence à la frame principale
     */
    private MainApp owner;
    /**
     * Style de flèche représenté par le bouton
     */
    private int arrowStyle;

    /**
     * Marges du bouton
     */
    private static Insets MARGIN = new Insets(1, 1, 1, 1);

    /**
     * Construit un bouton style de flèche
     * @param ownerA référence à la frame principale
     * @param numarrow style de flèche représenté par le bouton
     * @see MainApp
     */
    public ArrowStyleButton(MainApp ownerA, int numarrow) {
        // Unlike segment styles, arrow icons use the full scale factor. Styles 0 to 3 have images;
        // any other value yields an empty file name.
        super(new ScaledIcon(MainApp.getScaleFactor(), MainApp.class.getResource("images/" + arrowImageName(numarrow))));
        setMargin(MARGIN);
        owner = ownerA;
        arrowStyle = numarrow;
        addMouseListener(this);
        addActionListener(this);
        setToolTipText(MainApp.getMessage("tipChoixStyleFleche"));

    }

    /**
     * Retourne le nom du fichier image pour le style de flèche passé en
     * paramètre
     * @param arrow Style de la flèche
     * @return Nom du fichier image associé au bouton
     */
    public static String arrowImageName(int arrow) {
        // Style n maps to image StyleFleche(n+1).png.
        String name;
        switch (arrow) {
            case 0:
                name = "StyleFleche1.png";
                break;
            case 1:
                name = "StyleFleche2.png";
                break;
            case 2:
                name = "StyleFleche3.png";
                break;
            case 3:
                name = "StyleFleche4.png";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    /**
     * MouseClicked.
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * MouseEntered.
     * @param e MouseEvent
     */
    public void mouseEntered(MouseEvent e) {
        // This tests the button's own cursor but sets the frame's cursor.
        if (getCursor() != MainApp.HAND_CURSOR)
            owner.setCursor(MainApp.HAND_CURSOR);
    }

    /**
     * MouseExited.
     * @param e MouseEvent
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * MousePressed.
     * @param e MouseEvent
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * MouseReleased.
     * @param e MouseEvent
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Action faite lorsque l'utilisateur appuie sur le bouton.
     * On informe la frame principale du nouveau style de flèche choisi
     * @param e ActionEvent
     * @see MainApp
     */
    public void actionPerformed(ActionEvent e) {
        // The selection is only stored on the frame; nothing is redrawn here.
        owner.arrowStyle = arrowStyle;
    }
}
