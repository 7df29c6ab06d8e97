package app.tools;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;

/**
*<p>Outil immédiat reclassant au début de la liste des objets la valeur choisie dans une liste,
* précédée des objets dont elle dépend.</p>
*/
public class ReclassifyValueToStartTool extends ReclassifyValueTool {

      public ReclassifyValueToStartTool(MainApp frame0) {
              super(frame0);
              // Only the title key and move differ; the list, the dialog and availability are
              // inherited.
              titleKey = "menuReclassementDebut";
      }

      @Override
      protected boolean move(CListeObjets list, CElementBase value)
      {
              return ReorderToStartTool.moveToStart(list, value);
      }
}
