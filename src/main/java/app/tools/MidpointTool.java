package app.tools;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CMilieu;
import objets.CPointAncetre;

/**
*<p>Outil créant le milieu de deux points, cliqués ou créés à la volée.</p>
*/
public class MidpointTool extends ParentsToolBase {

      public MidpointTool(MainApp frame0) {
              // There are two parents, both points. parents[0] and parents[1] follow the click
              // order.
              super(frame0, "milieu", POINTS, POINTS);
      }

      @Override
      protected CElementBase createObject(CListeObjets l) {
              return new CMilieu(l, null, false, frame.getCurrentColor(), frame.pointStyle,
                      (CPointAncetre) parents[0], (CPointAncetre) parents[1]);
      }
}
