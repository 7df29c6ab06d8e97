package app.tools;

import java.awt.Point;

import app.dialog.LocusObjectsDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CLieuObjetParVariable;
import objets.CValeurAssocieeAVariable;

/**
 * Outil créant le lieu d'un objet qui dépend d'une variable : on choisit la variable (comme pour
 * le lieu discret), on clique l'objet, puis on donne le nombre de copies.
 */
public class LocusObjectsByVariableTool extends DiscreteLocusVariableTool {

  public LocusObjectsByVariableTool(MainApp f) {
    super(f);
  }

  @Override
  public void activate() {
    super.activate();
    // The base dialog was cancelled, so no variable is bound and nothing else is set up.
    if (boundVariable == null) return;
    // With every bit set, any object can be clicked; dependency on the variable is checked on the
    // click.
    frame.currentTool.setTimestamp(-1L);
    frame.setHint(translate("lieuObjetsVariable1"));
  }

  @Override
  public void elementSelected(CElementGraphique el, Point p) {
    if (boundVariable == null) return;
    // Objects that do not depend on the variable are refused with a warning, and the tool keeps
    // waiting.
    if (!el.dependsOn(boundVariable)) {
      frame.showWarning(translate("lieuObjetsVariable2"));
      return;
    }
    Figure f = frame.getActiveFrame();
    CLieuObjetParVariable l = new CLieuObjetParVariable(f.objects, null, false, frame.getCurrentColor(), false, el,
        new CValeurAssocieeAVariable(f.objects, 10), boundVariable);
    LocusObjectsDialog dlg = new LocusObjectsDialog(frame, l, false);
    dlg.setLocationRelativeTo(frame);
    dlg.setVisible(true);
    if (dlg.isConfirmed() && frame.addObject(l)) {
      l.update();
      f.objects.updateElement(l);
      f.statusBar.setMessage(translate("chaineOutil58"));
      f.repaintFigure();
    }
    clearPreview();
    // Hands over to the default tool, so each activation creates at most one locus.
    frame.setDefaultTool();
  }
}
