/*
 * Measures a polygon's area one polygon at a time. Activation resets the stored polygon, limits
 * the select tool to polygons and activates the pick tool. The first click stores the polygon and
 * runs applyTool; later clicks are ignored while it is set. applyTool always ends by calling
 * activate, so the tool re-arms for the next polygon. On confirmation, unnamed vertices may get
 * names and the measure is added. A displayed value may also be inserted, depending on an app
 * option.
 */
package app.tools;

import java.awt.Point;
import java.util.ListIterator;

import app.dialog.PolygonAreaDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CMesureAire;
import objets.CNoeudPointeurSurPoint;
import objets.CPointAncetre;
import objets.CPolygone;
import objets.CValeurAffichee;

/**
 * State of the figure panel as a surface is selected.
 */
public class PolygonAreaTool extends ToolState {
  /**
   * Polygon to be measured.
   */
  CPolygone polygon;

  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public PolygonAreaTool(MainApp f) {
    super(f, true);
  }

  @Override
  public void activate() {
    super.activate();
    polygon = null;
    app.currentTool = app.selectTool;
    // The same mask that isAvailable and getUnavailableMessage check with countOfKind.
    app.currentTool.setTimestamp(ParentsToolBase.POLYGONS);
    frame.setHint(translate("mesureAirePolygone1"));
    app.pickTool.activate();
  }

  /**
   * A surface is selected.
   *
   * @param c Selected element.
   */
  @Override
  public void elementSelected(CElementGraphique c, Point p) {
    if (polygon == null) {
      // The cast relies on the ParentsToolBase.POLYGONS mask set in activate.
      polygon = (CPolygone) c;
      applyTool();
    }
  }

  @Override
  public void applyTool() {
    Figure f = app.getActiveFrame();
    f.deselectAll();
    CListeObjets liste = f.objects;
    CMesureAire n = new CMesureAire(liste, null, false,
            polygon, "");
    PolygonAreaDialog dlg = new PolygonAreaDialog(app, n);
    dlg.setLocationRelativeTo(app);
    dlg.setVisible(true);
    if (dlg.isConfirmed()) {
      // Set a default name to polygon points if they don't have one
      if (polygon.nodes.size() <= 50) {
        ListIterator<CNoeudPointeurSurPoint> it = polygon.nodes.listIterator();
        while (it.hasNext()) {
          CPointAncetre p = it.next().pointAncetre;
          // Each empty name gets the next free name from the list.
          if (p.getName().length() == 0)
            p.setName(liste.nextName(false));
        }
      }
      if (frame.addObject(n)) {
        // The displayed value is created only when the area option flag, indexed by
        // areaOptionIndex, is on.
        if (app.measuresDisplay[app.areaOptionIndex]) {
          // The value is anchored at the first vertex's point, and its label is the measure's name
          // followed by " = ".
          CValeurAffichee v = new CValeurAffichee(liste, null, false, frame.getCurrentColor(),
                  0, 0, 0, -6, false, ((CNoeudPointeurSurPoint) polygon.nodes.get(0)).pointAncetre,
                  app.defaultFont, 0, true,
                  f.document.backgroundColor, n, n.getMeasure() + " = " , "", 1, 1, 2);
          frame.insertObject(v);
          f.repaintFigure();
        }
      }
      // The status message is set on any confirmation, even if addObject refused the measure.
      f.statusBar.setMessage(translate("chaineOutil144"));
    }
    // Re-activating resets polygon to null, so the next click can measure another polygon,
    // confirmed or not.
    activate();
  }

  @Override
  public boolean isAvailable() {
    CListeObjets liste = app.getActiveFrame().objects;
    // Both a unit length and at least one polygon are required.
    if ((liste.unit == null) || (liste.countOfKind(ParentsToolBase.POLYGONS) == 0))
      return false;
    return true;
  }

  @Override
  public String getUnavailableMessage() {
    // Both missing conditions are reported, joined by a newline when both apply.
    String s = "";
    CListeObjets liste = app.getActiveFrame().objects;
    if (liste.unit == null)
      s += translate("messagePasDeLongueurUnite") + "\n";
    if (liste.countOfKind(ParentsToolBase.POLYGONS) == 0)
      s += translate("messagePasDePolygone");
    return s;
  }
}
