package taldalix;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JMenuItem;

import app.drawing.FontFactory;
import objets.CMathGrafDoc;
import ui.actions.ToolAction;

/**
 * Menu item wrapping a toolbar action, with a small scaled icon, app font,
 * and visibility rules based on {@link ToolAction#getCommandId()}.
 */
public class DocMenuItem extends JMenuItem {

    public static final Insets MENU_MARGIN = new Insets(0, 3, 0, 3);
    /// <summary>
    /// Référence à la frame principale
    /// </summary>
    public MainApp owner;
    public ToolAction action;

    /**
     * Item sans action (ne sera pas activé)
     * @param ownerA frame principale
     */
    public DocMenuItem(MainApp ownerA) {
        owner = ownerA;
        // The scale passed is fontSize / baseFontSize plus MainApp.getScaleFactor(). For
        // example, 14 / 12 + 1.0 gives about 2.17. This item has no action, so it is never enabled
        // by one.
        setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) owner.fontSize / (double) MainApp.baseFontSize + MainApp.getScaleFactor()));
    }

    public DocMenuItem(ToolAction anAction) {
        super(anAction);
        owner = anAction.frame;
        setMargin(MENU_MARGIN);
        setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) anAction.frame.fontSize / (double) MainApp.baseFontSize
                + MainApp.getScaleFactor()));
        if ((anAction != null) && anAction.icon != null) {
            // The icon is a quarter of the scale factor: a factor of 2.0 draws it at 0.5.
            setIcon(new ScaledIcon(0.25 * MainApp.getScaleFactor(), anAction.icon));
        }

        // Clears any tooltip the wrapped action set, so menu entries show no tooltip.
        setToolTipText(null);
    }

    public DocMenuItem(DocMenuItem menuItem) {
        // The copy shares the other item's action. It takes no icon, and its owner field stays
        // unset.
        super((ToolAction) menuItem.getAction());
        setMargin(MENU_MARGIN);
        setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) ((ToolAction) menuItem.getAction()).frame.fontSize
                / (double) MainApp.baseFontSize + MainApp.getScaleFactor()));
    }


    /// <summary>
    /// Rend l'item visible si sa commande est active dans doc (et dans donnees s'il est non nul)
    /// </summary>
    /// <param name="doc">le document courant</param>
    /// <returns>true si l'item est actif</returns>
    public boolean updateVisibility(CMathGrafDoc doc, CMathGrafDoc donnees) {
        if (getAction() != null) {
            int id = ((ToolAction) getAction()).getCommandId();
            // The non-short-circuit & evaluates both sides. A null donnees counts as active, so
            // only doc decides.
            if (doc.isCommandActive(id) & (donnees == null ? true : donnees.isCommandActive(id))) {
                setVisible(true);
                return true;
            } else {
                setVisible(false);
                return false;
            }
        } else {
            // Items without an action keep their current visibility and report inactive.
            return false;
        }
    }
}
