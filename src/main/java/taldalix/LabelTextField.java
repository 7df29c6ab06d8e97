/*
 * Holds a small text field that floats over a Figure so the user can type a name for a newly
 * placed point or line. attachTo selects the element and hides the field, and reposition then
 * places it near that element and gives it focus. keyPressed checks the name against the figure's
 * object list, applies it, records a history step and hides the field. When a point tied to a
 * bipoint is named, the field moves on to the other point of that bipoint if that point still has
 * no name.
 */
package taldalix;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.SpringLayout;

import app.dialog.BaseDialog;
import app.drawing.FontFactory;
import objets.CDroite;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CPointLieBipoint;

/**
 * Champ de texte servant à saisir le nom donné à un objet
 */
public class LabelTextField extends JTextField implements KeyListener, FocusListener {
    /**
     * Figure that hosts the field; its layout, objects, history and document are all used when
     * placing and naming.
     */
    private Figure figure;
    /**
     * Element being named, or null before the first attachTo; reposition does nothing while it is
     * null.
     */
    private CElementGraphique element;

    public LabelTextField(Figure figure) {
        super(2);
        // The font size is the label font size multiplied by the scale factor and truncated to an
        // int.
        setFont(FontFactory.createSansFont((int) (MainApp.getScaleFactor() * MainApp.labelFontSize),
                Font.PLAIN,
                -1.0));
        this.figure = figure;
        element = null;
        addKeyListener(this);
        addFocusListener(this);
    }

    /**
     * Only hides the field and swaps the target; reposition must be called afterwards to show the
     * field again.
     */
    public final void attachTo(CElementGraphique element) {
        hideField();
        this.element = element;
    }

    public final void hideField() {
        this.setVisible(false);
    }

    public final void reposition() {
        if (element == null) {
            return;
        }
        // Il peut s'agir d'une droite ou d'un point, qui n'est ptas forcément
        // un point ancêtre (Cas d'un point sur un bipoint)
        CPointAncetre p = element.isOfType(360777253119L)
                ? (CPointAncetre) element : null;
        // Anything that fails the isOfType test is cast to CDroite, so the element must be either
        // a point passing that test or a CDroite.
        CDroite d = element.isOfType(360777253119L)
                ? null : (CDroite) element;
        // Si l'objet est caché, ne réaffiche pas le textField
        if (p != null ? p.masked
                : d.masked) {
            // A masked element gets no field: it is taken out of the figure and stays hidden.
            this.figure.remove(this);
            return;
        }
        // Removing before adding keeps the field from being added twice when reposition runs
        // repeatedly.
        this.figure.remove(this);
        this.setText("");
        this.figure.add(this, new Integer(399));

        int w = this.getPreferredSize().width;
        int h = this.getPreferredSize().height + 3;
        int shiftX = w / 2;
        // Centres the field horizontally on the anchor; for example w = 40 gives shiftX = 20, so a
        // point at x = 100 puts the field at 80.
        int x = ((p != null) ? (int) (p.x - shiftX)
                : (int) (d.labelX - d.offsetX - shiftX));
        int figw = this.figure.dimensions.width;
        int figh = this.figure.dimensions.height;
        // A field that overflows the right edge moves a further half width to the left, and one
        // that starts left of zero moves half a width to the right.
        if (x + w > figw) {
            x -= shiftX;
        } else if (x < 0) {
            x += shiftX;
        }

        // A point's field starts 10 pixels below it, while a line uses its label position minus
        // its offset.
        int y = (p != null) ? (int) (p.y + 10.0)
                : (int) (d.labelY - d.offsetY);
        if (y > figh - h) {
            // Near the bottom edge, a point's field moves up by two heights so it sits above the
            // point, and a line's field moves up by one height.
            y -= ((p != null) ? 2 * h : h);
        }

        this.figure.springLayout.putConstraint(SpringLayout.WEST, this, x, SpringLayout.WEST, this.figure);
        this.figure.springLayout.putConstraint(SpringLayout.NORTH, this, y, SpringLayout.NORTH, this.figure);

        this.figure.validate();
        this.setVisible(true);
        this.requestFocus();
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        CListeObjets lo = figure.objects;
        String nom = this.getText();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // On an invalid name the field stays open with its text, so the user can correct it.
            if (!lo.isValidName(nom)) {
                BaseDialog.showMessage(MainApp.getMessage("ch19"));
                return;
            } else if (lo.isNameUsed(this.element, nom)) {
                BaseDialog.showMessage(MainApp.getMessage("ch20"));
                this.requestFocus();
                return;
            }
            this.element.setName(nom);
            this.figure.history.record(MainApp.getMessage("chaineOutil67"));
            // Met à jour le paramètre de base de l'élément à partir de celui du document
            this.element.baseParameter = this.figure.document.baseParameter;
            this.element.updateName();
            setVisible(false);

            figure.repaintFigure();
            // On essaie d'associer un autre label à l'autre point si c'est un point
            // lié à un bipoint
            if (element.getClass() == CPointLieBipoint.class) {
                CPointLieBipoint pblc = (CPointLieBipoint) element;
                // pointIndex 1 selects point 2, and any other index selects point 1.
                CPointLieBipoint pDeposeElement = pblc.bipoint.getPoint(pblc.pointIndex == 1 ? 2 : 1);
                if (pDeposeElement != null) // Petite sécurité
                {
                    if (!pDeposeElement.nameHidden
                         &&
                            (pDeposeElement.getName()).isEmpty()
                            && !pDeposeElement.masked) {
                        this.attachTo(pDeposeElement);
                        reposition(); // N'oublie pas de le repositionner
                    }
                }
            }
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Escape hides the field and leaves the element's name unchanged.
            this.setVisible(false);
        }
    }

    public void keyReleased(KeyEvent e) {
    }
}
