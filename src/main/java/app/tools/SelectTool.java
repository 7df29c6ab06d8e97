package app.tools;

import java.awt.event.MouseEvent;
import java.util.ListIterator;

import app.dialog.InfoDialog;
import taldalix.Figure;
import app.drawing.HitSet;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CPointAncetre;
import objets.CPointAncetrePointsMobiles;
import objets.CPointLie;

/**
*<p>Outil de désignation et de déplacement : outil par défaut de la souris.</p>
*<p>Il désigne les éléments du masque timestamp pour le mode en cours et, quand il est lui-même
* le mode (aucune construction en cours), on saisit un point libre, ou un point lié qui glisse sur sa courbe, pour le déplacer ;
* la figure est alors recalculée.</p>
*/
public class SelectTool extends ToolState {

      /**
      * Vrai quand le point saisi a été déplacé depuis qu'on l'a saisi
      */
      boolean moved;

      public SelectTool(MainApp frame0) {super(frame0, false);}

      /**
      * Active l'outil de souris sans changer le mode en cours.
      */
      @Override
      public void activate()
      {
              // Unlike ToolState.activate, pointerMode is left unchanged, so a construction in
              // progress keeps receiving clicks.
              active = true;
              activeObject = null;
      }

      /**
      * Un double-clic désigne tout objet dessiné : il ouvre sa boîte de modification, ou ses
      * informations s'il n'en a pas ou si Maj est enfoncée.
      */
      @Override
      public void mouseClicked(MouseEvent evt, Figure drawing)
      {
              // A double-click modifies only when no construction is in progress.
              boolean modify = (evt.getClickCount() == 2) && (frame.pointerMode == this);
              // Un clic sur le bouton d'une macro la lance ; pendant son exécution, un clic la fait avancer.
              if ((frame.pointerMode == this) && ((drawing.runningMacro != null)
                              || (!modify && (drawing.objects.hitTest(256L, evt.getPoint(), new HitSet(), frame.hitFilter, true) > 0))))
              {
                      // The macro tool takes the whole click. The probe above used a new HitSet,
                      // so frame.hits was not touched.
                      frame.macroTool.mouseClicked(evt, drawing);
                      return;
              }
              // On a double-click the hits are gathered first, and the selection made by
              // super.mouseClicked is checked below.
              if (modify)
                      getObjects().hitTest(8781060636671L, evt.getPoint(), frame.hits, frame.hitFilter, !drawing.singleMode);
              super.mouseClicked(evt, drawing);
              // Info opens only for exactly one selected element, when Shift is held or
              // modifyObject returns false; with Shift down, modifyObject is not called.
              if (modify && (frame.hits.count != 0) && (frame.selection.size() == 1)
                      && (evt.isShiftDown() || !frame.modifyObject(frame.selection.get(0))))
              {
                      InfoDialog info = new InfoDialog(frame, (CElementGraphique) frame.selection.get(0));
                      info.setLocationRelativeTo(frame);
                      info.setVisible(true);
              }
      }

      /**
      * Saisit le point libre ou lié situé sous la souris si aucune construction n'est en cours.
      */
      @Override
      public void mousePressed(MouseEvent evt, Figure drawing)
      {
              if (frame.pointerMode != this) return;
              activeObject = null;
              moved = false;
              // Only points within the tolerance can be grabbed; each closer hit narrows the
              // bound.
              double dmin = drawing.objects.tolerance;
              // The last point drawn is on top, so the list is read from its end.
              ListIterator<CElementBase> it = drawing.objects.listIterator(drawing.objects.size());
              while (it.hasPrevious())
              {
                      CElementBase el = it.previous();
                      if (!(el instanceof CPointAncetrePointsMobiles)) continue;
                      CPointAncetrePointsMobiles pt = (CPointAncetrePointsMobiles) el;
                      // Points that are not movable, or are fixed, are never grabbed.
                      if (!pt.movable || pt.fixed) continue;
                      double d = pt.distanceTo(evt.getX(), evt.getY(), true);
                      // Negative distances are skipped. With <=, an equally near point met later
                      // in this backward scan, i.e. earlier in the list, wins.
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
              // Without a grabbed point, the drag goes to designation.
              if (activeObject == null) {
                      super.mouseDragged(evt, drawing);
                      return;
              }
              CPointAncetre pt = (CPointAncetre) activeObject;
              // Un point lié glisse sur sa courbe
              if (pt instanceof CPointLie) ((CPointLie) pt).moveNear(evt.getX(), evt.getY());
              else pt.setPosition(evt.getX(), evt.getY());
              // Only pt's dependents are recomputed before the traces are drawn and the document
              // is marked modified.
              drawing.objects.updateDependents(pt, false, drawing.context);
              drawing.drawTraces();
              drawing.document.modified = true;
              drawing.repaintFigure();
              // Lets mouseReleased record a history step only after a real drag, not a plain
              // click.
              moved = true;
      }

      /**
      * Lâche le point déplacé ; le déplacement est une étape de l'historique.
      */
      @Override
      public void mouseReleased(MouseEvent evt, Figure drawing)
      {
              if ((activeObject != null) && moved) drawing.history.record("");
              activeObject = null;
      }
}
