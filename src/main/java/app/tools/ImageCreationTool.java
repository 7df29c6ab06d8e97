/*
 * Places an image at a clicked point. Activation makes this the app's current tool and shows a
 * hint. Because isWaiting returns true, a click on empty space also reaches elementSelected. That
 * method marks the click point with a temporary comment shown as a preview, then builds an image
 * at the same point and opens ImageDialog to edit it. Only a confirmed dialog and a successful
 * addObject put the image in the figure. Both outcomes clear the preview and return to the default
 * tool.
 */
package app.tools;

import java.awt.Cursor;
import java.awt.Point;

import app.dialog.ImageDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CCommentaire;
import objets.CElementGraphique;
import objets.CImage;
import objets.CListeObjets;

/**
 * State of the figure panel while an image is to be added.
 */
public class ImageCreationTool extends ToolState {

  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public ImageCreationTool(MainApp f) {
    super(f, true);
  }

  @Override
  public Cursor getCursor() {
    return MainApp.IMAGE_CURSOR;
  }

  /**
   * The image is placed where the user clicks, in empty space too.
   */
  @Override
  public boolean isWaiting() {
    // Returning true lets DesignationTool pass a click outside every element to elementSelected
    // with a null element, so only the point p is used here.
    return true;
  }

  @Override
  public void activate() {
    super.activate();
    app.currentTool = app.imageTool;
    frame.setHint(translate("image1"));
  }


  /**
   * A point is selected.
   */
  @Override
  public void elementSelected(CElementGraphique c, Point p) {
    int pix = p.x;
    int piy = p.y;
    // Create the image
    Figure f = app.getActiveFrame();
    CListeObjets liste = f.objects;
    // The comment is only an on-canvas marker for the click point while the dialog is open. It is
    // highlighted and previewed but never passed to addObject, so clearPreview removes it.
    CCommentaire ns = new CCommentaire(liste, null, false, frame.getCurrentColor(),
            pix, piy, 0, 0, false, null, (int) (18 * MainApp.getScaleFactor()),
            0, false, frame.getActiveFrame().document.backgroundColor, translate("ch80"), 0, 0);
    ns.compute(false, frame.getActiveFrame().context);
    highlight(ns);
    showPreview();
    CImage n = new CImage(liste, null, false, frame.getCurrentColor(),
            pix, piy, 0, 0, false, null, 2, 0, false,
            f.document.backgroundColor, (byte) 0, null, 0, 0);
    frame.setHint("");
    ImageDialog dia = new ImageDialog(app, n, false);
    dia.setLocationRelativeTo(app);
    dia.setVisible(true);
    // Both branches clear the preview and return to the default tool; only the confirmed branch
    // tries to add the image.
    if (dia.isConfirmed()) {
      clearPreview();
      // addObject reports success; the status message and repaint happen only when it returns
      // true.
      if (frame.addObject(n)) {
        app.getActiveFrame().statusBar.setMessage(translate("chaineOutil92"));
        frame.getActiveFrame().repaintFigure();
      }
      app.setDefaultTool();
    } else {
      clearPreview();
      app.setDefaultTool();
    }
  }
}
