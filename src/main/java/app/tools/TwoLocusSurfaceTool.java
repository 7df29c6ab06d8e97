/*
 * Builds the surface between two loci. The first clicked locus is kept and highlighted. A second,
 * different locus creates the surface through addSurface. Clicks on non-loci are ignored, and
 * clicking the first locus again only shows a warning.
 */
package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CLieuDeBase;
import objets.CSurfaceDeuxLieux;

/**
 * Outil créant la surface comprise entre deux lieux de points.
 */
public class TwoLocusSurfaceTool extends LocusSurfaceTool {

  public TwoLocusSurfaceTool(MainApp f) {
    super(f);
  }

  @Override
  public void elementSelected(CElementGraphique el, Point p) {
    if (!(el instanceof CLieuDeBase)) return;
    if (locus == null) {
      locus = (CLieuDeBase) el;
      highlight(el);
      showPreview();
      frame.setHint(translate("surfaceDeuxLieux2"));
    }
    else if (el == locus)
      frame.showWarning(translate("surfaceDeuxLieux3"));
    else {
      Figure f = frame.getActiveFrame();
      addSurface(new CSurfaceDeuxLieux(f.objects, null, false, frame.getCurrentColor(), false, 0, locus, (CLieuDeBase) el));
    }
  }
}
