package app.tools;

import java.awt.Point;
import java.awt.Toolkit;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CMacro;
import objets.CMacroAvecListe;
import objets.CSousListeObjets;

/**
*<p>Base des outils de création de macros. Les étapes, dans l'ordre, selon l'outil : un clic sur
* la macro source (outils construits à partir d'une autre macro), un clic à l'endroit du bouton de
* la nouvelle macro, des clics sur les objets de sa liste validés par Entrée. La boîte de la macro
* s'ouvre ensuite et la macro est ajoutée à la validation.</p>
*/
public abstract class MacroToolBase extends ToolState {

      /**
      * Masque des objets qu'on peut mettre dans la liste d'une macro.
      */
      static final long LIST_MASK = 8779986894847L;

      /**
      * Macro source cliquée en premier, endroit du bouton, objets choisis.
      */
      protected CMacroAvecListe source;
      /**
       * This stays null until the button's place is clicked. A null position builds the macro at
       * (0, 0).
       */
      protected Point position;
      protected CSousListeObjets macroObjects;

      public MacroToolBase(MainApp frame0) {
          super(frame0, false);
      }

      protected boolean needsSource() {return false;}

      protected boolean needsPosition() {return true;}

      protected boolean hasList() {return false;}

      /**
      * La macro, construite à l'endroit (x, y) avec les objets choisis.
      */
      protected abstract CMacro createMacro(Figure f, double x, double y);

      /**
      * Ouvre la boîte de la macro ; renvoie true si elle est validée.
      */
      protected abstract boolean editMacro(CMacro m);

      @Override
      public void activate() {
              super.activate();
              // Everything is reset on each activation, including the one after a macro is applied
              // or discarded.
              source = null;
              position = null;
              macroObjects = new CSousListeObjets();
              nextStep();
      }

      /**
      * Prépare l'étape suivante (masque des objets cliquables et indication), ou crée la macro.
      */
      protected void nextStep() {
              // The list step is the default. It is reached once the source and the position are
              // known and the tool has a list.
              long mask = LIST_MASK;
              String hint = "macroObjets";
              if (needsSource() && (source == null)) {
                      mask = 256L;
                      hint = "retraitObjetsMacro1";
              }
              else if (needsPosition() && (position == null)) {
                      mask = 0L;
                      hint = "macroPosition";
              }
              else if (!hasList()) {
                      // Tools without a list are built as soon as the position is known, with no
                      // Entrée needed.
                      applyTool();
                      return;
              }
              frame.currentTool = frame.selectTool;
              frame.currentTool.setTimestamp(mask);
              frame.currentTool.activate();
              frame.setHint(translate(hint));
      }

      /**
      * Un clic dans le vide place le bouton de la macro.
      */
      @Override
      public boolean isWaiting() {
              // This is true only at the position step, and only after any source is chosen.
              return !(needsSource() && (source == null)) && needsPosition() && (position == null);
      }

      @Override
      public void elementSelected(CElementGraphique el, Point pt) {
              if (needsSource() && (source == null)) {
                      // Seule une macro ayant une liste d'objets peut servir de source
                      if (!(el instanceof CMacroAvecListe)) {
                              Toolkit.getDefaultToolkit().beep();
                              return;
                      }
                      source = (CMacroAvecListe) el;
                      // After a valid source, the tool falls through to nextStep() to move to the
                      // position step.
                      highlight(el);
                      showPreview();
              }
              else if (needsPosition() && (position == null))
                      position = pt;
              else {
                      // Empty clicks, the source itself and objects already in the list are
                      // ignored. The tool stays on the list step until Entrée.
                      if ((el == null) || (el == source) || macroObjects.contains(el)) return;
                      macroObjects.add(el);
                      highlight(el);
                      showPreview();
                      return;
              }
              nextStep();
      }

      /**
      * Entrée termine le choix des objets de la liste.
      */
      @Override
      public void onValidate() {
              // Entrée does nothing with an empty list, or for tools that have no list.
              if (hasList() && (macroObjects != null) && !macroObjects.isEmpty()) applyTool();
      }

      @Override
      public void applyTool() {
              Figure f = frame.getActiveFrame();
              CMacro m = createMacro(f, (position == null) ? 0 : position.getX(), (position == null) ? 0 : position.getY());
              // The preview is cleared before the dialog opens, so it does not stay on screen
              // during the dialog.
              clearPreview();
              // The macro is added only if the dialog is confirmed and the figure accepts it.
              // Otherwise it is dropped.
              if (editMacro(m) && frame.addObject(m))
                      f.statusBar.setMessage(translate("chinfo171") + " " + m.title);
              // The tool restarts in both cases, ready for another macro.
              activate();
      }

      /**
      * Les outils de variables demandent une variable bornée dans la figure.
      */
      protected boolean hasVariable() {
              return frame.getActiveFrame().objects.countOfKind(1L) != 0;
      }

      /**
      * Les outils construits à partir d'une macro en demandent une à liste d'objets.
      */
      protected boolean hasListMacro() {
              // Every object is scanned until the first macro that has a list.
              for (Object e : frame.getActiveFrame().objects)
                      if (e instanceof CMacroAvecListe) return true;
              return false;
      }
}
