package app.tools;

import app.dialog.ValueDeleteDialog;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CValeurDynamique;

/**
*<p>Outil immédiat ouvrant la boîte qui supprime les valeurs de la figure active une à une.</p>
*/
public class DeleteValueTool extends ToolState {
      /**
      * Natures des valeurs que la boîte liste
      */
      static final long MASK = 562949953421307L;

      public DeleteValueTool(MainApp frame0) {super(frame0, false);}

      /**
       * The tool ends once the dialog has been shown, whatever was deleted in it.
       */
      @Override
      public void activate()
      {
              super.activate();
              ValueDeleteDialog dlg = new ValueDeleteDialog(frame);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              frame.endTool();
      }

      /**
      * Renvoie true si la figure contient au moins une valeur.
      */
      @Override
      public boolean isAvailable()
      {
              // Only dynamic values of a type in MASK count, hidden ones included, unlike
              // DialogCreationToolBase.hasValue.
              for (CElementBase el : frame.getActiveFrame().objects)
                      if ((el instanceof CValeurDynamique) && el.isOfType(MASK)) return true;
              return false;
      }

      @Override
      public String getUnavailableMessage() {
        return translate("messagePasDeValeur");
      }
}
