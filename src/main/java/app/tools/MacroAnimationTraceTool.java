package app.tools;

import app.dialog.MacroAnimationTraceDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CMacro;
import objets.CMacroAnimationAvecTrace;

/**
*<p>Outil créant une macro d'animation avec trace : clic à l'endroit du bouton, clic sur le point
* lié animé, clics sur les objets qui laissent leur trace, Entrée, puis la boîte de la macro.</p>
*/
public class MacroAnimationTraceTool extends AutoTraceMacroTool {

      public MacroAnimationTraceTool(MainApp frame0) {
          super(frame0);
      }

      /**
       * x, y place the button. macroObjects and drivingPoint are the objects gathered by the
       * clicks before Enter. The new macro starts in the current colour, with the figure's text
       * size and background colour.
       */
      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              // 50 positions, 20 ms entre deux pas, point remis à sa place à la fin
              return new CMacroAnimationAvecTrace(f.objects, null, false, frame.getCurrentColor(), x, y, 0, 0, false, null,
                              f.textSize, 0, false, f.document.backgroundColor, "", "", macroObjects, drivingPoint, 50, false,
                              20, 0, false, false, false, true, 0, 0);
      }

      @Override
      protected boolean editMacro(CMacro m) {
              // The cast expects the macro built by createMacro.
              MacroAnimationTraceDialog dlg = new MacroAnimationTraceDialog(frame, (CMacroAnimationAvecTrace) m, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // Unless confirmed, the macro is not kept.
              return dlg.isConfirmed();
      }
}
