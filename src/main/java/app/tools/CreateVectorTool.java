package app.tools;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CVecteur;

/**
*<p>Outil créant le vecteur AB, ses extrémités étant cliquées ou créées à la volée.</p>
*/
public class CreateVectorTool extends ParentsToolBase {

      public CreateVectorTool(MainApp frame0) {
              super(frame0, "vecteur", POINTS, POINTS);
      }

      /**
       * The first clicked point is the origin A and the second the end B; the arrow follows the
       * frame's current arrow style.
       */
      @Override
      protected CElementBase createObject(CListeObjets l) {
              return new CVecteur(l, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(),
                      (CPointAncetre) parents[0], (CPointAncetre) parents[1], frame.arrowStyle);
      }
}
