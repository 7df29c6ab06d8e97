package app.tools;

import app.dialog.MacroDialog;
import taldalix.MainApp;

/**
 * State of the figure panel as a macro is launched from a dialog.
 */
public class MacroLaunchTool extends ToolState {
  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public MacroLaunchTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    MacroDialog dlg = new MacroDialog(app);
    dlg.setLocationRelativeTo(app);
    dlg.setVisible(true);
    // Returns to the default tool whatever happened in the dialog.
    app.setDefaultTool();
  }

  @Override
  public boolean isAvailable() {
    // Available only when countOfKind finds at least one object.
    if ((frame.getActiveFrame().objects.countOfKind(256L) == 0)) return false;
    return true;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDeMacro");
  }
}
