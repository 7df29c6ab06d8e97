package app.tools;

import java.awt.Point;

import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CLigneBrisee;
import objets.CListeObjets;
import objets.CNoeudPointeurSurPoint;
import objets.CPointAncetre;
import objets.CSegment;

/**
*<p>Outil créant une ligne brisée dont les sommets sont cliqués ou créés à la volée, comme ceux
* d'un polygone ; un nouveau clic sur le dernier sommet, ou la touche Entrée, termine la ligne.</p>
*/
public class BrokenLineTool extends PolygonTool {

      public BrokenLineTool(MainApp frame0) {
              super(frame0);
      }

      @Override
      public void activate() {
              super.activate();
              frame.setHint(translate("ligneBrisee1"));
      }

      @Override
      public void elementSelected(CElementGraphique obj, Point pt) {
              // A new click on the last vertex ends the line instead of adding the same point
              // twice in a row.
              if ((obj != null) && !polygonNodes.isEmpty() && (obj == ((CNoeudPointeurSurPoint) polygonNodes.lastElement()).pointAncetre)) {
                      onValidate();
                      return;
              }
              // The parent adds the vertex, creating a free point for a click in the void.
              super.elementSelected(obj, pt);
              // The first vertex clicked again does not close the line: it is a new vertex.
              firstPoint = null;
              frame.setHint(translate("ligneBrisee2"));
      }

      /**
      * Fin de la saisie : une ligne brisée a au moins deux sommets.
      */
      @Override
      public void onValidate() {
              // With fewer than two vertices nothing is added, but activate below still restarts
              // the tool.
              if (polygonNodes.size() >= 2) {
                      frame.addObject(new CLigneBrisee(frame.getActiveFrame().objects, null, false, frame.getCurrentColor(), false,
                              frame.getCurrentLineStyle(), polygonNodes));
                      // Cleared before activate so the old segments do not stay on screen.
                      clearPreview();
              }
              // activate zeroes the count of created points, which the line now uses.
              activate();
      }

      /**
      * Segments des côtés déjà choisis, puis du dernier sommet à la souris.
      */
      @Override
      public void createPreview() {
              CListeObjets allob = frame.pendingObjects;
              // The preview is rebuilt from scratch on every call.
              allob.clear();
              // Each vertex gets a segment to the next one and the last vertex one to the mouse: 3
              // vertices give 3 segments, the last following the pointer.
              for (int i = 0; i < polygonNodes.size(); i++) {
                      CPointAncetre p = ((CNoeudPointeurSurPoint) polygonNodes.get(i)).pointAncetre;
                      CPointAncetre q = (i == polygonNodes.size() - 1) ? frame.getActiveFrame().canvas.point
                              : ((CNoeudPointeurSurPoint) polygonNodes.get(i + 1)).pointAncetre;
                      allob.add(new CSegment(allob, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(), p, q));
              }
      }
}
