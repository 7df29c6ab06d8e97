package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CDroiteAncetre;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CLieuDeBase;
import objets.CSurfaceLieuDroite;

/**
 * Outil créant la surface comprise entre un lieu de points et une droite : on clique le lieu,
 * puis la droite.
 */
public class LocusSurfaceTool extends ToolState {

  /**
   * Masque des lieux de points
   */
  static final long LOCI = 262144L;

  CLieuDeBase locus;

  public LocusSurfaceTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    locus = null;
    frame.currentTool = frame.selectTool;
    frame.currentTool.setTimestamp(LOCI);
    frame.setHint(translate("surfaceLieu1"));
    frame.defaultTool.activate();
  }

  @Override
  public void elementSelected(CElementGraphique el, Point p) {
    if (locus == null) {
      // Clicks on anything other than a locus are ignored while no locus is held.
      if (!(el instanceof CLieuDeBase)) return;
      locus = (CLieuDeBase) el;
      highlight(el);
      showPreview();
      // After the locus is picked, the mask narrows picking, and the second click is cast to
      // CDroiteAncetre.
      frame.currentTool.setTimestamp(2048L);
      frame.setHint(translate("surfaceLieuDroite2"));
    }
    else {
      Figure f = frame.getActiveFrame();
      // The surface lies between the stored locus and the clicked line.
      addSurface(new CSurfaceLieuDroite(f.objects, null, false, frame.getCurrentColor(), false, 0, locus,
          (CDroiteAncetre) el));
    }
  }

  /**
   * Ajoute la surface à la figure puis relance l'outil
   */
  void addSurface(CElementGraphique s) {
    Figure f = frame.getActiveFrame();
    // The status message appears only if the figure accepts the surface. The tool restarts either
    // way.
    if (frame.addObject(s))
      f.statusBar.setMessage(translate("surfaceLieu2"));
    clearPreview();
    // Starts again with no locus held.
    activate();
  }

  /**
   * L'outil demande un lieu de points
   */
  @Override
  public boolean isAvailable() {
    for (CElementBase e : frame.getActiveFrame().objects)
      if (e instanceof CLieuDeBase) return true;
    return false;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDeLieu");
  }
}
