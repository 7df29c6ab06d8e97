/*
 * Builds a pause macro. Once the button position is clicked, the base class creates it, and
 * editMacro shows its duration as text in a parameter dialog before the macro is added.
 */
package app.tools;

import app.dialog.MacroParameterDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CMacro;
import objets.CMacroPause;

/**
*<p>Outil créant une macro de pause : clic à l'endroit du bouton, puis la boîte de la macro
* (durée en secondes).</p>
*/
public class MacroPauseTool extends MacroToolBase {

      public MacroPauseTool(MainApp frame0) {
          super(frame0);
      }

      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              return new CMacroPause(f.objects, null, false, frame.getCurrentColor(), x, y, 0, 0, false, null,
                              f.textSize, false, f.document.backgroundColor, "", "", 0, 0, 1);
      }

      @Override
      protected boolean editMacro(CMacro m) {
              MacroParameterDialog dlg = new MacroParameterDialog(frame, m, "macroPauseDuree",
                              Integer.toString(((CMacroPause) m).duration), true, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // The duration is written back only on confirmation, so a cancelled dialog leaves
              // the value set at construction.
              if (dlg.isConfirmed()) ((CMacroPause) m).duration = Integer.parseInt(dlg.value);
              return dlg.isConfirmed();
      }
}
