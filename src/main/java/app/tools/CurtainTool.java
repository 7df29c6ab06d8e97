package app.tools;

import java.awt.Point;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;

/**
 * Le rideau : tant qu'il est levé, les objets masqués sont dessinés et peuvent être désignés ;
 * un clic sur un objet le masque, un clic sur un objet masqué le fait réapparaître.
 */
public class CurtainTool extends ToolState {

  public CurtainTool(MainApp f) {
    super(f, false);
  }

  /**
   * hitFilter stays off until onStop turns it back on, and the select tool receives the clicks.
   */
  @Override
  public void activate() {
    super.activate();
    frame.hitFilter = false;
    frame.currentTool = frame.selectTool;
    frame.currentTool.setTimestamp(-1L);
    frame.setHint(translate("rideau1"));
    frame.defaultTool.activate();
    showPreview();
  }

  /**
   * hitFilter is restored before the parent stops, whatever ends the tool.
   */
  @Override
  public void onStop() {
    frame.hitFilter = true;
    super.onStop();
  }

  /**
   * Each click flips the object's state, records it in the history and marks the document
   * modified; the message reports the new state.
   */
  @Override
  public void elementSelected(CElementGraphique el, Point p) {
    Figure f = frame.getActiveFrame();
    if (el.masked) el.show();
    else el.hide();
    f.history.record("");
    f.document.modified = true;
    f.statusBar.setMessage(translate(el.masked ? "rideau2" : "rideau3"));
    showPreview();
  }
}
