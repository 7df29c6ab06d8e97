package app.tools;

import app.dialog.MacroAppearanceDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CMacro;
import objets.CMacroApparition;

/**
*<p>Outil créant une macro d'apparition : clic à l'endroit du bouton, clics sur les objets à
* montrer, Entrée, puis la boîte de la macro.</p>
*/
public class MacroAppearanceTool extends MacroToolBase {

      /**
       * The objects clicked after the button go into macroObjects until Entrée is pressed.
       */
      public MacroAppearanceTool(MainApp frame0) {
          super(frame0);
      }

      @Override
      protected boolean hasList() {return true;}

      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              // macroObjects is handed over as is. applyTool then calls activate(), which gives
              // the tool a fresh list, so the macro keeps this one alone.
              return new CMacroApparition(f.objects, null, false, frame.getCurrentColor(), x, y, 0, 0, false, null,
                              f.textSize, 0, false, f.document.backgroundColor, "", "", macroObjects, 0, 0, true);
      }

      @Override
      protected boolean editMacro(CMacro m) {
              // La case « Visible » part de la macro créée, qui montre ses objets
              MacroAppearanceDialog dlg = new MacroAppearanceDialog(frame, (CMacroApparition) m, true);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              return dlg.isConfirmed();
      }
}
