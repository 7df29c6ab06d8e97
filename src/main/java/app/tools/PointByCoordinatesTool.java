/*
 * One-shot tool that builds a point whose two coordinate values start at 0, lets the dialog edit
 * it and adds it only on confirmation. It then returns to the default tool, so each activation
 * yields at most one point.
 */
package app.tools;

import app.dialog.PointCoordinatesDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CPointDansRepere;
import objets.CValeurAssocieeAVariable;

/**
 * One-shot tool: a point given by its coordinates in a frame, both typed in the dialog, which
 * also chooses the frame.
 */
public class PointByCoordinatesTool extends ToolState {

  public PointByCoordinatesTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    Figure f = app.getActiveFrame();
    CPointDansRepere point = new CPointDansRepere(f.objects, null, false, frame.getCurrentColor(), false, 0, 0, false, "",
        frame.defaultFont, frame.pointStyle, false, null, new CValeurAssocieeAVariable(f.objects, 0), new CValeurAssocieeAVariable(f.objects, 0));
    PointCoordinatesDialog dia = new PointCoordinatesDialog(frame, point, false);
    dia.setLocationRelativeTo(app);
    dia.setVisible(true);
    if (dia.isConfirmed())
      frame.addObject(point);
    // Reached on both paths, so a cancelled dialog also ends the tool.
    app.setDefaultTool();
  }

  @Override
  public boolean isAvailable() {
    // Without a coordinate frame, the menu shows messagePasDeRepere instead.
    return frame.getActiveFrame().objects.findCoordinateFrame() != null;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDeRepere");
  }
}
