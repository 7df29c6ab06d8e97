package app.tools;

import java.awt.Point;

import taldalix.MainApp;
import objets.CCercle;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CPointAncetre;
import objets.CPointBaseEnt;
import objets.CPointInterieurCercle;
import objets.CPointLie;

/**
*<p>Outil liant un point libre ou lié à l'intérieur d'un cercle : le point est remplacé par un
* point intérieur au disque, à la même place (ramené sur le cercle s'il était dehors).</p>
*/
public class LinkPointInteriorCircleTool extends ToolState {
      /**
      * Natures désignables : les points libres ou liés à une droite ou un cercle, puis les cercles.
      */
      static final long POINT_MASK = (1L << 34) | 4L | 32L | (1L << 38);
      /**
       * Applied only after a point has been picked, for the second click.
       */
      static final long CIRCLE_MASK = 8192L;

      /**
      * Le point cliqué en premier
      */
      CPointAncetre point;

      public LinkPointInteriorCircleTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              point = null;
              // The select tool does the picking, limited by the mask; this tool handles the
              // selections it reports.
              frame.currentTool = frame.selectTool;
              frame.currentTool.setTimestamp(POINT_MASK);
              frame.setHint(translate("lierPointInterieur1"));
              frame.currentTool.activate();
      }

      @Override
      public void elementSelected(CElementGraphique objet0, Point pt)
      {
              // The first click stores the point and narrows picking to circles. Every later click
              // is taken as a circle.
              if (point == null) {
                      point = (CPointAncetre) objet0;
                      highlight(point);
                      showPreview();
                      frame.currentTool.setTimestamp(CIRCLE_MASK);
                      frame.setHint(translate("lierPointInterieur2"));
                      return;
              }
              CCercle cercle = (CCercle) objet0;
              // A circle built on the point cannot carry it.
              if (cercle.dependsOn(point)) {
                      frame.showWarning(translate("lierPoint3"));
                      return;
              }
              CPointAncetre p = point;
              // The new point keeps the old one's colour, name, label offset, style and fixed
              // flag. The 0, 0 position is then replaced by locate.
              CPointInterieurCercle linked = new CPointInterieurCercle(p.objets, null, false, p.color, p.nameHidden, p.offsetX,
                      p.offsetY, p.masked, p.name, p.nameSize, p.pointStyle, p.fixed, 0, 0, cercle);
              // Starts from the old point's coordinates, so the point stays where it was when it
              // lies inside the disc.
              linked.locate(p.x, p.y);
              // The old point is replaced by the new one, and the change is recorded under this
              // label.
              ModifyLinkTool.replace(frame, p, linked, cercle, translate("chaineOutil97"));
              // Starts the two-click cycle again with no point held.
              activate();
      }

      /**
      * Renvoie true si la figure contient un point libre ou lié et un cercle.
      */
      @Override
      public boolean isAvailable()
      {
              boolean pt = false, circle = false;
              for (CElementBase el : frame.getActiveFrame().objects) {
                      // The circle dependency is not checked here, so a point can still be refused
                      // on the second click.
                      pt |= (el instanceof CPointBaseEnt) || (el instanceof CPointLie) || (el instanceof CPointInterieurCercle);
                      circle |= el instanceof CCercle;
              }
              return pt && circle;
      }

      @Override
      public String getUnavailableMessage() {
        return translate("messagePasDeCercle");
      }
}
