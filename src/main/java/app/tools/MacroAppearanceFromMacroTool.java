package app.tools;

import app.dialog.MacroAppearanceDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CMacro;
import objets.CMacroApparition;
import objets.CSousListeObjets;

/**
*<p>Outil créant une macro d'apparition des objets d'une autre macro : clic sur la macro, clic à
* l'endroit du bouton, puis la boîte de la macro.</p>
*/
public class MacroAppearanceFromMacroTool extends MacroToolBase {

      /**
       * The tool has three steps: first a click on a macro that has a list of objects, then a
       * click where the button goes.
       */
      public MacroAppearanceFromMacroTool(MainApp frame0) {
          super(frame0);
      }

      @Override
      protected boolean needsSource() {return true;}

      /**
      * Vrai pour montrer les objets, faux pour les masquer.
      */
      protected boolean isVisible() {return true;}

      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              CSousListeObjets objs = new CSousListeObjets();
              // The new list is a separate container, so later changes to the source's list do not
              // reach the new macro, and the reverse.
              objs.addAll(source.macroObjects);
              // The last argument comes from isVisible(), so a subclass only flips whether the
              // objects are shown or hidden.
              return new CMacroApparition(f.objects, null, false, frame.getCurrentColor(), x, y, 0, 0, false, null,
                              f.textSize, 0, false, f.document.backgroundColor, "", "", objs, 0, 0, isVisible());
      }

      @Override
      protected boolean editMacro(CMacro m) {
              // La case « Visible » part de l'effet voulu par l'outil
              MacroAppearanceDialog dlg = new MacroAppearanceDialog(frame, (CMacroApparition) m, true);
              dlg.setLocationRelativeTo(frame);
              dlg.setVisible(true);
              return dlg.isConfirmed();
      }

      @Override
      public boolean isAvailable() {
              // Without a macro that has a list, the first step would have nothing the user could
              // click.
              return super.isAvailable() && hasListMacro();
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDeMacro");
      }
}
