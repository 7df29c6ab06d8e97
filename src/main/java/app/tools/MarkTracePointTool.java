package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;

/**
 * Outil marquant un point pour la trace : quand la figure bouge, chacune de ses positions reste
 * sur la couche de trace de la figure. Un second clic sur un point marqué le démarque.
 */
public class MarkTracePointTool extends ToolState {

  public MarkTracePointTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    // Only points can be clicked, because of the POINTS mask.
    frame.currentTool = frame.selectTool;
    frame.currentTool.setTimestamp(ParentsToolBase.POINTS);
    frame.setHint(translate("marquerPointPourTrace1"));
    frame.defaultTool.activate();
  }

  @Override
  public void elementSelected(CElementGraphique el, Point p) {
    Figure f = frame.getActiveFrame();
    // A second click on a marked point takes it out of the set, so each click toggles the mark.
    if (f.tracedObjects.remove(el))
      f.statusBar.setMessage(translate("marquerPointPourTrace3"));
    else {
      f.tracedObjects.add(el);
      f.statusBar.setMessage(translate("marquerPointPourTrace2"));
      // Traces are redrawn only when a point is marked, not when it is unmarked.
      f.drawTraces();
    }
  }
}
