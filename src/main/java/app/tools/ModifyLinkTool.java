package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CPointAncetre;
import objets.CPointBaseEnt;
import objets.CPointLie;

/**
*<p>Outil déliant le point lié cliqué de sa droite ou de son cercle : il devient un point libre
* à la même place, et les objets construits sur lui le gardent.</p>
*/
public class ModifyLinkTool extends ToolState {
      /**
      * Natures désignables : les points liés à une droite ou à un cercle.
      */
      static final long MASK = 4L | 32L;

      public ModifyLinkTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              frame.currentTool = frame.selectTool;
              frame.currentTool.setTimestamp(MASK);
              frame.setHint(translate("delierPoint1"));
              frame.currentTool.activate();
      }

      @Override
      public void elementSelected(CElementGraphique objet0, Point pt)
      {
              CPointAncetre p = (CPointAncetre) objet0;
              // The free point copies the linked point's look, name and current x and y, so it
              // appears in the same place.
              CPointBaseEnt free = new CPointBaseEnt(p.objets, null, false, p.color, p.nameHidden, p.offsetX, p.offsetY,
                      p.masked, p.name, p.nameSize, p.pointStyle, p.fixed, p.x, p.y);
              replace(frame, p, free, null, translate("chaineOutil96"));
              // The tool goes on only while linked points remain. Otherwise it ends.
              if (isAvailable()) activate(); else frame.endTool();
      }

      /**
      * Met nu à la place de old dans la liste et dans les objets construits sur old, après son
      * parent s'il en a un, puis recalcule la figure et enregistre l'étape label
      */
      static void replace(MainApp frame, CPointAncetre old, CPointAncetre nu, CElementBase parent, String label)
      {
              Figure frame2 = frame.getActiveFrame();
              CListeObjets list = frame2.objects;
              // A macro or a locus of objects that old drives needs a linked point in its place.
              if ((old instanceof CPointLie) && !(nu instanceof CPointLie))
                      for (CElementBase e : list)
                              if (e.isDrivenBy((CPointLie) old)) {
                                      frame.showMessage(MainApp.getMessage("delierPoint2"));
                                      return;
                              }
              // The state is reset before the list changes.
              frame2.resetState();
              // The new point takes the old one's index, so its place in the construction order is
              // kept.
              list.set(list.indexOf(old), nu);
              // Every object built on old now refers to nu instead.
              for (CElementBase e : list) e.replacePoint(old, nu);
              // The new point must follow its parent in the list, with the objects built on it.
              if (list.indexOf(parent) > list.indexOf(nu)) ReclassifyTool.moveToEnd(list, nu);
              // The whole figure is recomputed from the new point before the step is recorded.
              list.updateAll(false, frame2.context);
              frame2.history.record(label);
              frame2.repaintFigure();
      }

      /**
      * Renvoie true si la figure contient un point lié à une droite ou à un cercle.
      */
      @Override
      public boolean isAvailable()
      {
              for (CElementBase el : frame.getActiveFrame().objects)
                      if ((el instanceof CPointLie) && el.isOfType(MASK)) return true;
              return false;
      }

      @Override
      public String getUnavailableMessage() {
        return translate("messagePasDePointLie");
      }
}
