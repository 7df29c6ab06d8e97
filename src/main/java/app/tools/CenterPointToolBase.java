package app.tools;

import java.awt.Point;

import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CPointAncetre;

/**
*<p>Classe de base des outils qui prennent un centre puis un point (cercle, arcs, rapporteur).</p>
*<p>Chaque point est cliqué ou créé à la volée ; les points créés pour une construction
* inachevée sont retirés quand l'outil s'arrête.</p>
*/
public abstract class CenterPointToolBase extends ToolState {
      /**
      * Le centre puis le premier point, dans l'ordre des clics.
      */
      CPointAncetre center, start;

      /**
      * Nombre de points créés à la volée pour la construction en cours.
      */
      private int createdPointCount;

      public CenterPointToolBase(MainApp frame0) {super(frame0, true);}

      @Override
      protected boolean isContinuous() {return true;}

      @Override
      public void activate()
      {
              super.activate();
              center = null;
              start = null;
              createdPointCount = 0;
              // Only points can be picked; the select tool becomes current and passes the clicks
              // back with this mask.
              frame.selectTool.setTimestamp(ParentsToolBase.POINTS);
              frame.currentTool = frame.selectTool;
              frame.setHint(getMessage(1));
              frame.currentTool.activate();
      }

      @Override
      public void onStop()
      {
              // Points created for an unfinished construction are undone; zeroing the count keeps
              // a second stop from undoing more.
              if (createdPointCount > 0) frame.undoElements(createdPointCount);
              createdPointCount = 0;
              super.onStop();
      }

      /**
      * Le point cliqué, ou un point libre créé en pt pour un clic dans le vide ;
      * null (avec un message) si c'est le centre.
      */
      CPointAncetre pointAt(CElementGraphique obj, Point pt)
      {
              // The same point cannot be both centre and first point; null keeps the tool waiting
              // for another click.
              if ((obj != null) && (obj == center))
              {
                      frame.showWarning(translate("messageAutrePoint"));
                      return null;
              }
              if (obj != null) return (CPointAncetre) obj;
              // Counted so that onStop can undo this point if the construction is abandoned.
              createdPointCount++;
              return frame.createPoint(pt.getX(), pt.getY(), false);
      }

      @Override
      public void elementSelected(CElementGraphique obj, Point pt)
      {
              // Once both points are chosen, every further click goes to lastClick.
              if (start != null)
              {
                      lastClick(obj, pt);
                      return;
              }
              CPointAncetre p = pointAt(obj, pt);
              // The centre was clicked again: nothing changes.
              if (p == null) return;
              highlight(p);
              if (center == null)
              {
                      center = p;
                      // The preview is tied to the centre before it is shown.
                      connectTo(p);
                      createPreview();
                      frame.setHint(getMessage(2));
                      showPreview();
              }
              else
              {
                      start = p;
                      startChosen();
              }
      }

      /**
      * Le centre et le premier point sont choisis.
      */
      abstract void startChosen();

      /**
      * Clic suivant le choix du premier point : les outils qui construisent leur objet dès
      * startChosen n'en attendent pas et l'ignorent ; les arcs le redéfinissent.
      */
      void lastClick(CElementGraphique obj, Point pt) {}

      /**
      * L'objet est construit (ou refusé) : les points créés restent et l'outil repart.
      */
      void done()
      {
              // Zeroed first: the created points now belong to the built object and must not be
              // undone if the tool stops.
              createdPointCount = 0;
              clearPreview();
              activate();
      }

      /**
      * Indication de l'étape num (1 : centre, 2 : premier point, 3 : dernier clic).
      */
      public abstract String getMessage(int num);
}
