package app.tools;

import java.awt.Point;
import java.util.Vector;

import taldalix.DocumentCanvas;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CNoeudPointeurSurPoint;
import objets.CPointAncetre;
import objets.CPolygone;
import objets.CSegment;

/**
*<p>Outil permettant de définir un polygone dont les sommets sont sur des points existants ou créés à la volée.</p>
*/
public class PolygonTool extends ToolState {

      /**
      * Point associé au premier sommet du polygone.
      */
      CPointAncetre firstPoint;

      /**
      * Vecteur contenant les sommets du polygone (sous la forme de CNoeudPointeurSurpoint.
      */
      Vector polygonNodes;

      /**
      * Variable servant à compter le nombre de points créés à la volée
      */
      private int createdPointCount;

      /**
      * Constructeur à partir la fenêtre principale.
      */
      public PolygonTool(MainApp frame0) {
          super(frame0, true);
      }

      /**
      * Surcharge renvoyant toujours true.
      * @return true
      */
      @Override
      protected boolean isContinuous() {return true;}

      /**
      * Lance l'outil.
      */
      @Override
      public void activate() {
              super.activate();
              // The timestamp is set on selectTool before it becomes the active tool.
              frame.selectTool.setTimestamp(ParentsToolBase.POINTS);
              frame.currentTool = frame.selectTool;
              frame.setHint(translate("polygone1"));
              // activate also runs after a validation and after a refused closing, so each polygon
              // starts from an empty vertex vector and a zero created-point count.
              polygonNodes = new Vector();  //Vecteur des sommets
              frame.currentTool.activate();
              createdPointCount = 0;
      }

      /**
      * Arrête l'outil en libérant la mémoire associée au tableau des points
      * et en annulant les points créés à la volée.
      */
      @Override
      public void onStop()
      {
              polygonNodes = null;  // Frees memory
              // Points created on the fly for an unfinished polygon are undone on stop. After a
              // successful validation the counter is zero, so the points the polygon uses stay.
              if (createdPointCount > 0) frame.undoElements(createdPointCount);
              createdPointCount = 0;
              System.gc();
              super.onStop();
      }

      /**
      * Appelée chaque fois que l'utilisateur sélectionne un point
      */
      @Override
      public void elementSelected(CElementGraphique obj, Point pt)
      {
              // The element is supposed to be a point.
              CPointAncetre ptc = (CPointAncetre) obj;
              // A null target means the click hit empty space. A point is created at the click
              // position and counted so onStop can undo it.
              if (ptc == null)
              {
                      ptc = frame.createPoint(pt.getX(), pt.getY(), false);
                      createdPointCount++;
              }
              highlight(ptc);

              // The first vertex is stored, and the preview starts from it.
              if (polygonNodes.size() == 0)
              {
                      // We must remember the first point.
                      firstPoint = ptc;
                      CNoeudPointeurSurPoint nde = new CNoeudPointeurSurPoint(ptc.objets, ptc);
                      polygonNodes.add(nde);
                      createPreview();
                      showPreview();
                      frame.setHint(translate("polygone2"));
              }
              else
              {
                      // Clicking the first point again closes the polygon.
                      if (ptc == firstPoint)
                      {
                              // With only 1 or 2 nodes, for example A, B and then A again, closing
                              // is refused and the tool restarts.
                              if (polygonNodes.size() <= 2)   // At least three nodes needed
                              {
                                      frame.showWarning(translate("ch41")); //Il faut au moins trois points pour définir un polygone.
                                      activate();
                              }
                              else
                              {
                                      // We don't highlight the first point because we are doing a loop
                                      frame.selection.clear();
                                      CNoeudPointeurSurPoint nde = new CNoeudPointeurSurPoint(ptc.objets, ptc);
                                      // The closing node is appended before validation, so
                                      // onValidate finds the first and last nodes equal and does
                                      // not append it again.
                                      polygonNodes.add(nde);
                                      onValidate();
                              }

                      }
                      else
                      {
                              frame.selection.clear();
                              connectTo(ptc); // Connects to this point
                              CNoeudPointeurSurPoint nde = new CNoeudPointeurSurPoint(ptc.objets, ptc);
                              polygonNodes.add(nde);
                              createPreview();
                              showPreview();
                      }
              }
      }


      /**
      * Validation.
      */
      @Override
      public void onValidate()
      {
              // A triangle needs 3 nodes here, for example A, B, C. With 2 nodes or fewer the user
              // is warned and the tool restarts.
              if (polygonNodes.size() <= 2)   // At least three nodes needed
              {
                      frame.showWarning(translate("ch41")); //Il faut au moins trois points pour définir un polygone.
                      activate();
              }
              else
              {
                      // Fermeture du polygone si nécessaire
                      CNoeudPointeurSurPoint nde0 = (CNoeudPointeurSurPoint) polygonNodes.firstElement();
                      CNoeudPointeurSurPoint ndeN = (CNoeudPointeurSurPoint) polygonNodes.lastElement();
                      // An open vertex list is closed by repeating the first vertex, so A, B, C
                      // becomes A, B, C, A. The node list then always ends on its start.
                      if (nde0.pointAncetre != ndeN.pointAncetre)
                      {
                              CPointAncetre nde = nde0.pointAncetre;
                              CNoeudPointeurSurPoint nde2 = new CNoeudPointeurSurPoint(nde.objets, nde);
                              polygonNodes.add(nde2);
                      }
                      final Figure frame2 = frame.getActiveFrame();
                      CPolygone polygon = new CPolygone(frame2.objects, polygonNodes, frame.getCurrentColor(), frame.getCurrentLineStyle());
                      if (frame.addObject(polygon)) {
                        frame.getActiveFrame().statusBar.setMessage(translate("chaineOutil36"));
                        frame.getActiveFrame().repaintFigure();
                      }
                      clearPreview();
                      // The count is zeroed after a validation, so onStop does not undo points the
                      // new polygon now uses.
                      createdPointCount = 0;
                      activate();
              }
      }

      /**
      * Crée les segments de la figure de prévisualisation.
      */
      @Override
      public void createPreview() {
              CListeObjets allob = frame.pendingObjects;
              final Figure frame2 = frame.getActiveFrame();
              DocumentCanvas canvas2 = frame2.canvas;
              // Quel est le dernier point cliqué ?
              CNoeudPointeurSurPoint nde1 = (CNoeudPointeurSurPoint) polygonNodes.lastElement();
              CPointAncetre lastPoint = nde1.pointAncetre;
              // From the second node on, the last object in the list is the rubber segment
              // appended by the previous call. Its mouse end is now pinned to the new vertex, so
              // nothing may be appended between calls.
              if (polygonNodes.size() >= 2)
              {
                      int last = allob.size()-1;
                      CSegment segment = (CSegment) allob.get(last);
                      segment.secondPoint = lastPoint;
              }

              // The segment from the mouse to the first vertex is added once, at exactly two
              // nodes. It stays valid because it always joins the cursor to the first point.
              if (polygonNodes.size() == 2)
              {
                      CNoeudPointeurSurPoint nde0 = (CNoeudPointeurSurPoint) polygonNodes.firstElement();
                      CPointAncetre firstPoint = nde0.pointAncetre;
                      CSegment segment = new CSegment(allob, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(), canvas2.point, firstPoint);
                      allob.add(segment);
              }
              // A new rubber segment runs from the last vertex to the mouse, and the next call
              // fixes its end. With nodes A and B: A–mouse becomes A–B, then mouse–A and B–mouse
              // are added.
              CSegment segment = new CSegment(allob, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(), lastPoint, canvas2.point);
              allob.add(segment);
      }
}
