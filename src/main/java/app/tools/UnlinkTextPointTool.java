package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CAffichageLieAPoint;
import objets.CElementBase;
import objets.CElementGraphique;

/**
*<p>Outil détachant de son point le texte ou l'affichage de valeur cliqué : il reste à sa place
* et ne suit plus le point.</p>
*/
public class UnlinkTextPointTool extends ToolState {
      /**
      * Natures désignables : commentaires, affichages de valeur et textes LaTeX.
      */
      static final long MASK = 33554432L | 134217728L | 34359738368L;

      public UnlinkTextPointTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              frame.currentTool = frame.selectTool;
              frame.currentTool.setTimestamp(MASK);
              frame.setHint(translate("delierTexte1"));
              frame.currentTool.activate();
      }

      @Override
      public void elementSelected(CElementGraphique objet0, Point pt)
      {
              // The cast relies on the mask set in activate.
              CAffichageLieAPoint aff = (CAffichageLieAPoint) objet0;
              // A text with no linked point only gives a warning. Nothing is recorded, and the
              // tool stays active.
              if (aff.linkedPoint == null) {
                      frame.showWarning(translate("delierTexte2"));
                      return;
              }
              // (xPos, yPos) holds the point's last position: the text stays there.
              aff.linkedPoint = null;
              Figure frame2 = frame.getActiveFrame();
              frame2.history.record(translate("chaineOutil96"));
              clearPreview();
              // The tool restarts while linked texts remain, so several can be unlinked in a row.
              // Otherwise it ends.
              if (isAvailable()) activate(); else frame.endTool();
      }

      /**
      * Renvoie true si la figure contient un texte ou un affichage lié à un point.
      */
      @Override
      public boolean isAvailable()
      {
              // Both the kind mask and a non-null linked point are required.
              for (CElementBase el : frame.getActiveFrame().objects)
                      if ((el instanceof CAffichageLieAPoint) && el.isOfType(MASK) && (((CAffichageLieAPoint) el).linkedPoint != null))
                              return true;
              return false;
      }

      @Override
      public String getUnavailableMessage() {
        return translate("messagePasDeTexteLie");
      }
}
