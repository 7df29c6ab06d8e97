package app.tools;

import java.awt.Point;

import taldalix.MainApp;
import objets.CCercle;
import objets.CDroiteAncetre;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CPointAncetre;
import objets.CPointBaseEnt;
import objets.CPointLie;
import objets.CPointLieCercle;
import objets.CPointLieDroite;

/**
*<p>Outil liant un point libre à une droite (demi-droite, segment) ou à un cercle : le point est
* remplacé par un point lié, placé au pied de sa projection sur l'objet.</p>
*/
public class LinkPointTool extends ToolState {
      /**
      * Natures désignables : les points libres, puis les droites et les cercles.
      */
      static final long POINT_MASK = 1L << 34;
      /**
       * Applied only after a free point has been picked, for the second click.
       */
      static final long CURVE_MASK = 2048L | 512L | 1024L | 4096L | 8192L;

      /**
      * Le point libre cliqué en premier
      */
      CPointBaseEnt point;

      public LinkPointTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              point = null;
              frame.currentTool = frame.selectTool;
              frame.currentTool.setTimestamp(POINT_MASK);
              frame.setHint(translate("lierPoint1"));
              frame.currentTool.activate();
      }

      @Override
      public void elementSelected(CElementGraphique objet0, Point pt)
      {
              if (point == null) {
                      // The first click stores the free point. Every later click is taken as a
                      // curve and goes through the dependency check.
                      point = (CPointBaseEnt) objet0;
                      highlight(point);
                      showPreview();
                      frame.currentTool.setTimestamp(CURVE_MASK);
                      frame.setHint(translate("lierPoint2"));
                      return;
              }
              // A curve built on the point cannot carry it.
              if (objet0.dependsOn(point)) {
                      frame.showWarning(translate("lierPoint3"));
                      return;
              }
              // The linked point takes the place of the free point, and the change is recorded
              // under this label.
              CPointLie linked = link(point, objet0);
              ModifyLinkTool.replace(frame, point, linked, objet0, translate("chaineOutil97"));
              activate();
      }

      /**
      * Point lié à la courbe c, à la place la plus proche de p
      */
      static CPointLie link(CPointAncetre p, CElementGraphique c)
      {
              if (c instanceof CCercle) {
                      CCercle cercle = (CCercle) c;
                      // Angle of p seen from the centre, with the y difference taken as centre
                      // minus point. A point straight above the centre, with the same x and a
                      // smaller y, gives pi/2.
                      double a = Math.atan2(cercle.centerY - p.y, p.x - cercle.centerX);
                      return new CPointLieCercle(p.objets, null, false, p.color, p.nameHidden, p.offsetX, p.offsetY,
                              p.masked, p.name, p.nameSize, p.pointStyle, p.fixed, a, cercle);
              }
              CDroiteAncetre d = (CDroiteAncetre) c;
              CPointLieDroite pl = new CPointLieDroite(p.objets, null, false, p.color, p.nameHidden, p.offsetX, p.offsetY,
                      p.masked, p.name, p.nameSize, p.pointStyle, p.fixed, 0, d);
              // n is the squared length of the direction vector, so a is measured in direction
              // lengths. With origin (0, 0), direction (2, 0) and p at (3, 5), n is 4 and a is 6/4
              // = 1.5, the foot at (3, 0).
              double n = d.direction.x * d.direction.x + d.direction.y * d.direction.y;
              double a = ((p.x - d.originX) * d.direction.x + (p.y - d.originY) * d.direction.y) / n;
              // Beyond the ends of a segment or half-line, the point goes to the nearer end.
              if (!d.isOnLine(d.originX + a * d.direction.x, d.originY + a * d.direction.y)) {
                      // The end abscissas come from the new point. The nearer end wins, and a tie
                      // goes to the second end.
                      double a1 = pl.getFirstAbscissa(), a2 = pl.getSecondAbscissa();
                      a = (Math.abs(a - a1) < Math.abs(a - a2)) ? a1 : a2;
              }
              pl.abscissa = a;
              return pl;
      }

      /**
      * Renvoie true si la figure contient un point libre et une droite ou un cercle.
      */
      @Override
      public boolean isAvailable()
      {
              boolean free = false, curve = false;
              // No dependency check here either, so the tool can be offered when every curve
              // depends on every free point.
              for (CElementBase el : frame.getActiveFrame().objects) {
                      free |= el instanceof CPointBaseEnt;
                      curve |= (el instanceof CDroiteAncetre) || (el instanceof CCercle);
              }
              return free && curve;
      }
}
