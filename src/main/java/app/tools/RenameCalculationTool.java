package app.tools;

import app.dialog.RenameCalculDialog;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CValeurDynamique;

/**
*<p>Outil immédiat ouvrant la boîte qui renomme les calculs de la figure active.</p>
*/
public class RenameCalculationTool extends ToolState {
      /**
      * Natures des calculs que la boîte liste
      */
      static final long MASK = 562949886287867L;

      public RenameCalculationTool(MainApp frame0) {super(frame0, false);}

      @Override
      public void activate()
      {
              super.activate();
              // The list scans the figure from this index to its end: every calculation is offered.
              RenameCalculDialog dlg = new RenameCalculDialog(frame, 0);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // The tool ends as soon as the dialog returns.
              frame.endTool();
      }

      /**
      * Renvoie true si la figure contient au moins un calcul.
      */
      @Override
      public boolean isAvailable()
      {
              for (CElementBase el : frame.getActiveFrame().objects)
                      if ((el instanceof CValeurDynamique) && el.isOfType(MASK)) return true;
              return false;
      }

      @Override
      public String getUnavailableMessage() {
        return translate("messagePasDeCalcul");
      }
}
