/*
 * Clears the pinned flag of a clicked point so it can be moved again. activate limits selection to
 * the kinds in MASK. A click on an unpinned point only shows a warning. A pinned one is unpinned
 * and recorded in the history, and the tool restarts if another pinned point remains, otherwise it
 * ends.
 */
package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CPointAncetre;

/**
*<p>Outil dépunaisant le point punaisé cliqué : il peut de nouveau être déplacé.</p>
*/
public class UnpinTool extends ToolState {
      /**
      * Natures désignables : les points.
      */
      static final long MASK = 360777253119L;

      public UnpinTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              frame.currentTool = frame.selectTool;
              frame.currentTool.setTimestamp(MASK);
              frame.setHint(translate("depunaiser1"));
              frame.currentTool.activate();
      }

      @Override
      public void elementSelected(CElementGraphique objet0, Point pt)
      {
              CPointAncetre p = (CPointAncetre) objet0;
              if (!p.fixed) {
                      frame.showWarning(translate("depunaiser2"));
                      return;
              }
              p.fixed = false;
              Figure frame2 = frame.getActiveFrame();
              frame2.history.record(translate("tipDepunaiser"));
              clearPreview();
              // Re-checking availability after each unpin keeps the tool running until the last
              // pinned point is freed.
              if (isAvailable()) activate(); else frame.endTool();
      }

      /**
      * Renvoie true si la figure contient un point punaisé.
      */
      @Override
      public boolean isAvailable()
      {
              // Scans every object and returns true at the first pinned point, so a figure without
              // objects yields false.
              for (CElementBase el : frame.getActiveFrame().objects)
                      if ((el instanceof CPointAncetre) && ((CPointAncetre) el).fixed) return true;
              return false;
      }

      @Override
      public String getUnavailableMessage() {
        return translate("messagePasDePointPunaise");
      }
}
