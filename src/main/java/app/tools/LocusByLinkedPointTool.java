package app.tools;

import java.awt.Point;

import app.dialog.LocusDialog;
import app.drawing.PointSequence;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CLieuParPointLie;
import objets.CPointAncetre;
import objets.CPointLie;

/**
 * Outil créant le lieu d'un point quand un point lié dont il dépend parcourt sa courbe :
 * on clique le point lié, puis le point dont on trace le lieu.
 */
public class LocusByLinkedPointTool extends ToolState {

  /**
   * Masque des points liés (à une droite ou à un cercle)
   */
  static final long LINKED_POINTS = 36L;

  /**
   * Null until the first click, and set back to null by each activate.
   */
  private CPointLie linkedPoint;

  public LocusByLinkedPointTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    linkedPoint = null;
    frame.currentTool = frame.selectTool;
    frame.currentTool.setTimestamp(LINKED_POINTS);
    frame.setHint(translate("lieuParPointLie1"));
    frame.defaultTool.activate();
  }

  @Override
  public void elementSelected(CElementGraphique el, Point p) {
    // The first click stores the linked point. Later clicks must pick another point that depends
    // on it; otherwise a warning is shown and the linked point is kept.
    if (linkedPoint == null) {
      linkedPoint = (CPointLie) el;
      highlight(el);
      // Seuls les points qui dépendent du point lié ont un lieu : ils sont mis en évidence.
      for (CElementBase e : frame.getActiveFrame().objects)
        if ((e instanceof CPointAncetre) && (e != el) && e.dependsOn(el))
          highlight((CElementGraphique) e);
      showPreview();
      // After the first click, any point may be picked; the dependency is checked on the next
      // click.
      frame.currentTool.setTimestamp(ParentsToolBase.POINTS);
      frame.setHint(translate("lieuParPointLie2"));
    }
    else if ((el == linkedPoint) || !el.dependsOn(linkedPoint))
      frame.showWarning(translate("lieuParPointLie3"));
    else {
      Figure f = frame.getActiveFrame();
      // The locus is traced with 200 positions of the linked point.
      CLieuParPointLie l = new CLieuParPointLie(f.objects, null, false, frame.getCurrentColor(), false,
          frame.getCurrentLineStyle(), (CPointAncetre) el, new PointSequence(200, false, false), linkedPoint);
      // Deselects everything before the dialog opens, so no selection carries into it.
      f.deselectAll();
      LocusDialog dlg = new LocusDialog(frame, l);
      dlg.setLocationRelativeTo(frame);
      dlg.setVisible(true);
      if (dlg.isConfirmed() && frame.addObject(l)) {
        // The locus is computed only after the figure has accepted it. A cancelled dialog adds
        // nothing.
        l.update();
        f.objects.updateElement(l);
        f.statusBar.setMessage(translate("chaineOutil58"));
        f.repaintFigure();
      }
      clearPreview();
      // Restarts with no linked point held, ready for another locus.
      activate();
    }
  }

  @Override
  public boolean isAvailable() {
    // Needs at least one linked point. An empty figure gives false.
    for (CElementBase e : frame.getActiveFrame().objects)
      if (e instanceof CPointLie) return true;
    return false;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDePointLie");
  }
}
