package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CObjetDuplique;

/**
*<p>Outil créant un clone (second affichage) de l'objet graphique cliqué.</p>
*/
public class CloneTool extends ToolState {
      /**
      * Natures désignables : tous les objets graphiques sauf les clones.
      */
      static final long MASK = ~268435456L;

      public CloneTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              frame.currentTool = frame.selectTool;
              // The mask is set on the select tool, which now receives the clicks.
              frame.currentTool.setTimestamp(MASK);
              frame.setHint(translate("clone1"));
              frame.currentTool.activate();
      }

      @Override
      public void elementSelected(CElementGraphique objet0, Point pt)
      {
              Figure frame2 = frame.getActiveFrame();
              // The clone takes the colour and name size of the clicked object.
              CObjetDuplique clone = new CObjetDuplique(frame2.objects, null, false, objet0.color, false, 0.0, 0.0, false, "", objet0.nameSize, objet0);
              // An object has one clone at most: the list refuses a second one (isSameAs).
              if (!frame.addObject(clone))
                      frame.showWarning(translate("clone2"));
              // The tool restarts whether or not the clone was added.
              clearPreview();
              activate();
      }

      /**
      * Renvoie true si la figure contient un objet graphique qui n'est pas un clone.
      */
      @Override
      public boolean isAvailable()
      {
              // The scan stops at the first graphic object that is not a clone; an empty figure
              // gives false.
              for (CElementBase el : frame.getActiveFrame().objects)
                      if ((el instanceof CElementGraphique) && !(el instanceof CObjetDuplique)) return true;
              return false;
      }
}
