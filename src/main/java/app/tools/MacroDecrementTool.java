/*
 * Builds a macro that decrements a variable. The inherited steps ask only for the button position,
 * because there is no source and no object list; the base class then calls createMacro and
 * editMacro. The tool is offered only when the figure holds at least one object of kind 1.
 */
package app.tools;

import app.dialog.MacroDecrementationVariableDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CMacro;
import objets.CMacroDecrementationVariable;

/**
*<p>Outil créant une macro de décrémentation d'une variable : clic à l'endroit du bouton, puis
* la boîte de la macro (choix de la variable).</p>
*/
public class MacroDecrementTool extends MacroToolBase {

      public MacroDecrementTool(MainApp frame0) {
          super(frame0);
      }

      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              return new CMacroDecrementationVariable(f.objects, null, false, frame.getCurrentColor(), x, y, 0, 0, false,
                              null, f.textSize, false, f.document.backgroundColor, "", "", 0, 0, null);
      }

      @Override
      protected boolean editMacro(CMacro m) {
              MacroDecrementationVariableDialog dlg = new MacroDecrementationVariableDialog(frame, (CMacroDecrementationVariable) m, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // Only the dialog's confirmation decides the result; applyTool adds the macro on
              // true and restarts the tool either way.
              return dlg.isConfirmed();
      }

      @Override
      public boolean isAvailable() {
              return super.isAvailable() && hasVariable();
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDeVariable");
      }
}
