package app.tools;

import java.awt.Point;

import app.dialog.ValueDisplayDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CValeurAffichee;
import objets.CValeurDynamique;

/**
 * State of the figure panel as a value display linked to a point is created.
 */
public class LinkedValueTool extends ToolState {

  public LinkedValueTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    app.currentTool = app.selectTool;
    app.currentTool.setTimestamp(ParentsToolBase.POINTS);
    frame.setHint(translate("affichageValeurLie1"));
    app.pickTool.activate();
  }

  /**
   * A point is clicked: the dialog chooses the value, its decimals and the texts around it.
   */
  @Override
  public void elementSelected(CElementGraphique c, Point p) {
    CPointAncetre pt = (CPointAncetre) c;
    Figure f = app.getActiveFrame();
    CListeObjets liste = f.objects;
    // The point is highlighted before the dialog opens, so it stays visible while the value is
    // chosen.
    highlight(pt);
    showPreview();
    // The shown value starts as null and is chosen in the dialog. The offset 7, -6 is the same as
    // for linked comments.
    CValeurAffichee v = new CValeurAffichee(liste, null, false, frame.getCurrentColor(), pt.x, pt.y, 7.0, -6.0, false, pt,
            frame.defaultFont, 0, false, f.document.backgroundColor, null, "", "", 2, 0, 2);
    ValueDisplayDialog dlg = new ValueDisplayDialog(app, v, false);
    dlg.setLocationRelativeTo(app);
    dlg.setVisible(true);
    // The display is added only on confirmation and only if the figure accepts it. Either way the
    // tool restarts.
    if (dlg.isConfirmed() && frame.addObject(v))
      f.statusBar.setMessage(translate("chaineOutil42"));
    clearPreview();
    activate();
  }

  /**
   * A value needs a point to be linked to and a value to show.
   */
  @Override
  public boolean isAvailable() {
    CListeObjets liste = frame.getActiveFrame().objects;
    // Both are required: a point to link the display to, and a value it can show.
    return (liste.countOfKind(ParentsToolBase.POINTS) > 0) && hasValue(liste);
  }

  /**
   * True if the list holds a value that DynamicValueList can show.
   */
  static boolean hasValue(CListeObjets liste) {
    for (CElementBase e : liste)
      if ((e instanceof CValeurDynamique) && e.isOfType(474976018759663L)) return true;
    return false;
  }

  @Override
  public String getUnavailableMessage() {
    CListeObjets liste = frame.getActiveFrame().objects;
    // A missing point is reported before a missing value, in the same order as the checks in
    // isAvailable.
    if (liste.countOfKind(ParentsToolBase.POINTS) == 0) return translate("messagePasDePoint");
    return translate("messagePasDeValeur");
  }
}
