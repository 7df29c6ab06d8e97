/*
 * Adds objects to an existing macro's list. The MacroToolBase hooks ask for a source macro and an
 * object list but no position. createMacro hands back the source itself, and editMacro accepts
 * without any dialog. applyTool merges the chosen objects into the source, marks the document
 * modified, records a history step and restarts the tool.
 */
package app.tools;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CMacro;

/**
*<p>Outil ajoutant des objets à la liste d'une macro : clic sur la macro, clics sur les objets à
* ajouter, Entrée.</p>
*/
public class AddMacroObjectsTool extends MacroToolBase {

      public AddMacroObjectsTool(MainApp frame0) {
          super(frame0);
      }

      @Override
      protected boolean needsSource() {return true;}

      @Override
      protected boolean needsPosition() {return false;}

      @Override
      protected boolean hasList() {return true;}

      /**
      * La macro modifiée est la source elle-même.
      */
      @Override
      protected CMacro createMacro(Figure f, double x, double y) {
              return source;
      }

      @Override
      protected boolean editMacro(CMacro m) {
              return true;
      }

      @Override
      public void applyTool() {
              Figure f = frame.getActiveFrame();
              // The contains check keeps each object once, even when it was already in the macro
              // or was chosen twice.
              for (CElementBase e : macroObjects)
                      if (!source.macroObjects.contains(e)) source.macroObjects.add(e);
              // The macro's derived lists are refreshed after its object list has changed.
              source.updateObjectLists();
              f.document.modified = true;
              f.history.record("");
              clearPreview();
              f.repaintFigure();
              activate();
      }

      @Override
      public boolean isAvailable() {
              // The base conditions must hold, and hasListMacro must hold as well.
              return super.isAvailable() && hasListMacro();
      }

      @Override
      public String getUnavailableMessage() {
              return translate("messagePasDeMacro");
      }
}
