package app.tools;

import app.dialog.OriginAbscissaDialog;
import app.dialog.UnitRepDialog;
import taldalix.MainApp;
import objets.CAbscisseOrigineRep;
import objets.CUniteyRep;

/**
 * State of the figure panel as the y unit of a frame is created.
 */
public class UnityTool extends OriginAbscissaTool {

  public UnityTool(MainApp f) {
    super(f);
  }

  @Override
  CAbscisseOrigineRep createValue() {
    // The value starts with an empty name and a null frame.
    return new CUniteyRep(app.getActiveFrame().objects, null, false, "", null);
  }

  @Override
  OriginAbscissaDialog createDialog(CAbscisseOrigineRep value) {
    // The cast holds because createValue always returns a CUniteyRep.
    return new UnitRepDialog(frame, (CUniteyRep) value, false);
  }
}
