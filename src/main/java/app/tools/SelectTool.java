package app.tools;

import java.awt.event.MouseEvent;
import java.util.ListIterator;

import taldalix.Figure;
import app.drawing.HitSet;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CPointAncetre;
import objets.CPointAncetrePointsMobiles;
import objets.CPointLie;

/**
*<p>Outil de désignation et de déplacement : outil par défaut de la souris.</p>
*<p>Il désigne les éléments du masque timestamp pour le mode en cours et, quand il est lui-même
* le mode (aucune construction en cours), on saisit un point libre pour le déplacer ;
* la figure est alors recalculée.</p>
*/
public class SelectTool extends ToolState {

      public SelectTool(MainApp frame0) {super(frame0, false);}

      /**
      * Active l'outil de souris sans changer le mode en cours.
      */
      @Override
      public void activate()
      {
              active = true;
              activeObject = null;
      }

      /**
      * Saisit le point libre situé sous la souris si aucune construction n'est en cours.
      */
      @Override
      public void mousePressed(MouseEvent evt, Figure drawing)
      {
              if (frame.pointerMode != this) return;
              activeObject = null;
              double dmin = drawing.objects.tolerance;
              // The last point drawn is on top, so the list is read from its end.
              ListIterator<CElementBase> it = drawing.objects.listIterator(drawing.objects.size());
              while (it.hasPrevious())
              {
                      CElementBase el = it.previous();
                      if (!(el instanceof CPointAncetrePointsMobiles) || (el instanceof CPointLie)) continue;
                      CPointAncetrePointsMobiles pt = (CPointAncetrePointsMobiles) el;
                      if (!pt.movable || pt.fixed) continue;
                      double d = pt.distanceTo(evt.getX(), evt.getY(), true);
                      if ((d >= 0) && (d <= dmin))
                      {
                              activeObject = pt;
                              dmin = d;
                      }
              }
      }

      /**
      * Déplace le point saisi et recalcule les objets qui en dépendent ; sinon désigne.
      */
      @Override
      public void mouseDragged(MouseEvent evt, Figure drawing)
      {
              if (activeObject == null) {
                      super.mouseDragged(evt, drawing);
                      return;
              }
              CPointAncetre pt = (CPointAncetre) activeObject;
              pt.setPosition(evt.getX(), evt.getY());
              drawing.objects.updateDependents(pt, false, drawing.context);
              drawing.document.modified = true;
              drawing.repaintFigure();
      }

      /**
      * Lâche le point déplacé.
      */
      @Override
      public void mouseReleased(MouseEvent evt, Figure drawing)
      {
              activeObject = null;
      }

      /**
      * Sans construction en cours, un clic sur le bouton d'une macro, ou pendant qu'une macro
      * tourne, va à l'outil des macros qui l'exécute.
      */
      @Override
      public void mouseClicked(MouseEvent evt, Figure drawing)
      {
              if ((frame.pointerMode == this) && ((drawing.runningMacro != null)
                              || (drawing.objects.hitTest(256L, evt.getPoint(), new HitSet(), frame.hitFilter, true) > 0)))
                      frame.macroTool.mouseClicked(evt, drawing);
              else
                      super.mouseClicked(evt, drawing);
      }
}
