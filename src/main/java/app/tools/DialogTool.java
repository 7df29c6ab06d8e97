package app.tools;

import app.dialog.OptionsDialog;
import taldalix.MainApp;

/**
 * State of the application as the options dialog is active.
 */
public class DialogTool extends ToolState {
  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public DialogTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    // With no active frame, nothing opens and setDefaultTool is not called.
    if (app.getActiveFrame() != null) {
      OptionsDialog dlg = new OptionsDialog(app);
      dlg.setLocationRelativeTo(app);
      dlg.setVisible(true);
      app.setDefaultTool();
    }
  }
}
