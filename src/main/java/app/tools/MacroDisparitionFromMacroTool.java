package app.tools;

import taldalix.MainApp;

/**
*<p>Outil créant une macro de disparition des objets d'une autre macro.</p>
*/
public class MacroDisparitionFromMacroTool extends MacroAppearanceFromMacroTool {

      public MacroDisparitionFromMacroTool(MainApp frame0) {
          super(frame0);
      }

      /**
       * This is the only difference from the parent tool: the macro hides the objects of the
       * source macro.
       */
      @Override
      protected boolean isVisible() {return false;}
}
