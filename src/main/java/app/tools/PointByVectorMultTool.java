/*
 * Builds the point M with AM = k·u. The inherited two-step pick fills parents with a point, then a
 * vector. createObject uses them together with a fresh value for k, and confirm opens the dialog
 * that edits k. The object is kept only when confirm returns true.
 */
package app.tools;

import app.dialog.PointParMultVectDialog;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CPointParMultVect;
import objets.CValeurAssocieeAVariable;
import objets.CVecteur;

/**
*<p>Outil créant le point M tel que AM = k.u : on clique A (ou on le crée à la volée) puis le
* vecteur u, puis on saisit k.</p>
*/
public class PointByVectorMultTool extends ParentsToolBase {

      public PointByVectorMultTool(MainApp frame0) {
              super(frame0, "pointParMultVect", POINTS, VECTORS);
      }

      @Override
      protected CElementBase createObject(CListeObjets l) {
              // The parents order matches the POINTS, VECTORS masks given to super, so index 0 is
              // A and index 1 is u.
              return new CPointParMultVect(l, null, false, frame.getCurrentColor(), false, 0, 0, false, "", frame.defaultFont,
                      frame.pointStyle, (CPointAncetre) parents[0], (CVecteur) parents[1], new CValeurAssocieeAVariable(l), false);
      }

      @Override
      protected boolean confirm(CElementBase el) {
              PointParMultVectDialog dlg = new PointParMultVectDialog(frame, (CPointParMultVect) el, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // The status message is shown only on confirmation; the same flag is then returned
              // to decide whether M is kept.
              if (dlg.isConfirmed()) frame.getActiveFrame().statusBar.setMessage(translate("chaineOutil134"));
              return dlg.isConfirmed();
      }

      @Override
      public boolean isAvailable() {
              // One vector is enough: the point can also be created on the fly.
              return frame.getActiveFrame().objects.countOfKind(VECTORS) != 0;
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDeVecteur");
      }
}
