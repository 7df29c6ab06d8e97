/*
 * Builds a sound-playing macro. Once the button position is clicked, the base class creates it,
 * and editMacro lets a parameter dialog edit its soundFile field as free text before the macro is
 * added.
 */
package app.tools;

import app.dialog.MacroParameterDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CMacro;
import objets.CMacroJouantSon;

/**
*<p>Outil créant une macro jouant un son : clic à l'endroit du bouton, puis la boîte de la macro
* (fichier son).</p>
*/
public class MacroPlaySoundTool extends MacroToolBase {

      public MacroPlaySoundTool(MainApp frame0) {
          super(frame0);
      }

      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              return new CMacroJouantSon(f.objects, null, false, frame.getCurrentColor(), x, y, 0, 0, false, null,
                              f.textSize, false, f.document.backgroundColor, "", "", 0, 0, "");
      }

      @Override
      protected boolean editMacro(CMacro m) {
              MacroParameterDialog dlg = new MacroParameterDialog(frame, m, "macroSonFichier",
                              ((CMacroJouantSon) m).soundFile, false, false);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              // The entered name is stored unparsed and only on confirmation; on cancel the field
              // stays as built, and the base class restarts the tool without adding the macro.
              if (dlg.isConfirmed()) ((CMacroJouantSon) m).soundFile = dlg.value;
              return dlg.isConfirmed();
      }
}
