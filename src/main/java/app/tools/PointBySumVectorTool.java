package app.tools;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CPointParSommeVect;
import objets.CVecteur;

/**
*<p>Outil créant le point M tel que AM = u + v : on clique A (ou on le crée à la volée) puis
* les vecteurs u et v.</p>
*/
public class PointBySumVectorTool extends ParentsToolBase {

      public PointBySumVectorTool(MainApp frame0) {
              // A, then u, then v. The last step is a vector, so there is no mouse preview.
              // A(1,1), u(2,0), v(0,3) give M(3,4).
              super(frame0, "pointParSommeVect", POINTS, VECTORS, VECTORS);
      }

      @Override
      protected CElementBase createObject(CListeObjets l) {
              return new CPointParSommeVect(l, null, false, frame.getCurrentColor(), false, 0, 0, false, "", frame.defaultFont,
                      frame.pointStyle, (CPointAncetre) parents[0], (CVecteur) parents[1], (CVecteur) parents[2], false);
      }

      @Override
      public boolean isAvailable() {
              // One vector enables the tool, though the same vector cannot be clicked twice.
              return frame.getActiveFrame().objects.countOfKind(VECTORS) != 0;
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDeVecteur");
      }
}
