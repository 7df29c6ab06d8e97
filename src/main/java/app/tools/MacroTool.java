/*
 * Runs macros from their buttons in the figure. Hit tests use the mask 256L set in the
 * constructor. The figure's runningMacro field carries state between clicks; null means no macro
 * is running. Hovering a button shows a hand cursor and a hint through the figure's edited
 * comment. A click on a button starts, advances, restarts or stops macros according to their phase
 * and lock. A click on empty space while a macro runs advances or ends it. When the pointer mode
 * is select mode, that click also returns to the default tool.
 */
package app.tools;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import app.drawing.HitSet;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMacro;
import objets.CMacroApparition;
import objets.CMacroSuiteMacros;

/**
 * State of the figure panel as macros are used.
 */
public class MacroTool extends MouseTool {
  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public MacroTool(MainApp f) {
    super(f);
    // Seuls les boutons des macros sont désignés
    setTimestamp(256L);
  }

  /**
   * The mouse dragged inside the figure panel.
   *
   * @param evt  Event parameters.
   */
  @Override
  public void mouseDragged(MouseEvent evt, Figure f) {
    // Hover feedback is suppressed while a macro runs.
    if (f.runningMacro != null) return;
    CListeObjets liste = f.objects;
    HitSet hs = frame.hits;
    int number = liste.hitTest(timestamp, evt.getPoint(), hs, frame.hitFilter, true);
    boolean canStart = f.getEditedComment().text.length() != 0;
    if (number > 0) {
      setCursor(MainApp.HAND_CURSOR);
      f.getEditedComment().setText(translate("ch106"));
      // The hint is drawn at offset 0,0 rather than following the cursor.
      f.getEditedComment().setOffset(0, 0);
      f.canvas.repaint();
    } else {
      setCursor(MainApp.ARROW_CURSOR);
      f.deselectAll();
      // Repaints only if the edited comment held text, which avoids a repaint on every move over
      // empty space.
      if (canStart) f.canvas.repaint();
    }
  }
  @Override
  public void mouseClicked(MouseEvent evt, Figure f) {
    CListeObjets liste = f.objects;
    HitSet hs = frame.hits;
    // The click repeats the hit test instead of relying on the last hover result.
    int nombre = liste.hitTest(timestamp, evt.getPoint(), hs, frame.hitFilter, true);
    if (nombre > 0) {
      // The cast relies on the 256L mask limiting hits to macro buttons.
      CMacro m = (CMacro) hs.entries[8].element;
      if (f.runningMacro == null) {
        if (m.canStart()) {
          f.runningMacro = m;
          // A macro starting in phase 2 first clears the selection and repaints.
          if (m.getPhase() == 2) {
            f.deselectAll();
            f.canvas.repaint();
          }
          f.runningMacro.begin(f);
          f.runningMacro.getCurrentMacro().step(f);
          f.runningMacro.getCurrentMacro().finish(f);
          // After a one-shot run the phase is 0. runningMacro is cleared only when the current
          // macro is the running macro itself and it is not locked. A suite or a locked macro
          // stays running for the next click.
          if (f.runningMacro.getCurrentMacro().getPhase() == 0) {
            f.canvas.repaint();
            if ((f.runningMacro.getCurrentMacro() == f.runningMacro)
                && (!f.runningMacro.locked))
              f.runningMacro = null;
          }
          f.deselectAll();
          setCursor(MainApp.ARROW_CURSOR);
        } else Toolkit.getDefaultToolkit().beep();
      } else {
        CMacro n = f.runningMacro.getCurrentMacro();
        // A locked current macro in phase 2 ignores button clicks.
        if ((n.getPhase() == 2) && (n.locked))
          return;
        // For a suite, a button click moves to the next sub-macro only once the current one is
        // complete.
        if (f.runningMacro instanceof CMacroSuiteMacros) {
          if (n.isComplete()) {
            n.advance(f);
            ((CMacroSuiteMacros) f.runningMacro).advanceSuite(f);
          }
        } else {
          if ((n instanceof CMacroApparition) && (n.locked)) {
            f.canvas.repaint();
            return;
          } else {
            // Clicking the running macro's own button advances it. If the phase is back to 0 the
            // macro steps again and keeps running. Otherwise it advances once more and
            // runningMacro is cleared.
            if (m == f.runningMacro) {
              // Click on the button of the running macro
              n.advance(f);
              if (n.getPhase() == 0) {
                n.step(f);
                f.canvas.repaint();
              } else {
                n.advance(f);
                f.runningMacro = null;
                System.gc();
              }
            } else {
              // The running macro is advanced before the new one is tried. If canStart fails, the
              // beep leaves runningMacro on the old macro.
              f.runningMacro.advance(f);
              // Click on the button of another macro when a macro is running
              if (m.canStart()) {
                // The macro can start
                f.runningMacro = m;
                f.runningMacro.begin(f);
                f.runningMacro.step(f);
                f.runningMacro.finish(f);
                if (n.getPhase() == 0)
                  f.canvas.repaint();
              } else Toolkit.getDefaultToolkit().beep();
            }
          }
        }
      }
    } else {
      if (f.runningMacro != null) {
        // For a suite whose current sub-macro is complete, an empty-space click moves the suite on
        // before the checks below.
        if ((f.runningMacro instanceof CMacroSuiteMacros) &&
                (f.runningMacro.getCurrentMacro().isComplete()
                        )) {
          f.runningMacro.getCurrentMacro().advance(f);
          ((CMacroSuiteMacros) f.runningMacro).advanceSuite(f);
        }
        CMacro n = f.runningMacro.getCurrentMacro();
        if ((n instanceof CMacroApparition) && (n.locked)) {
          f.canvas.repaint();
        } else if (n.isComplete()) {
          n.advance(f);
          f.runningMacro = null;
        }
        System.gc();
        // Back to the default tool if in select mode
        if (frame.pointerMode == frame.selectMode)
          frame.setDefaultTool();
      }
    }
  }
}
