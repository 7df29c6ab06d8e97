package app.tools;

import java.awt.Point;
import java.util.ArrayList;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CBarycentre;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CNoeudPondere;
import objets.CPointAncetre;
import objets.CPolygone;
import objets.CValeurAssocieeAVariable;

/**
*<p>Outil créant le centre de gravité de points cliqués (ou créés à la volée) ou des sommets
* d'un polygone : c'est le barycentre des points affectés du même coefficient 1.</p>
*<p>Un nouveau clic sur un point déjà choisi, ou la touche Entrée, termine la saisie.</p>
*/
public class CentroidTool extends ToolState {

      /**
      * Les points pondérés choisis.
      */
      ArrayList<CNoeudPondere> nodes;

      /**
      * Nombre de points créés à la volée, retirés si la saisie est abandonnée.
      */
      private int createdPointCount;

      public CentroidTool(MainApp frame0) {
              super(frame0, false);
      }

      @Override
      protected boolean isContinuous() {return true;}

      @Override
      public void activate() {
              super.activate();
              // A new list for each construction; the previous one was passed to the CBarycentre
              // built from it.
              nodes = new ArrayList<CNoeudPondere>();
              createdPointCount = 0;
              frame.selectTool.setTimestamp(getMask());
              frame.currentTool = frame.selectTool;
              frame.setHint(getMessage(1));
              frame.currentTool.activate();
      }

      @Override
      public void onStop() {
              // Points created for an abandoned input are undone; the count is zeroed so they are
              // undone only once.
              if (createdPointCount > 0) frame.undoElements(createdPointCount);
              createdPointCount = 0;
              super.onStop();
      }

      /**
      * Objets désignés : les points et les polygones.
      */
      long getMask() {
              return ParentsToolBase.POINTS | ParentsToolBase.POLYGONS;
      }

      /**
      * Indication de l'étape num : 1 pour le premier point, 2 pour les suivants.
      */
      String getMessage(int num) {
              return translate("centreGravite" + num);
      }

      /**
      * Coefficient affecté au point p (null si la saisie est annulée).
      */
      CValeurAssocieeAVariable getWeight(CNoeudPondere node) {
              // The default weight 1 is kept without asking; BarycenterTool asks the user instead.
              return node.variableValue;
      }

      @Override
      public void elementSelected(CElementGraphique el, Point pt) {
              CListeObjets list = frame.getActiveFrame().objects;
              if (el instanceof CPolygone) {
                      // The vertices of a polygon clicked first give its centre of gravity; the
                      // closing node repeats the first vertex and is left out.
                      if (!nodes.isEmpty()) return;
                      CPolygone poly = (CPolygone) el;
                      // size() - 1 leaves out the closing node: a triangle stored as 4 nodes gives
                      // 3 vertices, each with weight 1.
                      for (int i = 0; i < poly.nodes.size() - 1; i++)
                              nodes.add(new CNoeudPondere(list, poly.nodes.get(i).pointAncetre, new CValeurAssocieeAVariable(list, 1)));
                      onValidate();
                      return;
              }
              if (el == null) {
                      // A click in the void creates a free point, counted so an abandoned input
                      // can undo it.
                      el = frame.createPoint(pt.getX(), pt.getY(), false);
                      createdPointCount++;
              }
              CPointAncetre p = (CPointAncetre) el;
              // A point already chosen ends the input instead of being added twice.
              for (CNoeudPondere n : nodes)
                      if (n.ancestor == p) {
                              onValidate();
                              return;
                      }
              CNoeudPondere node = new CNoeudPondere(list, p, new CValeurAssocieeAVariable(list, 1));
              // A cancelled weight leaves the point out; a point created for this click stays
              // until the tool stops.
              if (getWeight(node) == null) return;
              nodes.add(node);
              highlight(p);
              frame.setHint(getMessage(2));
              showPreview();
      }

      /**
      * Fin de la saisie : le barycentre des points choisis est créé.
      */
      @Override
      public void onValidate() {
              // Enter with no point chosen does nothing.
              if (nodes.isEmpty()) return;
              applyTool();
      }

      @Override
      public void applyTool() {
              Figure f = frame.getActiveFrame();
              CBarycentre bar = new CBarycentre(f.objects, null, false, frame.getCurrentColor(), false, 0, 0, false, "",
                      frame.defaultFont, frame.pointStyle, nodes, false);
              frame.addObject(bar);
              // Zeroed before activate: the points created on the fly are now used by the
              // barycentre and must survive onStop.
              createdPointCount = 0;
              clearPreview();
              activate();
      }
}
