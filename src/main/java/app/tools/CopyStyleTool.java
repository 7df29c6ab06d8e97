package app.tools;

import java.awt.Cursor;
import java.awt.Point;

import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CElementLigne;
import objets.CSurfaceAncetre;

/**
 * State of the figure panel as the copy style tool is active.
 */
public class CopyStyleTool extends ToolState {

  /**
   * Element which style is to be copied.
   */
  public CElementGraphique sourceElement;

  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public CopyStyleTool(MainApp f) {
    super(f, false);
  }

  @Override
  public Cursor getCursor() {
    return MainApp.ARROW_CURSOR;
  }

  /**
   * Clicks go to the select tool; this tool only keeps the chosen source for applyTool.
   */
  @Override
  public void activate() {
    super.activate();
    app.currentTool = app.selectTool;
    app.currentTool.setTimestamp(8779986894847L);
    frame.setHint(translate("recopierStyle1"));
  }

  /**
   * The user has selected an element.
   *
   * @param c Editor graphic element selected.
   */
  @Override
  public void elementSelected(CElementGraphique c, Point p) {
    sourceElement = c;
    applyTool();
  }

  /**
   * Requires a non-null sourceElement. The base style is always copied. Line and fill styles are
   * copied only when the matching flag is set, and the casts rely on those flags.
   */
  @Override
  public void applyTool() {
    app.addElement(sourceElement);
    if (sourceElement.isOfType(8246363815424L))
      app.addElement(((CElementLigne) sourceElement).lineStyle);
    if (sourceElement.isOfType(131072L))
      app.setFillSource(((CSurfaceAncetre) sourceElement).fillStyle);
    // Runs last, after every style source has been handed to the application.
    app.applyStyleCopy();
  }
}
