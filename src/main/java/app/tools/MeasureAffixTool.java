package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CMesureAffixe;
import objets.CPointAncetre;

/**
 * State of the figure panel as the affix of a point is measured in the figure's frame.
 */
public class MeasureAffixTool extends ToolState {

  public MeasureAffixTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    app.currentTool = app.selectTool;
    app.currentTool.setTimestamp(ParentsToolBase.POINTS);
    frame.setHint(translate("mesureAffixe1"));
    app.pickTool.activate();
  }

  /**
   * A point is clicked: its affix z + its name is measured in the first frame of the figure.
   */
  @Override
  public void elementSelected(CElementGraphique c, Point p) {
    // The cast holds because the select tool only offers points.
    CPointAncetre pt = (CPointAncetre) c;
    Figure f = app.getActiveFrame();
    CListeObjets liste = f.objects;
    // The point is named first, because the measure's name is "z" followed by the point's name.
    if (pt.getName().length() == 0) pt.setName(liste.nextName(false));
    // findCoordinateFrame() is not null here, because isAvailable() requires a frame.
    CMesureAffixe z = new CMesureAffixe(liste, null, false, liste.findCoordinateFrame(), pt, liste.generateName("z" + pt.getName(), false));
    if (frame.addObject(z))
      f.statusBar.setMessage(translate("chaineOutilMesure"));
    clearPreview();
    // Re-activating lets the user measure another point without choosing the tool again.
    activate();
  }

  @Override
  public boolean isAvailable() {
    CListeObjets liste = frame.getActiveFrame().objects;
    return (liste.findCoordinateFrame() != null) && (liste.countOfKind(ParentsToolBase.POINTS) > 0);
  }

  @Override
  public String getUnavailableMessage() {
    // A missing frame is reported before a missing point.
    if (frame.getActiveFrame().objects.findCoordinateFrame() == null) return translate("messagePasDeRepere");
    return translate("messagePasDePoint");
  }
}
