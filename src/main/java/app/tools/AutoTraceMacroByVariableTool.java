package app.tools;

import app.dialog.VariableTraceView;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CMacro;
import objets.CMacroTraceAutoParVariable;

/**
*<p>Outil créant une macro de trace automatique par une variable : clic à l'endroit du bouton,
* clics sur les objets à tracer, Entrée, puis la boîte de la macro (variable parcourue).</p>
*/
public class AutoTraceMacroByVariableTool extends MacroToolBase {

      public AutoTraceMacroByVariableTool(MainApp frame0) {
          super(frame0);
      }

      @Override
      protected boolean hasList() {return true;}

      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              // Built with the objects clicked before Enter. The traced variable is chosen
              // afterwards, in the dialog of editMacro.
              return new CMacroTraceAutoParVariable(f.objects, null, false, frame.getCurrentColor(), x, y, 0, 0, false,
                              null, f.textSize, 0, false, f.document.backgroundColor, "", "", macroObjects, null, 0, 0, 0);
      }

      @Override
      protected boolean editMacro(CMacro m) {
              VariableTraceView dlg = new VariableTraceView(frame, (CMacroTraceAutoParVariable) m, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // Cancelling the dialog returns false.
              return dlg.isConfirmed();
      }

      @Override
      public boolean isAvailable() {
              // A variable must exist in the figure to be traced.
              return super.isAvailable() && hasVariable();
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDeVariable");
      }
}
