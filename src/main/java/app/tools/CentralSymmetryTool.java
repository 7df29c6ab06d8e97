/*
 * Builds a central symmetry as the homothety of ratio -1 about the clicked point, which
 * TransformationToolBase uses for images.
 */
package app.tools;

import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CHomothetie;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CTransformation;
import objets.CValeurAssocieeAVariable;

/**
*<p>Outil d'images par une symétrie centrale : l'homothétie de rapport -1 du centre cliqué.</p>
*/
public class CentralSymmetryTool extends TransformationToolBase {

      public CentralSymmetryTool(MainApp frame0) {super(frame0);}

      @Override
      CTransformation define(CElementGraphique obj)
      {
              CListeObjets allob = frame.getActiveFrame().objects;
              // The cast assumes a point was clicked. With ratio -1, centre (0,0) sends M(2,1) to
              // (-2,-1), so the centre is the midpoint of each point and its image.
              return new CHomothetie(allob, null, false, (CPointAncetre) obj, new CValeurAssocieeAVariable(allob, -1.0));
      }

      @Override
      public String getMessage(int num)
      {
              // Step 2 reuses the homothety hint.
              return translate(num == 1 ? "symCentrale1" : "homothetie2");
      }
}
