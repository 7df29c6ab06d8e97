/*
 * Builds a locus in two stages. Activation first asks for a bounded variable; cancelling returns
 * to the default tool. A confirmed variable is bound in the object list, and the pick tool is
 * limited to points and made current. The first point click runs applyTool. applyTool builds the
 * locus and confirms it through LocusDialog. The two fields also act as stage flags: clicks are
 * ignored until a variable exists, and after a point is stored until clearPreview resets both.
 */
package app.tools;

import java.awt.Point;

import app.dialog.LocusDialog;
import app.dialog.VariableDialog;
import app.drawing.PointSequence;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CLieuParVariable;
import objets.CPointAncetre;
import objets.CVariableBornee;

/**
 * State of the figure panel as the locus by variable tool is active.
 */
public class LocusByVariableTool extends ToolState {
  /**
   * Selected point on which the locus is determined.
   */
  private CPointAncetre selectedPoint;

  /**
   * Variable associated with the locus.
   */
  private CVariableBornee boundVariable;

  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public LocusByVariableTool(MainApp f) {
    super(f, true);
  }

  @Override
  public void clearPreview() {
    // Resetting both fields here matters because applyTool ends with clearPreview, which readies
    // the tool for a fresh start.
    selectedPoint = null;
    boundVariable = null;
    super.clearPreview();
  }

  @Override
  public void activate() {
    super.activate();
    selectedPoint = null;
    boundVariable = null;
    frame.setHint(translate("lieuParVariable1"));
    VariableDialog dlg = new VariableDialog(app, app.getActiveFrame().objects.size() - 1);
    dlg.setLocationRelativeTo(app);
    dlg.setVisible(true);
    if (!dlg.isConfirmed()) {
      app.setDefaultTool();
      return;
    }
    // The variable is stored before rebinding so elementSelected stops ignoring clicks from here
    // on.
    boundVariable = dlg.variable;
    app.pickTool.setTimestamp(ParentsToolBase.POINTS);
    app.variableBinder.bind(app.getActiveFrame().objects, boundVariable);
    app.currentTool = app.pickTool;
    frame.setHint(translate("lieuParPointLie1"));
  }

  /**
   * An element is selected.
   *
   * @param clickedElement Element selected.
   */
  @Override
  public void elementSelected(CElementGraphique clickedElement, Point p) {
    // A click that arrives before a variable has been confirmed is dropped.
    if (boundVariable == null) return;
    if (selectedPoint == null) {
      // The cast relies on the pick tool having been limited to ParentsToolBase.POINTS during
      // activation.
      selectedPoint = (CPointAncetre) clickedElement;
      applyTool();
    }
  }

  @Override
  public void applyTool() {
    PointSequence points = new PointSequence(200, false, false);
    CLieuParVariable l = new CLieuParVariable(app.getActiveFrame().objects, null, false,
            frame.getCurrentColor(), false, frame.getCurrentLineStyle(), selectedPoint, points, boundVariable);
    app.getActiveFrame().deselectAll();
    LocusDialog dlg = new LocusDialog(frame, l);
    dlg.setLocationRelativeTo(app);
    dlg.setVisible(true);
    if (dlg.isConfirmed()) {
      if (frame.addObject(l)) {
        // update runs only once the locus is actually in the figure.
        l.update();
        app.getActiveFrame().objects.updateElement(l);
        app.getActiveFrame().statusBar.setMessage(translate("chaineOutil58"));
        frame.getActiveFrame().repaintFigure();
      }
    }
    // This runs whether or not the dialog was confirmed, so cancelling also resets both fields and
    // leaves the tool.
    clearPreview();
    app.setDefaultTool();
  }

  @Override
  public boolean isAvailable() {
    // The tool needs at least one object counted by countOfKind(1L).
    if (!(frame.getActiveFrame().objects.countOfKind(1L) != 0)) return false;
    return true;
  }

  @Override
  public String getUnavailableMessage() {
    // Returned unconditionally; it is only meaningful when isAvailable is false.
    return translate("messagePasDeVariable");
  }
}
