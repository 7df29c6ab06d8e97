package app.tools;

import app.dialog.DerivativeDialog;
import taldalix.MainApp;

/**
 * State of the figure panel as the derivative tool is active.
 */
public class DerivativeTool extends ToolState {

  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public DerivativeTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    // The dialog is created with no element, and the tool returns to the default whatever the
    // dialog's result.
    super.activate();
    frame.setHint(translate("derivee1"));
    DerivativeDialog dlg = new DerivativeDialog(app, null, false);
    dlg.setLocationRelativeTo(app);
    dlg.setVisible(true);
    app.setDefaultTool();
  }

  @Override
  public boolean isAvailable() {
    // Check if the figure has at least one element of the required kinds
    if ((frame.getActiveFrame().objects.countOfKind(3225419776L) == 0)) return false;
    return true;
  }

}
