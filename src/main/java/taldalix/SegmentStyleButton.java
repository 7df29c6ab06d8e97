package taldalix;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JToggleButton;

/**
 * Bouton représentant un style de marque de segment
 * @see MainApp
 */
public class SegmentStyleButton
        extends JToggleButton
        implements MouseListener,
        ActionListener {

    /**
     * Référence à la frame principale
     */
    private MainApp owner;
    /**
     * Style de la marque des segments dont le bouton représente le style
     */
    private int style;

    /**
     * Marges du bouton
     */
    private static Insets MARGIN = new Insets(1, 1, 1, 1);

    /**
     * Construit un bouton style de marque de segment
     * @param ownerA référence à la frame principale
     * @param numstyle style de marque de segment représenté par le bouton
     * @see MainApp
     */
    public SegmentStyleButton(MainApp ownerA, int numstyle) {
        // The icon is at a quarter of the scale factor. Styles 0 to 3 have images. Any other value
        // gives an empty name, so the resource looked up is the bare "images/" path.
        super(new ScaledIcon(0.25 * MainApp.getScaleFactor(), MainApp.class.getResource("images/" + styleImageName(numstyle))));
        setMargin(MARGIN);
        owner = ownerA;
        style = numstyle;
        addMouseListener(this);
        addActionListener(this);
        setToolTipText(MainApp.getMessage("tipChoixStyleMarqueSegment"));
    }

    /**
     * Retourne le nom du fichier image pour le style  de la marque de segment
     * passé en paramètre
     * @param style Style de la marque de segment
     * @return Nom du fichier image associé au bouton
     */
    public static String styleImageName(int style) {
        // Style n maps to image StyleMarqueSegment(n+1).png.
        String name;
        switch (style) {
            case 0:
                name = "StyleMarqueSegment1.png";
                break;
            case 1:
                name = "StyleMarqueSegment2.png";
                break;
            case 2:
                name = "StyleMarqueSegment3.png";
                break;
            case 3:
                name = "StyleMarqueSegment4.png";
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
        // This tests the button's own cursor but changes the frame's cursor. The frame's cursor is
        // not restored on exit.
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
     * On informe la frame principale du nouveau style de marque de segment choisi
     * @param e ActionEvent
     * @see MainApp
     */
    public void actionPerformed(ActionEvent e) {
        // The selection is only stored on the frame. Nothing here redraws, and other buttons are
        // not deselected.
        owner.segmentMarkStyle = style;
    }
}
