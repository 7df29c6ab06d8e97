package app.tools;

import app.dialog.PointAbscissaDialog;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CPointParAbscisse;
import objets.CValeurAssocieeAVariable;

/**
*<p>Outil créant le point d'abscisse donnée sur la droite (OI) : on clique O puis I (ou on les
* crée à la volée), puis on saisit l'abscisse.</p>
*/
public class PointByAbscissaTool extends ParentsToolBase {

      public PointByAbscissaTool(MainApp frame0) {
              super(frame0, "pointParAbscisse", POINTS, POINTS);
      }

      @Override
      protected CElementBase createObject(CListeObjets l) {
              // The abscissa starts at 1 and is edited in the dialog.
              return new CPointParAbscisse(l, null, false, frame.getCurrentColor(), false, 0, 0, false, "", frame.defaultFont,
                      frame.pointStyle, false, (CPointAncetre) parents[0], (CPointAncetre) parents[1],
                      new CValeurAssocieeAVariable(l, 1));
      }

      @Override
      protected boolean hasPreview() {
              // No preview: the abscissa is not typed yet. Otherwise the last point step would
              // preview.
              return false;
      }

      @Override
      protected boolean confirm(CElementBase el) {
              PointAbscissaDialog dlg = new PointAbscissaDialog(frame, (CPointParAbscisse) el, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // Cancelling returns false, so applyTool undoes the points created on empty clicks.
              return dlg.isConfirmed();
      }
}
