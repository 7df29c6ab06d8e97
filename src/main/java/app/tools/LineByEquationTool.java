/*
 * Creates a line from its equation in one step, with no clicks. Activation builds the line object
 * with the current color, default font and current line style, then opens a dialog that edits that
 * object in place. The line is added only if the dialog is confirmed. The tool is available only
 * when the object list holds at least one object counted by countOfKind(67108864L). The same test
 * chooses the unavailable message.
 */
package app.tools;

import app.dialog.LineByEquationDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CDroite;
import objets.CDroiteParEq;

/**
 * State of the figure panel while a line is created by its equation.
 */
public class LineByEquationTool extends ToolState {

  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public LineByEquationTool(MainApp f) {
    super(f, false);
  }

  @Override
  public void activate() {
    super.activate();
    Figure f = app.getActiveFrame();
    frame.setHint("");
    // The object is built before the dialog so the dialog can fill it in; it enters the figure
    // only through addObject.
    CDroiteParEq ns = new CDroiteParEq(f.objects, null, false, frame.getCurrentColor(),
            false, 0, 0, false, "", app.defaultFont, app.getCurrentLineStyle(),
            CDroite.DEFAULT_KIND);
    LineByEquationDialog dlg = new LineByEquationDialog(app, ns, false);
    dlg.setLocationRelativeTo(app);
    dlg.setVisible(true);
    if (dlg.isConfirmed()){
      if (frame.addObject(ns)) {
        f.statusBar.setMessage(translate("chaineOutil145"));
      }
      // Repaint and the return to the default tool run on any confirmation, even if addObject
      // refused the line.
      frame.getActiveFrame().repaintFigure();
      app.setDefaultTool();
    }
  }

  @Override
  public boolean isAvailable() {
    if (!(frame.getActiveFrame().objects.countOfKind(67108864L) != 0)) return false;
    return true;
  }

  @Override
  public String getUnavailableMessage() {
    // Returns an empty string when the tool is available, so callers can test for emptiness.
    if (!(frame.getActiveFrame().objects.countOfKind(67108864L) != 0)) return translate("messagePasDeRepere");
    return "";
  }
}
