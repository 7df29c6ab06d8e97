package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CAffichageLieAPoint;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CPointAncetre;

/**
*<p>Outil liant à un point le texte ou l'affichage de valeur cliqué : il garde sa place et suit
* désormais le point.</p>
*/
public class LinkTextPointTool extends ToolState {
      /**
      * Natures désignables : les textes et affichages, puis les points.
      */
      static final long MASK = UnlinkTextPointTool.MASK;
      /**
       * Applied only after a text or display has been picked, for the second click.
       */
      static final long POINT_MASK = 360777253119L;

      /**
      * L'affichage cliqué en premier
      */
      CAffichageLieAPoint display;

      public LinkTextPointTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              display = null;
              frame.currentTool = frame.selectTool;
              frame.currentTool.setTimestamp(MASK);
              frame.setHint(translate("lierTexte1"));
              frame.currentTool.activate();
      }

      @Override
      public void elementSelected(CElementGraphique objet0, Point pt)
      {
              if (display == null) {
                      // Objects that cannot be linked to a point are ignored, and the tool stays
                      // on its first step.
                      if (!(objet0 instanceof CAffichageLieAPoint)) return;
                      // A display already linked to a point is refused with a warning, and the
                      // tool still waits for a first click.
                      if (((CAffichageLieAPoint) objet0).linkedPoint != null) {
                              frame.showWarning(translate("lierTexte3"));
                              return;
                      }
                      display = (CAffichageLieAPoint) objet0;
                      highlight(display);
                      showPreview();
                      frame.currentTool.setTimestamp(POINT_MASK);
                      frame.setHint(translate("lierTexte2"));
                      return;
              }
              CPointAncetre p = (CPointAncetre) objet0;
              // The text keeps its place: its shift from the point takes the difference.
              display.dx += display.xPos - p.x;
              display.dy += display.yPos - p.y;
              display.linkedPoint = p;
              Figure frame2 = frame.getActiveFrame();
              CListeObjets list = frame2.objects;
              // The display must follow its point in the list.
              if (list.indexOf(p) > list.indexOf(display)) ReclassifyTool.moveToEnd(list, display);
              // Everything is recomputed before the change is recorded, so the history entry sees
              // the linked display.
              list.updateAll(false, frame2.context);
              frame2.history.record(translate("chaineOutil97"));
              // The highlight is cleared before activate starts a new cycle with no display held.
              clearPreview();
              activate();
      }

      /**
      * Renvoie true si la figure contient un point et un texte ou un affichage non lié.
      */
      @Override
      public boolean isAvailable()
      {
              boolean free = false, point = false;
              for (CElementBase el : frame.getActiveFrame().objects) {
                      // The isOfType test limits this to the kinds the first click can pick, and
                      // the display must not be linked yet.
                      free |= (el instanceof CAffichageLieAPoint) && el.isOfType(MASK) && (((CAffichageLieAPoint) el).linkedPoint == null);
                      point |= el instanceof CPointAncetre;
              }
              return free && point;
      }
}
