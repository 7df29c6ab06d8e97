/*
 * Adds an origin-ordinate object through a dialog in one step. Activation builds the object and
 * opens a dialog whose title comes from BaseDialog. The object is added on confirmation, and the
 * tool returns to the default tool on either outcome. Availability requires countOfKind(67108864L)
 * to be positive.
 */
package app.tools;

import app.dialog.BaseDialog;
import app.dialog.OriginAbscissaDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.COrdonneeOrigineRep;

/**
 * State of the figure panel as the origin coordinate tool is active.
 */
public class OriginCoordinateTool extends ToolState {

  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public OriginCoordinateTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    Figure f = app.getActiveFrame();
    COrdonneeOrigineRep ns = new COrdonneeOrigineRep (app.getActiveFrame().objects,
            null, false, "", null);
    OriginAbscissaDialog dia = new OriginAbscissaDialog(frame, BaseDialog.getString("menuOrdonneeOrigine"), ns, false);
    dia.setLocationRelativeTo(app);
    dia.setVisible(true);
    if (dia.isConfirmed()){
      // The status message shows only when addObject accepts the object; no repaint is requested
      // here.
      if (frame.addObject(ns)) {
        f.statusBar.setMessage(translate("chaineOutil152"));
      }
    }
    app.setDefaultTool();
  }

  @Override
  public boolean isAvailable() {
    if ((frame.getActiveFrame().objects.countOfKind(67108864L) <= 0))
      return false;
    return true;
  }

  @Override
  public String getUnavailableMessage() {
    // Returned whatever the state; callers use it only when isAvailable is false.
    return translate("messagePasDeRepere");
  }

}
