package app.tools;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CAutrePointIntersectionCercles;
import objets.CAutrePointIntersectionDroiteCercle;
import objets.CBipoint;
import objets.CCercle;
import objets.CDroiteAncetre;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CIntCercleCercle;
import objets.CIntDroiteCercle;
import objets.CIntDroiteDroite;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CPointLieBipoint;

/**
*<p>Outil créant l'intersection de deux droites, d'une droite et d'un cercle, ou de deux cercles.</p>
*<p>Avec un cercle il y a deux points d'intersection ; si l'un existe déjà (point placé sur les
* deux objets par construction), seul l'autre point est créé.</p>
*/
public class IntersectionTool extends ParentsToolBase {

      /**
       * Each parent may be a line or a circle. Two lines go through createObject; any circle goes
       * through applyTool.
       */
      public IntersectionTool(MainApp frame0) {
              super(frame0, "intersection", LINES | CIRCLES, LINES | CIRCLES);
      }

      /**
      * Intersection de deux droites (les intersections avec un cercle sont créées par applyTool).
      */
      @Override
      protected CElementBase createObject(CListeObjets l) {
              return new CIntDroiteDroite(l, null, false, frame.getCurrentColor(), false, 0, 0, false, "", frame.defaultFont,
                      frame.pointStyle, (CDroiteAncetre) parents[0], (CDroiteAncetre) parents[1], false);
      }

      /**
      * Point existant placé par construction sur les deux objets, null s'il n'y en a pas.
      */
      CPointAncetre findCommonPoint(CListeObjets l, CElementGraphique a, CCercle c) {
              // Only existing points placed by construction on both objects count. For two
              // circles, both tests are circle tests. The first match in list order is returned.
              for (CElementBase e : l)
                      if ((e instanceof CPointAncetre) && ((CPointAncetre) e).isOnCircle(c)
                              && ((a instanceof CCercle) ? ((CPointAncetre) e).isOnCircle((CCercle) a) : ((CPointAncetre) e).isOnLine((CDroiteAncetre) a)))
                              return (CPointAncetre) e;
              return null;
      }

      @Override
      public void applyTool() {
              // With no circle, the parent's path builds the line-line intersection.
              if (!(parents[0] instanceof CCercle) && !(parents[1] instanceof CCercle)) {
                      super.applyTool();
                      return;
              }
              Figure f = frame.getActiveFrame();
              CListeObjets l = f.objects;
              // The circle comes second, as the line-circle objects take the line first.
              CElementGraphique a = (parents[1] instanceof CCercle) ? parents[0] : parents[1];
              // With two circles, a is the first parent and c the second.
              CCercle c = (CCercle) ((a == parents[0]) ? parents[1] : parents[0]);
              CPointAncetre common = findCommonPoint(l, a, c);
              clearPreview();
              // When one intersection point already exists, only the other one is made, from the
              // common point.
              if (common != null) {
                      if (a instanceof CCercle)
                              frame.addObject(new CAutrePointIntersectionCercles(l, null, false, frame.getCurrentColor(), false, 0, 0, false,
                                      "", frame.defaultFont, frame.pointStyle, (CCercle) a, c, common, false));
                      else
                              frame.addObject(new CAutrePointIntersectionDroiteCercle(l, null, false, frame.getCurrentColor(), false, 0, 0,
                                      false, "", frame.defaultFont, frame.pointStyle, c, (CDroiteAncetre) a, common, false));
              }
              else {
                      CBipoint bip = (a instanceof CCercle) ? new CIntCercleCercle(l, null, false, (CCercle) a, c)
                              : new CIntDroiteCercle(l, null, false, (CDroiteAncetre) a, c);
                      // The points attach themselves to the bipoint, which places them when computed.
                      CPointLieBipoint p1 = new CPointLieBipoint(l, null, false, frame.getCurrentColor(), false, 0, 0, false, "",
                              frame.defaultFont, frame.pointStyle, false, bip, 1);
                      CPointLieBipoint p2 = new CPointLieBipoint(l, null, false, frame.getCurrentColor(), false, 0, 0, false, "",
                              frame.defaultFont, frame.pointStyle, false, bip, 2);
                      // The bipoint goes in through insertObject and its points through addObject;
                      // indices 1 and 2 pick the two intersection points.
                      frame.insertObject(bip);
                      frame.addObject(p1);
                      frame.addObject(p2);
              }
              // Restarts the tool for the next pair after a circle intersection.
              activate();
      }
}
