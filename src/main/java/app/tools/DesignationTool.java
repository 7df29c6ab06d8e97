package app.tools;

import java.awt.event.MouseEvent;

import app.dialog.ChoiceDialog;
import app.dialog.FirstLastDialog;
import app.drawing.HitSet;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CListeObjets;

/**
 * State of the application when an element designation is required.
 */
public class DesignationTool extends MouseTool {

  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public DesignationTool(MainApp f) {
    super(f);
  }

  /**
   * mouseDragged hit-tests this list; a subclass can override it to hit-test another one.
   */
  protected CListeObjets getObjects() {
    return frame.getActiveFrame().objects;
  }

  /**
   * The mouse has moved within the figure panel.
   *
   * @param evt Mouse event parameters.
   */
  @Override
  public void mouseDragged(MouseEvent evt, Figure f) {
    int px = evt.getX();
    int py = evt.getY();
    CListeObjets liste = getObjects();
    HitSet hs = frame.hits;
    int nombre = liste.hitTest(timestamp, evt.getPoint(), hs,
            frame.hitFilter,
            !f.singleMode);
    byte type = hs.kind; // Element type hitted
    boolean canStart = f.getEditedComment().text.length() != 0;
    if (nombre > 0) { //Mouse over an element
      String s = ""; // String of the designation
      if ((!f.singleMode) && (hs.anchor != null)) { //We have hitted a point and anchors are considered
        s = translate("designationPoint");
      } else {
        if (type == 1) {
          // Designation of the first used slot
          for (int k = 0; k < 39; k++) {
            if (hs.entries[k].count > 0) {
              s = hs.entries[k].element.getDesignation();
              break;
            }
          }
        } else s = translate("designationAPreciser");
      }
      f.getEditedComment().setText(s);
      f.getEditedComment().setOffset(px, py);
      f.canvas.repaint();
    } else {
      setCursor(MainApp.DESIGNATION_CURSOR);
      frame.getActiveFrame().deselectAll();
      // Repaints when there is anything drawn or a tooltip was showing to clear.
      if ((frame.getActiveFrame().objects.size() > 0) || (canStart))
        f.canvas.repaint();
    }
  }

  /**
   * The mouse has been clicked within the figure panel.
   *
   * @param evt  Mouse event parameters.
   */
  @Override
  public void mouseClicked(MouseEvent evt, Figure f) {
    // No hit test here; the click relies on frame.hits as filled by the last mouseDragged.
    if (evt.getButton() == MouseEvent.BUTTON1) {
      HitSet hs = frame.hits;
      if (hs.count != 0) { //The user has clicked inside an element
        CElementGraphique c = null;
        if (hs.kind == 1) {
          //Select the first used slot
          int k = 0;
          while ((k < 39) && (hs.entries[k].count <= 0))
            k++;
          // Two or more elements in the slot need a choice of first or last element. Cancelling
          // returns without selecting.
          if (hs.entries[k].count >= 2) {
            FirstLastDialog dlg = new FirstLastDialog(frame);
            dlg.setLocationRelativeTo(frame); //The dialog is centered on the parent
            dlg.setVisible(true);
            if (dlg.isConfirmed())
              if (dlg.isFirstSelected())
                c = hs.entries[k].element;
              else
                c = hs.entries[k].alternative;
            else
              return;
          } else
            c = hs.entries[k].element;
        } else {
          // For other kinds the user picks a candidate, and its index is used directly as the slot
          // in entries.
          ChoiceDialog dialog = new ChoiceDialog(frame, hs.candidates);
          dialog.setLocationRelativeTo(frame); //The dialog is centered on the parent
          dialog.setVisible(true);
          if (dialog.isConfirmed()) {
            int k = dialog.selectedIndex;
            if (hs.entries[k].count == 1) c = hs.entries[k].element;
            else { //We need to show a dialog asking which is the first and last element
              FirstLastDialog dlg = new FirstLastDialog(frame);
              dlg.setLocationRelativeTo(frame); //The dialog is centered on the parent
              dlg.setVisible(true);
              if (dlg.isValidated()) {
                if (dlg.isFirstSelected())
                  c = hs.entries[k].element;
                else
                  c = hs.entries[k].alternative;
              } else
                return; //We return as we have cancelled the action
            }
          } else
            return; //We return from here as the user has cancelled the action
        }
        // Forwards the chosen element and the click point to the current pointer mode.
        frame.pointerMode.elementSelected(c, evt.getPoint());
      } else { // The user clicked outside an element
        // An empty click is forwarded as null only when dragging is enabled and the mode is
        // waiting.
        if (frame.dragEnabled) {
          if (frame.pointerMode.isWaiting())
            frame.pointerMode.elementSelected(null, evt.getPoint());
        }
      }
    } else // Other buttons cancel the selection
      frame.pointerMode.release();
  } // end of mouseClicked method
}
