package app.tools;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CMathGrafDoc;

/**
* Classe de base des outils manipulés à la souris.
*/
public class MouseTool {

      /**
      * La fenêtre parente.
      */
      MainApp frame;

      /**
      * La même fenêtre parente, sous le nom qu'emploient une partie des outils.
      */
      MainApp app;

      /**
      * Le curseur utilisé par cet outil.
      */
      Cursor cursor;

      /**
      * Masque associé à l'outil.
      */
      long timestamp;

      /**
      * Valeur booléenne indiquant si l'outil est actif.
      */
      public boolean active;

      /**
      * Constructeur de l'outil à partir de la fenêtre principale.
      */
      public MouseTool(MainApp frame0) {
              frame = frame0;
              app = frame0;
              active = false;
      }

      /**
      * Active l'outil.
      */
      public void activate()
      {
              active = true;
      }

      /**
      * Recalcule les objets de la figure si elle est la figure active et désactive l'outil.
      */
      public void applyChanges(Figure frame2)
      {
              // Both early returns leave active unchanged. Work is done only for the active figure
              // and only when pending objects exist.
              if (frame.getActiveFrame() != frame2) return;
              if (frame.pendingObjects.size() == 0) return;
              CMathGrafDoc doc2 = frame2.document;
              // The figure is reset before its objects are recomputed.
              frame2.resetFigure();
              ToolState cur = frame.pointerMode;
              // With no active object in the current tool there is nothing to recompute, so the
              // figure is only redrawn.
              if (cur.activeObject != null)
              {
                      // When the tool uses all objects, the pending objects are updated after the
                      // whole list has been applied.
                      if (cur.usesAllObjects) {
                        frame2.objects.applyTo(frame2.stamp, frame.getActiveFrame().context, true, doc2.backgroundColor, doc2.opacity, frame.pendingObjects, frame.snapEnabled);
                        frame.pendingObjects.update(frame2.stamp, frame.getActiveFrame().context, true, doc2.backgroundColor, doc2.opacity, frame.snapEnabled);
                      }
                      else
                        frame2.objects.applyTo(frame2.stamp, frame2.context, true, doc2.backgroundColor, doc2.opacity, frame.pendingObjects, frame.snapEnabled);
              }
              else
                      frame2.repaintFigure();
              // active is cleared only on the paths that reached a recompute or a redraw.
              active = false;
      }

      /**
      * Modifie le curseur associé à l'outil
      */
      public void setCursor(Cursor crs)
      {
              cursor = crs;
      }

      /**
      * Modifie la valeur de timestamp.
      */
      public void setTimestamp(long tps)
      {
              timestamp = tps;
      }

      /**
      * Version vide de mousePressed.
      */
      public void mousePressed(MouseEvent evt, Figure drawing) {}

      /**
      * Version vide de mouseDragged.
      */
      public void mouseDragged(MouseEvent evt, Figure drawing) {}

      /**
      * Version vide de mouseReleased.
      */
      public void mouseReleased(MouseEvent evt, Figure drawing) {}

      /**
      * Version vide de mouseClicked.
      */
      public void mouseClicked(MouseEvent evt, Figure drawing) {}

      /**
      * Version vide de mouseExited.
      */
      public void mouseExited(MouseEvent evt, Figure drawing) {}

      /**
      * Renvoie la chaîne localisée.
      * @param msg La clé d'accès à la chaine localisée.
      * @return La chaine localisée.
      */
      public static final String translate(String msg) {
              // Looks up the localized string through MainApp.getMessage.
              return MainApp.getMessage(msg);
      }
}
