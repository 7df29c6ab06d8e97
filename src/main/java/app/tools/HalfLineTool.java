package app.tools;

import taldalix.MainApp;
import objets.CDemiDroiteOA;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CPointAncetre;

/**
*<p>Outil créant la demi-droite [OA), O puis A étant cliqués ou créés à la volée.</p>
*/
public class HalfLineTool extends ParentsToolBase {

      public HalfLineTool(MainApp frame0) {
              super(frame0, "demiDroite", POINTS, POINTS);
      }

      /**
       * The first clicked point is the origin O; the second gives the direction through A.
       */
      @Override
      protected CElementBase createObject(CListeObjets l) {
              return new CDemiDroiteOA(l, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(),
                      (CPointAncetre) parents[0], (CPointAncetre) parents[1]);
      }
}
