package app.tools;

import java.awt.Point;

import app.dialog.FormulaEditorDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CCalcul;
import objets.CEditeurFormule;
import objets.CElementBase;
import objets.CElementGraphique;
import objets.CListeObjets;

/**
 * State of the figure panel as a formula editor is placed in the figure.
 */
public class FormulaEditorTool extends ToolState {

  public FormulaEditorTool(MainApp f) {
    super(f, false);
  }

  /**
   * Every click places the editor, so no object is designated.
   */
  @Override
  protected boolean isContinuous() {
    return true;
  }

  /**
   * A timestamp of 0 designates nothing, so every click comes through as a position for the
   * editor.
   */
  @Override
  public void activate() {
    super.activate();
    app.currentTool = app.selectTool;
    app.currentTool.setTimestamp(0L);
    frame.setHint(translate("editeurFormule1"));
    app.pickTool.activate();
  }

  /**
   * The editor is placed at the click; the dialog chooses its calculation and its options.
   */
  @Override
  public void elementSelected(CElementGraphique c, Point p) {
    Figure f = app.getActiveFrame();
    CListeObjets liste = f.objects;
    CEditeurFormule ed = new CEditeurFormule(liste, null, false, frame.getCurrentColor(), p.x, p.y, frame.defaultFont,
            f.document.backgroundColor, null);
    FormulaEditorDialog dlg = new FormulaEditorDialog(app, ed, false);
    dlg.setLocationRelativeTo(app);
    dlg.setVisible(true);
    // The display is updated only once the editor is in the figure.
    if (dlg.isConfirmed() && frame.addObject(ed)) {
      ed.updateDisplay();
      f.statusBar.setMessage(translate("chaineOutilEditeurFormule"));
    }
    // Rearms the tool whether or not the dialog was confirmed, so several editors can be placed in
    // a row.
    activate();
  }

  /**
   * The editor needs a calculation to edit.
   */
  @Override
  public boolean isAvailable() {
    for (CElementBase e : frame.getActiveFrame().objects)
      if (e instanceof CCalcul) return true;
    return false;
  }

  @Override
  public String getUnavailableMessage() {
    return translate("messagePasDeCalcul");
  }
}
