/*
 * Measures the abscissa of a point in a coordinate frame. Activation hands clicks to the select
 * tool with the POINTS mask. A clicked point is highlighted, then a dialog chooses the frame and
 * the name, and a CMesureX is added when the dialog is confirmed. The tool then reactivates
 * itself, so several points can be measured in turn. It is offered only when the active figure has
 * a coordinate frame.
 */
package app.tools;

import java.awt.Point;

import app.dialog.FrameChoiceDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CMesureX;
import objets.CPointAncetre;

/**
 * State of the figure panel as the abscissa of a point in a frame is measured.
 */
public class AbscissaMeasureTool extends ToolState {

  public AbscissaMeasureTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    app.currentTool = app.selectTool;
    app.currentTool.setTimestamp(ParentsToolBase.POINTS);
    frame.setHint(translate("mesureAbscisseRepere1"));
    app.pickTool.activate();
  }

  /**
   * A point is clicked: the dialog names the measure and chooses its frame.
   */
  @Override
  public void elementSelected(CElementGraphique c, Point p) {
    // The cast relies on the POINTS mask set in activate, which lets only points reach this
    // method.
    CPointAncetre pt = (CPointAncetre) c;
    Figure f = app.getActiveFrame();
    CListeObjets liste = f.objects;
    highlight(pt);
    showPreview();
    FrameChoiceDialog dlg = new FrameChoiceDialog(app, translate("menuMesureAbscisseDansRepere"), translate("creerCalculDlg1"));
    dlg.setLocationRelativeTo(app);
    dlg.setVisible(true);
    if (dlg.isConfirmed()) {
      // A confirmed dialog with no frame chosen only warns. The status message appears only when
      // addObject accepts the measure.
      if (dlg.selectedFrame == null)
        frame.showWarning(translate("messagePasDeRepere"));
      else if (frame.addObject(new CMesureX(liste, null, false, dlg.selectedFrame, pt, dlg.enteredName)))
        f.statusBar.setMessage(translate("chaineOutilMesureAbscisse"));
    }
    // The preview is cleared and the tool restarts whether the dialog was confirmed or cancelled.
    clearPreview();
    activate();
  }

  @Override
  public boolean isAvailable() {
    // Availability depends on findCoordinateFrame finding a frame among the active figure's
    // objects.
    return frame.getActiveFrame().objects.findCoordinateFrame() != null;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDeRepere");
  }
}
