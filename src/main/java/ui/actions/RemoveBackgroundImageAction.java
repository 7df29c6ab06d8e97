/*
 * Clears the active figure's background image after the user confirms, then redraws the figure. It
 * does nothing without an active figure, and it reports the tool unavailable when no image is set.
 */
package ui.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CMathGrafDoc;

/**
 * Action to remove the background image
 */
public class RemoveBackgroundImageAction extends ToolAction {

    public RemoveBackgroundImageAction(MainApp frame) {
        super(frame, null, translate("menuSupprimerImageFond"), null, null, null, false);
    }

    @Override
    public int getCommandId() {
        return 32026;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The superclass handler runs before the active-frame check, even when no figure is open.
        super.actionPerformed(e);
        Figure frm = frame.getActiveFrame();
        if (frm == null) {
            return;
        }
        CMathGrafDoc doc = frm.document;
        Image mainImage = doc.backgroundImage;
        if (mainImage == null) {
            frame.showMessage(translate("messageOutilPasDisponible"));
        } else if (frame.confirm(translate("confSupImageFond"))) {
            doc.backgroundImage = null;
            doc.backgroundImageId = -1;
            /* Redraw the figure without its background image */
            frm.repaintFigure();
            frm.repaintFigure();
            // paintImmediately repaints the whole figure area synchronously, so the change is
            // visible before the handler returns.
            frm.canvas.paintImmediately(0, 0, frm.dimensions.width, frm.dimensions.height);
        }
    }
}
