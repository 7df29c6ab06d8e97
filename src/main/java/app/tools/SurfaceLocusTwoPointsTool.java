package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CLieuDeBase;
import objets.CPointAncetre;
import objets.CSurfaceLieuDeuxPoints;

/**
 * Outil créant la surface délimitée par un lieu de points et deux points : on clique le lieu,
 * puis les deux points (un clic dans le vide crée un point libre).
 */
public class SurfaceLocusTwoPointsTool extends LocusSurfaceTool {

  private CPointAncetre firstPoint;
  /**
   * Points created on the fly for this surface; onStop takes them back while the input is
   * unfinished.
   */
  private int createdPointCount;

  public SurfaceLocusTwoPointsTool(MainApp f) {
    super(f);
  }

  @Override
  public void activate() {
    super.activate();
    firstPoint = null;
    createdPointCount = 0;
  }

  /**
   * Un clic dans le vide crée un point une fois le lieu choisi
   */
  @Override
  public boolean isWaiting() {
    // Before the locus is chosen, a click in the void is ignored.
    return locus != null;
  }

  @Override
  public void onStop() {
    // Removes only the points this input created.
    if (createdPointCount > 0) frame.undoElements(createdPointCount);
    createdPointCount = 0;
    super.onStop();
  }

  @Override
  public void elementSelected(CElementGraphique el, Point p) {
    if (locus == null) {
      if (!(el instanceof CLieuDeBase)) return;
      locus = (CLieuDeBase) el;
      highlight(el);
      showPreview();
      // After the locus, only points can be clicked.
      frame.currentTool.setTimestamp(ParentsToolBase.POINTS);
      frame.setHint(translate("surfaceLieuDeuxPoints2"));
      return;
    }
    // A click in the void passes null, and the cast keeps it null.
    CPointAncetre pt = (CPointAncetre) el;
    if (pt == null) {
      pt = frame.createPoint(p.getX(), p.getY(), false);
      createdPointCount++;
    }
    // The same point clicked twice only gets a warning; the input keeps waiting for a second
    // point.
    if (firstPoint == null) {
      firstPoint = pt;
      highlight(pt);
      showPreview();
      frame.setHint(translate("surfaceLieuDeuxPoints3"));
    }
    else if (pt == firstPoint)
      frame.showWarning(translate("surfaceLieuDeuxPoints4"));
    else {
      Figure f = frame.getActiveFrame();
      // Reset before the surface is added: the created points now belong to it, and onStop must
      // not remove them.
      createdPointCount = 0;
      addSurface(new CSurfaceLieuDeuxPoints(f.objects, null, false, frame.getCurrentColor(), false, 0, locus, firstPoint, pt));
    }
  }
}
