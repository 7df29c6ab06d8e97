package app.tools;

import java.util.Vector;

import app.dialog.ChoiceDialog;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CValeurDynamique;

/**
*<p>Outil immédiat reclassant à la fin de la liste des objets la valeur choisie dans une liste,
* suivie des objets qui en dépendent.</p>
*/
public class ReclassifyValueTool extends ToolState {

      /**
      * Clé du titre de la liste : le sens du reclassement
      */
      protected String titleKey = "menuReclassementFin";

      public ReclassifyValueTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              CListeObjets list = frame.getActiveFrame().objects;
              Vector<CElementBase> values = new Vector<CElementBase>();
              Vector<String> names = new Vector<String>();
              // values and names grow together, so the index chosen in the dialog picks the same
              // element from values.
              for (CElementBase el : list)
                      if ((el instanceof CValeurDynamique) && !el.isHidden()) {
                              values.add(el);
                              names.add(el.getName());
                      }
              ChoiceDialog dlg = new ChoiceDialog(frame, names);
              dlg.setTitle(translate(titleKey));
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // A cancelled dialog moves nothing; the tool ends in both cases.
              if (dlg.isConfirmed())
                      ReclassifyTool.apply(frame, move(list, values.get(dlg.selectedIndex)));
              frame.endTool();
      }

      /**
      * Reclasse la valeur choisie ; renvoie true si l'ordre a changé.
      */
      protected boolean move(CListeObjets list, CElementBase value)
      {
              return ReclassifyTool.moveToEnd(list, value);
      }

      /**
      * Renvoie true si la figure contient au moins une valeur.
      */
      @Override
      public boolean isAvailable()
      {
              // Same filter as the list in activate, so when the tool is available the dialog
              // offers at least one value.
              for (CElementBase el : frame.getActiveFrame().objects)
                      if ((el instanceof CValeurDynamique) && !el.isHidden()) return true;
              return false;
      }

      @Override
      public String getUnavailableMessage() {
        return translate("messagePasDeValeur");
      }
}
