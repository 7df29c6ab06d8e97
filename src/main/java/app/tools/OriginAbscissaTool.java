package app.tools;

import app.dialog.OriginAbscissaDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CAbscisseOrigineRep;

/**
 * State of the figure panel as the origin abscissa of a frame is created.
 */
public class OriginAbscissaTool extends ToolState {

  public OriginAbscissaTool(MainApp f) {
    super(f, false);
  }

  /**
   * The value to create, named and bound to its frame by the dialog.
   */
  CAbscisseOrigineRep createValue() {
    // Package-private hooks: a tool in this package can supply another value or dialog and keep
    // the flow of activate.
    return new CAbscisseOrigineRep(app.getActiveFrame().objects, null, false, "", null);
  }

  /**
   * The dialog that names the value and chooses its frame.
   */
  OriginAbscissaDialog createDialog(CAbscisseOrigineRep value) {
    return new OriginAbscissaDialog(frame, value, false);
  }

  @Override
  public void activate() {
    super.activate();
    Figure f = app.getActiveFrame();
    CAbscisseOrigineRep value = createValue();
    OriginAbscissaDialog dia = createDialog(value);
    dia.setLocationRelativeTo(app);
    dia.setVisible(true);
    // A frame must be chosen in the list.
    if (dia.isConfirmed() && (value.frame != null)) {
      if (frame.addObject(value)) {
        f.statusBar.setMessage(translate("chaineOutilValeurRepere"));
      }
    }
    // The default tool returns whether or not the value was added.
    app.setDefaultTool();
  }

  @Override
  public boolean isAvailable() {
    // Without a coordinate frame the dialog would have nothing to list.
    return frame.getActiveFrame().objects.findCoordinateFrame() != null;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDeRepere");
  }
}
