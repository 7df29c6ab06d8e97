package app.tools;

import app.dialog.MacroModificationDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CMacro;
import objets.CMacroModificationVariable;
import objets.CValeurAssocieeAVariable;

/**
*<p>Outil créant une macro de modification d'une variable : clic à l'endroit du bouton, puis
* la boîte de la macro (variable, nouvelles bornes, nouveau pas et nouvelle valeur).</p>
*/
public class MacroModificationTool extends IncrementMacroTool {

      public MacroModificationTool(MainApp frame0) {
          super(frame0);
      }

      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              // Each bound, the step and the value get their own CValeurAssocieeAVariable starting
              // at 0. Editing one in the dialog leaves the other three unchanged.
              return new CMacroModificationVariable(f.objects, null, false, frame.getCurrentColor(), x, y, 0, 0, false,
                              null, f.textSize, false, f.document.backgroundColor, "", "", 0, 0, null,
                              new CValeurAssocieeAVariable(f.objects, 0), new CValeurAssocieeAVariable(f.objects, 0),
                              new CValeurAssocieeAVariable(f.objects, 0), new CValeurAssocieeAVariable(f.objects, 0));
      }

      @Override
      protected boolean editMacro(CMacro m) {
              // A cancelled dialog returns false, and the macro is then discarded rather than
              // added.
              MacroModificationDialog dlg = new MacroModificationDialog(frame, (CMacroModificationVariable) m, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              return dlg.isConfirmed();
      }
}
