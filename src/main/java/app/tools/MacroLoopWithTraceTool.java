package app.tools;

import app.dialog.MacroLoopDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CMacro;
import objets.CMacroBoucleAvecTrace;

/**
*<p>Outil créant une macro de boucle avec trace : clic à l'endroit du bouton, clics sur les objets
* à tracer, Entrée, puis la boîte de la macro (variable de la boucle).</p>
*/
public class MacroLoopWithTraceTool extends MacroToolBase {

      public MacroLoopWithTraceTool(MainApp frame0) {
          super(frame0);
      }

      @Override
      protected boolean hasList() {return true;}

      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              // The loop variable and the other null fields are set in the dialog. The macro keeps
              // the objects clicked before Entrée.
              return new CMacroBoucleAvecTrace(f.objects, null, false, frame.getCurrentColor(), x, y, 0, 0, false, null,
                              f.textSize, 0, false, f.document.backgroundColor, "", "", macroObjects, 0, false, null,
                              null, null, 0, 0);
      }

      @Override
      protected boolean editMacro(CMacro m) {
              MacroLoopDialog dlg = new MacroLoopDialog(frame, (CMacroBoucleAvecTrace) m, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              return dlg.isConfirmed();
      }

      @Override
      public boolean isAvailable() {
              // The loop runs on a variable, so without one the dialog would have nothing to
              // offer.
              return super.isAvailable() && hasVariable();
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDeVariable");
      }
}
