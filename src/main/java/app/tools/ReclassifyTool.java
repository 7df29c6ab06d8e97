package app.tools;

import java.awt.Point;
import java.util.Vector;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CListeObjets;

/**
*<p>Outil reclassant l'objet graphique cliqué à la fin de la liste des objets : il est alors
* dessiné par-dessus les autres. Les objets qui en dépendent le suivent, dans leur ordre.</p>
*/
public class ReclassifyTool extends ToolState {

      public ReclassifyTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              // The select tool gets every mask bit set (-1L), while pointerMode stays this tool,
              // so the clicked element comes back to elementSelected.
              frame.currentTool = frame.selectTool;
              frame.currentTool.setTimestamp(-1L);
              frame.setHint(translate("menuReclassementFin"));
              frame.currentTool.activate();
      }

      @Override
      public void elementSelected(CElementGraphique objet0, Point pt)
      {
              apply(frame, moveToEnd(frame.getActiveFrame().objects, objet0));
              // Activated again so that the tool waits for another click.
              activate();
      }

      /**
      * Met el et les objets qui en dépendent à la fin de la liste ; renvoie true si l'ordre a changé.
      */
      public static boolean moveToEnd(CListeObjets list, CElementBase el)
      {
              Vector<CElementBase> moved = new Vector<CElementBase>();
              for (CElementBase e : list)
                      if ((e == el) || e.dependsOn(el)) moved.add(e);
              // No change when the moved elements already form the tail in the same order, e.g.
              // [A,B,C] with el B and C depending on B: moved [B,C] equals the tail, so no history
              // step.
              if (list.subList(list.size() - moved.size(), list.size()).equals(moved)) return false;
              // moved is in list order, so removeAll and addAll keep the elements' relative order
              // at the end.
              list.removeAll(moved);
              list.addAll(moved);
              return true;
      }

      /**
      * Après un reclassement : étape d'historique et figure redessinée
      */
      static void apply(MainApp frame, boolean changed)
      {
              Figure frame2 = frame.getActiveFrame();
              // resetState always runs; the update and the history step happen only when the order
              // changed.
              frame2.resetState();
              if (changed) {
                      frame2.objects.updateAll(false, frame2.context);
                      frame2.history.record(translate("menuReclassementObjetGraphique"));
              }
              frame2.repaintFigure();
      }

      /**
      * Renvoie true si la figure contient au moins un objet graphique.
      */
      @Override
      public boolean isAvailable()
      {
              for (CElementBase el : frame.getActiveFrame().objects)
                      if (el instanceof CElementGraphique) return true;
              return false;
      }
}
