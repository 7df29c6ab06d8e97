/*
 * Creates a scalar product from two vector clicks. Activation clears both vectors, limits the
 * select tool to mask 1024L and activates the pick tool. The first click stores and highlights a
 * vector and changes the hint; the second stores the other vector and runs applyTool. applyTool
 * asks for a name, creates the product on confirmation and names any unnamed vector endpoints. It
 * then clears the preview and re-activates, so the tool repeats.
 */
package app.tools;

import java.awt.Point;

import app.dialog.MeasureNameDialog;
import taldalix.MainApp;
import objets.CElementGraphique;
import objets.CListeObjets;
import objets.CProduitScalaire;
import objets.CVecteur;

/**
 * State of the figure panel as a scalar product is created.
 */
public class ScalarProductTool extends ToolState {

  /**
   * First selected vector.
   */
  private CVecteur firstVector;

  /**
   * Second selected vector.
   */
  private CVecteur secondVector;

  /**
   * Application state constructor.
   *
   * @param f   Parent frame.
   */
  public ScalarProductTool(MainApp f) {
    super(f, true);
  }

  @Override
  public void activate() {
    super.activate();
    firstVector = null;
    secondVector = null;
    app.currentTool = app.selectTool;
    app.currentTool.setTimestamp(1024L);
    frame.setHint(translate("produitScalaire1"));
    app.pickTool.activate();
  }

  /**
   * An element is selected.
   *
   * @param clickedElement Element selected.
   */
  @Override
  public void elementSelected(CElementGraphique clickedElement, Point p) {
    // A null first vector decides whether this click is the first or the second.
    if (firstVector == null) {
      firstVector = (CVecteur) clickedElement;
      frame.setHint(translate("produitScalaire2"));
      // The highlight keeps the first choice visible until clearPreview in applyTool.
      highlight(clickedElement);
      showPreview();
    } else {
      secondVector = (CVecteur) clickedElement;
      highlight(secondVector);
      applyTool();
    }
  }

  @Override
  public void applyTool() {
    CListeObjets liste = app.getActiveFrame().objects;
    frame.setHint("");
    app.getActiveFrame().deselectAll();
    MeasureNameDialog dialog = new MeasureNameDialog(app);
    dialog.setLocationRelativeTo(app);
    dialog.setVisible(true);
    if (dialog.isConfirmed()){
      CProduitScalaire n = new CProduitScalaire(liste, null, false, dialog.nameField.getText(), firstVector,
              secondVector);
      if (frame.addObject(n)) {
        // Endpoints are named only after addObject succeeds. Checks run in order, so a point
        // object shared by both vectors is named once. For example, with AB and BC sharing an
        // unnamed B, B is named at the first vector, and the later check finds it already named.
        if (firstVector.firstPoint.getName().length() == 0)
          firstVector.firstPoint.setName(liste.nextName(false));
        if (firstVector.secondPoint.getName().length() == 0)
          firstVector.secondPoint.setName(liste.nextName(false));
        if (secondVector.firstPoint.getName().length() == 0)
          secondVector.firstPoint.setName(liste.nextName(false));
        if (secondVector.secondPoint.getName().length() == 0)
          secondVector.secondPoint.setName(liste.nextName(false));
        app.getActiveFrame().statusBar.setMessage(translate("chaineOutil131"));
      }
    }
    // Clearing removes both highlights; activate resets both vectors for the next product, whether
    // confirmed or cancelled.
    clearPreview();
    activate();
  }

  @Override
  public boolean isAvailable() {
    CListeObjets liste = app.getActiveFrame().objects;
    // Requires a unit length and at least one object counted by countOfKind(1024L).
    if ((liste.unit == null) || (liste.countOfKind(1024L) <= 0))
      return false;
    return true;
  }

  @Override
  public String getUnavailableMessage() {
    // The missing unit is reported first; otherwise the vector message is returned.
    if (frame.getActiveFrame().objects.unit == null) return translate("messagePasDeLongueurUnite");
    return translate("messagePasDeVecteur");
  }
}
