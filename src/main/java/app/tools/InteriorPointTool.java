package app.tools;

import java.awt.Point;

import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CPointInterieurPolygone;
import objets.CPolygone;

/**
*<p>Outil créant un point intérieur à un polygone : on clique le polygone, puis l'endroit où
* placer le point, qui doit être à l'intérieur.</p>
*/
public class InteriorPointTool extends ToolState {

      /**
      * Le polygone cliqué.
      */
      CPolygone polygon;

      public InteriorPointTool(MainApp frame0) {
              super(frame0, false);
      }

      /**
      * Une fois le polygone choisi, les clics dans le vide placent le point.
      */
      @Override
      protected boolean isContinuous() {
              return polygon != null;
      }

      @Override
      public void activate() {
              super.activate();
              polygon = null;
              frame.selectTool.setTimestamp(ParentsToolBase.POLYGONS);
              frame.currentTool = frame.selectTool;
              frame.setHint(translate("pointInterieur1"));
              frame.currentTool.activate();
      }

      /**
       * The first click picks the polygon. Later clicks are positions for the point.
       */
      @Override
      public void elementSelected(CElementGraphique el, Point pt) {
              if (polygon == null) {
                      polygon = (CPolygone) el;
                      highlight(polygon);
                      // Nothing is designated any more: every click places the point.
                      frame.selectTool.setTimestamp(0L);
                      frame.setHint(translate("pointInterieur2"));
                      showPreview();
                      return;
              }
              CPointInterieurPolygone p = new CPointInterieurPolygone(frame.getActiveFrame().objects, null, false,
                      frame.getCurrentColor(), false, 0, 0, false, "", frame.defaultFont, frame.pointStyle, false, polygon,
                      pt.getX(), pt.getY());
              // A click outside the polygon is ignored: nothing is added and the polygon stays
              // chosen.
              if (!p.isInside(pt.getX(), pt.getY())) return;
              frame.addObject(p);
              // activate() clears the polygon, so the next click picks a new one.
              clearPreview();
              activate();
      }

      @Override
      public boolean isAvailable() {
              return frame.getActiveFrame().objects.countOfKind(ParentsToolBase.POLYGONS) != 0;
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDePolygone");
      }
}
