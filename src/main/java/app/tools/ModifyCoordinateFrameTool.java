package app.tools;

import app.dialog.RepereModifyDialog;
import taldalix.MainApp;

/**
 * State of the figure panel as the frames of the figure are modified.
 */
public class ModifyCoordinateFrameTool extends ToolState {

  public ModifyCoordinateFrameTool(MainApp f) {
    super(f, false);
  }

  /**
   * The dialog lists the frames; each one chosen is edited in its own dialog.
   */
  @Override
  public void activate() {
    super.activate();
    // There are no clicks for this tool. It shows the dialog and then goes back to the default
    // tool.
    RepereModifyDialog dia = new RepereModifyDialog(frame, 0);
    dia.setLocationRelativeTo(app);
    dia.setVisible(true);
    app.setDefaultTool();
  }

  @Override
  public boolean isAvailable() {
    // The dialog needs at least one frame to list.
    return frame.getActiveFrame().objects.findCoordinateFrame() != null;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDeRepere");
  }
}
