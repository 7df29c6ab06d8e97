package app.tools;

import app.dialog.MacroParameterDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CMacro;
import objets.CMacroClignotement;

/**
*<p>Outil créant une macro de clignotement : clic à l'endroit du bouton, clics sur les objets qui
* clignotent, Entrée, puis la boîte de la macro (durée de chaque phase en ms).</p>
*/
public class MacroBlinkTool extends MacroToolBase {

      public MacroBlinkTool(MainApp frame0) {
          super(frame0);
      }

      @Override
      protected boolean hasList() {return true;}

      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              // Each phase starts at 500 ms.
              return new CMacroClignotement(f.objects, null, false, frame.getCurrentColor(), x, y, 0, 0, false, null,
                              f.textSize, 0, false, f.document.backgroundColor, "", "", macroObjects, 0, 0, 500);
      }

      @Override
      protected boolean editMacro(CMacro m) {
              // The dialog opens on the current period.
              MacroParameterDialog dlg = new MacroParameterDialog(frame, m, "macroAnimationDlg4",
                              Integer.toString(((CMacroClignotement) m).period), true, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // Only a confirmed value replaces the period. A cancelled dialog leaves 500.
              if (dlg.isConfirmed()) ((CMacroClignotement) m).period = Integer.parseInt(dlg.value);
              return dlg.isConfirmed();
      }
}
