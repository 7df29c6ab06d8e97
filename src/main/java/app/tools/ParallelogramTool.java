package app.tools;

import app.drawing.LineStyle;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CPointImage;
import objets.CTransParVect;
import objets.CVecteur;

/**
*<p>Outil créant le parallélogramme ABCD à partir de trois sommets A, B, C cliqués ou créés à la
* volée : D est l'image de C par la translation de vecteur BA.</p>
*/
public class ParallelogramTool extends ParentsToolBase {

      public ParallelogramTool(MainApp frame0) {
              super(frame0, "parallelogramme", POINTS, POINTS, POINTS);
      }

      @Override
      protected CElementBase createObject(CListeObjets l) {
              CPointAncetre a = (CPointAncetre) parents[0], b = (CPointAncetre) parents[1], c = (CPointAncetre) parents[2];
              // Vector from B to A (arguments b, a). With A(0,0), B(2,0), C(3,1): BA=(-2,0) and
              // D=(1,1).
              CVecteur ba = new CVecteur(l, null, true, frame.getCurrentColor(), true, LineStyle.DEFAULT, b, a, 0);
              // Intermediates go to the preview list or into the figure before the polygon that
              // uses them.
              addIntermediate(l, ba);
              CTransParVect t = new CTransParVect(l, null, true, ba);
              addIntermediate(l, t);
              CPointImage d = new CPointImage(l, null, false, frame.getCurrentColor(), frame.defaultFont, frame.pointStyle, c, t);
              addIntermediate(l, d);
              // The polygon closes D back to A.
              return polygon(l, a, b, c, d);
      }
}
