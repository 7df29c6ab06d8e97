package app.tools;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CPointImage;
import objets.CRotation;
import objets.CValeurAngle;

/**
*<p>Outil créant le carré direct ABCD de côté [AB], A et B étant cliqués ou créés à la volée :
* D est l'image de B par la rotation de centre A et d'angle droit direct, C celle de A par la
* rotation de centre B et d'angle droit indirect.</p>
*/
public class DirectSquareTool extends ParentsToolBase {

      public DirectSquareTool(MainApp frame0) {
              super(frame0, "carreDirect", POINTS, POINTS);
      }

      /**
      * Image de p par la rotation de centre o et d'angle droit de signe sign (unité d'angle de la figure).
      */
      CPointImage rotate(CListeObjets l, CPointAncetre p, CPointAncetre o, int sign) {
              // The right angle is 90 when angleUnit is 1 and π/2 otherwise; sign -1 gives -90 or
              // -π/2. The rotation and the image are intermediate objects.
              CRotation r = new CRotation(l, null, true, o, new CValeurAngle(l, sign * ((l.angleUnit == 1) ? 90 : Math.PI / 2)));
              addIntermediate(l, r);
              CPointImage q = new CPointImage(l, null, false, frame.getCurrentColor(), frame.defaultFont, frame.pointStyle, p, r);
              addIntermediate(l, q);
              return q;
      }

      @Override
      protected CElementBase createObject(CListeObjets l) {
              CPointAncetre a = (CPointAncetre) parents[0], b = (CPointAncetre) parents[1];
              // C is A turned about B by minus a right angle, and D is B turned about A by plus
              // one. The polygon takes A, B, C, D in that order.
              CPointAncetre c = rotate(l, a, b, -1);
              CPointAncetre d = rotate(l, b, a, 1);
              return polygon(l, a, b, c, d);
      }
}
