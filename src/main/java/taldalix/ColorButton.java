package taldalix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

import objets.CAffichageLieAPoint;

/**
 *
 * Bouton couleur associé à une boîte de dialogue de choix de couleurs pour
 * choisir la couleur d'une trace ou d'un lieu
 */
public class ColorButton
        extends JButton
        implements ActionListener,
        MouseListener {

    // Référence à la frame principale
    private MainApp owner;

    /**
     * Marges nulles pour le bouton
     */
    private static Insets NO_MARGIN = new Insets(0, 0, 0, 0);

    /**
     * Couleur courante du bouton (par défaut noir)
     */
    public Color color;

    public CAffichageLieAPoint target;

    /**
     * Construit un bouton couleur
     *
     * @param ownerA Frame parente (nécessaire pour la boîte de dialogue de
     * choix de couleurs)
     */
    public ColorButton(MainApp ownerA) {
        // The default colour until the user picks one in the chooser.
        color = Color.BLACK;
        owner = ownerA;
        setMargin(NO_MARGIN);
        // Matches the main panel so only the painted oval stands out.
        setBackground(owner.mainPanel.getBackground());
        addActionListener(this);
        addMouseListener(this);
        double pn = MainApp.getScaleFactor();
        setPreferredSize(new Dimension((int) (42 * pn), (int) (24 * pn)));
        setToolTipText(MainApp.getMessage("choixCouleurDlg1"));
        target = null;
    }

    /**
     * Associe un objet CAffichage au bouton couleur
     *
     * @param objetCible Objet CAffichageLieAPoint associé au bouton couleur
     */
    public void setTarget(CAffichageLieAPoint objetCible) {
        target = objetCible;
    }

    /**
     * Choix d'une nouvelle couleur à travers une boîte de dialogue de type Java
     * ColorChooser
     *
     * @param ev
     */
    public void actionPerformed(ActionEvent ev) {
        // The chooser instance is shared with the frame, so it is reset to this button's colour
        // before each use.
        JColorChooser cc = owner.colorChooser;
        cc.setColor(color);
        // The dialog is modal, so setVisible below blocks until the user closes it.
        JDialog dlg = JColorChooser.createDialog(owner, MainApp.getMessage("choixCouleurDlg1"), true, cc, null, null);
        dlg.setLocationRelativeTo(owner);
        dlg.setVisible(true);
        // Read after the dialog closes. The preview and any attached target get the same colour.
        color = cc.getColor();
        owner.opacityPanel.setPreviewColor(color);
        // On regarde si une cible a été attribuée au bouton
        if (target != null)
            target.color = color;
    }

    /**
     * Affichage du bouton
     *
     * @param g Graphics contexte graphic du bouton couleur
     */
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Forces the preferred size, (42, 24) × scale, on every paint.
        setSize(getPreferredSize());
        // Non-opaque, so super.paint leaves the background and only the border and oval show.
        setOpaque(false);
        super.paint(g);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Dimension d = getSize();
        g2.setColor(color);
        // The oval is inset by 4 px. A 42×24 button gives a 33×15 oval.
        g2.fillOval(4, 4, d.width - 9, d.height - 9);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        // Switches only when needed, to avoid redundant cursor updates.
        if (getCursor() != MainApp.HAND_CURSOR)
            setCursor(MainApp.HAND_CURSOR);
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
}
