/*
 * Two-click tool. activate resets the state and makes the select tool designate the same kind that
 * isAvailable counts. The first click stores the line and switches designation to points. The
 * second click builds a CDemiPlan from the line and the clicked point, or from a free point
 * created at an empty click, and computes it. The half-plane is added only if the result is valid.
 * createdPointCount ties points created on the fly to the pending half-plane, so that onStop can
 * undo them.
 */
package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CDemiPlan;
import objets.CDroiteAncetre;
import objets.CElementGraphique;
import objets.CPointAncetre;

/**
 * Outil créant un demi-plan : on clique la droite qui le borde, puis un point du demi-plan
 * (un clic dans le vide crée un point libre).
 */
public class HalfPlaneTool extends ToolState {

  private CDroiteAncetre line;
  private int createdPointCount;

  public HalfPlaneTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    line = null;
    createdPointCount = 0;
    frame.currentTool = frame.selectTool;
    frame.currentTool.setTimestamp(2048L);
    frame.setHint(translate("demiPlan1"));
    frame.currentTool.activate();
  }

  @Override
  public boolean isWaiting() {
    return line != null;
  }

  @Override
  public void onStop() {
    // Undoes every point created by empty clicks whose half-plane was never added. For example,
    // two rejected clicks on the line, each creating a point, leave a count of 2, and both points
    // are removed.
    if (createdPointCount > 0) frame.undoElements(createdPointCount);
    createdPointCount = 0;
    super.onStop();
  }

  @Override
  public void elementSelected(CElementGraphique el, Point p) {
    if (line == null) {
      line = (CDroiteAncetre) el;
      highlight(el);
      showPreview();
      frame.currentTool.setTimestamp(ParentsToolBase.POINTS);
      frame.setHint(translate("demiPlan2"));
      return;
    }
    Figure f = frame.getActiveFrame();
    CPointAncetre pt = (CPointAncetre) el;
    if (pt == null) {
      pt = frame.createPoint(p.getX(), p.getY(), false);
      createdPointCount++;
    }
    CDemiPlan d = new CDemiPlan(f.objects, null, false, frame.getCurrentColor(), false, 0, line, pt);
    // The half-plane must be computed before valid is read, because a point lying on the line
    // makes it invalid.
    d.compute(false, f.context);
    // Un point de la droite ne désigne aucun des deux demi-plans
    if (!d.valid) {
      frame.showWarning(translate("demiPlan3"));
      return;
    }
    // Cleared before the half-plane is added, so that the point it uses now belongs to the result
    // and onStop no longer undoes it.
    createdPointCount = 0;
    if (frame.addObject(d))
      f.statusBar.setMessage(translate("demiPlan4"));
    clearPreview();
    // Restarts the cycle from choosing a line and resets the count.
    activate();
  }

  @Override
  public boolean isAvailable() {
    return frame.getActiveFrame().objects.countOfKind(2048L) != 0;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDeDroite");
  }
}
