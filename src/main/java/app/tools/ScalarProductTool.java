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
    // 1024L is the same value isAvailable counts with countOfKind.
    app.currentTool.setTimestamp(1024L);
    app.showMessage(translate("produitScalaire1"));
    app.pickTool.activate();
  }

  /**
   * An element is selected.
   *
   * @param clickedElement Element selected.
   */
  @Override
  public void elementSelected(CElementGraphique clickedElement, Point p) {
    // The first click stores the vector and waits; the second applies. Both casts require a
    // CVecteur.
    if (firstVector == null) {
      firstVector = (CVecteur) clickedElement;
      app.showMessage(translate("produitScalaire2"));
      markSelected(clickedElement);
      nextStep();
    } else {
      secondVector = (CVecteur) clickedElement;
      markSelected(secondVector);
      applyTool();
    }
  }

  @Override
  public void applyTool() {
    CListeObjets liste = app.getActiveFrame().objects;
    app.showMessage("");
    app.getActiveFrame().deselectAll();
    MeasureNameDialog dialog = new MeasureNameDialog(app);
    dialog.setLocationRelativeTo(app);
    dialog.setVisible(true);
    if (dialog.isConfirmed()){
      CProduitScalaire n = new CProduitScalaire(liste, null, false, dialog.nameField.getText(), firstVector,
              secondVector);
      if (app.tryAddElement(n)) {
        // Runs only after the product is added. Any empty name or value label on either vector
        // gets the list's next free name.
        if (firstVector.nameLabel.getName().length() == 0)
          firstVector.nameLabel.setName(liste.nextName(false));
        if (firstVector.valueLabel.getName().length() == 0)
          firstVector.valueLabel.setName(liste.nextName(false));
        if (secondVector.nameLabel.getName().length() == 0)
          secondVector.nameLabel.setName(liste.nextName(false));
        if (secondVector.valueLabel.getName().length() == 0)
          secondVector.valueLabel.setName(liste.nextName(false));
        app.getActiveFrame().statusBar.setMessage(translate("chaineOutil131"));
      }
    }
    // Restarts the tool so another pair can be picked straight away.
    resetTool();
    activate();
  }

  @Override
  public boolean isAvailable() {
    CListeObjets liste = app.getActiveFrame().objects;
    // Needs both a length unit and at least one object of kind 1024L.
    if ((liste.lengthUnit == null) || (liste.countOfKind(1024L) <= 0))
      return false;
    return true;
  }

  @Override
  public String getUnavailableMessage() {
    // A missing length unit is reported before a missing vector.
    if (app.getActiveFrame().objects.lengthUnit == null) return translate("messagePasDeLongueurUnite");
    return translate("messagePasDeVecteur");
  }
}
