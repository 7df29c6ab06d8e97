/*
 * Creates a comment attached to a clicked point. activate sends clicks to the select tool, limited
 * to points, and restarts picking. elementSelected builds the comment at the point's coordinates
 * and shows it through the pending objects while the text dialog edits it. The comment is added to
 * the figure only when the dialog is confirmed and addObject succeeds.
 */
package app.tools;

import java.awt.Point;

import app.dialog.TextDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CCommentaire;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CPointAncetre;

/**
 * State of the figure panel as a comment linked to a point is created.
 */
public class LinkedCommentTool extends ToolState {

  public LinkedCommentTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    app.currentTool = app.selectTool;
    app.currentTool.setTimestamp(ParentsToolBase.POINTS);
    frame.setHint(translate("commentaireLie1"));
    app.pickTool.activate();
  }

  /**
   * A point is clicked: the comment is written in the text dialog, its preview follows the text.
   */
  @Override
  public void elementSelected(CElementGraphique c, Point p) {
    CPointAncetre pt = (CPointAncetre) c;
    Figure f = app.getActiveFrame();
    CListeObjets liste = f.objects;
    CCommentaire com = new CCommentaire(liste, null, false, frame.getCurrentColor(), pt.x, pt.y, 7.0, -6.0, false, pt,
            frame.defaultFont, 0, false, f.document.backgroundColor, "", 0, 2);
    com.compute(false, f.context);
    frame.pendingObjects.add(com);
    highlight(pt);
    showPreview();
    TextDialog dlg = new TextDialog(app, com, false, com);
    dlg.setLocationRelativeTo(app);
    dlg.setVisible(true);
    // The comment leaves the preview list whatever the dialog's outcome; a confirmed one enters
    // the figure only through addObject.
    frame.pendingObjects.clear();
    if (dlg.isConfirmed() && frame.addObject(com))
      f.statusBar.setMessage(translate("chaineOutil55"));
    clearPreview();
    // Reactivating restores the point filter and hint for the next comment.
    activate();
  }

  @Override
  public boolean isAvailable() {
    return frame.getActiveFrame().objects.countOfKind(ParentsToolBase.POINTS) > 0;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDePoint");
  }
}
