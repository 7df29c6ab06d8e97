/*
 * Creates a discrete locus in two steps that share boundVariable. activate asks for a variable in
 * a dialog, binds it to the figure's objects and switches to point selection. elementSelected then
 * builds the locus of the clicked point, provided the point depends on that variable. Cancelling
 * the dialog returns to the default tool and leaves boundVariable null, so later clicks are
 * ignored.
 */
package app.tools;

import java.awt.Point;

import app.dialog.VariableDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CLieuDiscretParVariable;
import objets.CPointAncetre;
import objets.CVariableBornee;

/**
 * Outil créant le lieu discret d'un point qui dépend d'une variable : un point par valeur de la
 * variable, de son minimum à son maximum par son pas.
 */
public class DiscreteLocusVariableTool extends ToolState {

  /**
   * Variable chosen in the dialog; it is reset to null on each activation and set only on
   * confirmation.
   */
  CVariableBornee boundVariable;

  public DiscreteLocusVariableTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    boundVariable = null;
    frame.setHint(translate("lieuParVariable1"));
    VariableDialog dlg = new VariableDialog(frame, frame.getActiveFrame().objects.size() - 1);
    dlg.setLocationRelativeTo(frame);
    dlg.setVisible(true);
    if (!dlg.isConfirmed()) {
      frame.setDefaultTool();
      return;
    }
    boundVariable = dlg.variable;
    frame.currentTool = frame.selectTool;
    // Restricts designation to points, using the POINTS mask of ParentsToolBase.
    frame.currentTool.setTimestamp(ParentsToolBase.POINTS);
    frame.variableBinder.bind(frame.getActiveFrame().objects, boundVariable);
    frame.setHint(translate("lieuDiscretVariable1"));
    frame.defaultTool.activate();
  }

  @Override
  public void elementSelected(CElementGraphique el, Point p) {
    if (boundVariable == null) return;
    // A point that does not depend on the variable is refused with a warning, and the tool stays
    // active for another click.
    if (!el.dependsOn(boundVariable)) {
      frame.showWarning(translate("lieuDiscretVariable2"));
      return;
    }
    Figure f = frame.getActiveFrame();
    // Un point par valeur de la variable : (max - min) / pas intervalles
    int n = (int) Math.round((boundVariable.maxValue - boundVariable.minValue) / boundVariable.step) + 1;
    // Example: min 0, max 1 and step 0.1 give round(10) + 1 = 11 points. Rounding absorbs results
    // such as 9.9999, and Math.max guarantees at least 2 points.
    CLieuDiscretParVariable l = new CLieuDiscretParVariable(f.objects, null, false, frame.getCurrentColor(), false,
        (CPointAncetre) el, Math.max(n, 2), frame.pointStyle, boundVariable);
    if (frame.addObject(l)) {
      // The locus is computed and refreshed in the list before the repaint, so its points appear
      // at once.
      l.update();
      f.objects.updateElement(l);
      f.statusBar.setMessage(translate("chaineOutil58"));
      f.repaintFigure();
    }
    clearPreview();
    frame.setDefaultTool();
  }

  @Override
  public boolean isAvailable() {
    // The tool needs at least one object of kind 1; otherwise the "no variable" message is shown.
    return frame.getActiveFrame().objects.countOfKind(1L) != 0;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDeVariable");
  }
}
