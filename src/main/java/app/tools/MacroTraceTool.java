package app.tools;

import app.dialog.MacroModeDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CMacro;
import objets.CMacroModeTraceDesactivation;

/**
*<p>Outil créant une macro de sortie du mode trace : clic à l'endroit du bouton, puis la boîte de
* la macro.</p>
*/
public class MacroTraceTool extends MacroToolBase {

      public MacroTraceTool(MainApp frame0) {
          super(frame0);
      }

      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              // There is no list here, so the macro is built as soon as its place is clicked.
              return new CMacroModeTraceDesactivation(f.objects, null, false, frame.getCurrentColor(), x, y, 0, 0, false,
                              null, f.textSize, false, f.document.backgroundColor, "", "", 0, 0);
      }

      @Override
      protected boolean editMacro(CMacro m) {
              MacroModeDialog dlg = new MacroModeDialog(frame, (CMacroModeTraceDesactivation) m, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              return dlg.isConfirmed();
      }
}
