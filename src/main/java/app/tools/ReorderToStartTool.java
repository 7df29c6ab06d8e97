package app.tools;

import java.awt.Point;
import java.util.Vector;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CListeObjets;

/**
*<p>Outil reclassant l'objet graphique cliqué au début de la liste des objets : il est alors
* dessiné sous les autres. Les objets dont il dépend le précèdent, dans leur ordre.</p>
*/
public class ReorderToStartTool extends ReclassifyTool {

      public ReorderToStartTool(MainApp frame0) {super(frame0);}

      @Override
      public void activate()
      {
              super.activate();
              // Replaces the end-of-list hint set by super.activate.
              frame.setHint(translate("menuReclassementDebut"));
      }

      @Override
      public void elementSelected(CElementGraphique objet0, Point pt)
      {
              apply(frame, moveToStart(frame.getActiveFrame().objects, objet0));
              activate();
      }

      /**
      * Met el et les objets dont il dépend au début de la liste ; renvoie true si l'ordre a changé.
      */
      public static boolean moveToStart(CListeObjets list, CElementBase el)
      {
              Vector<CElementBase> moved = new Vector<CElementBase>();
              for (CElementBase e : list)
                      if ((e == el) || el.dependsOn(e)) moved.add(e);
              // E.g. [A,B,C] with el B depending on A: moved [A,B] equals the head, so nothing
              // changes.
              if (list.subList(0, moved.size()).equals(moved)) return false;
              list.removeAll(moved);
              // moved is in list order, so the elements el depends on stay ahead of it.
              list.addAll(0, moved);
              return true;
      }
}
