package app.dialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMesureAire;

/**
 * Boîte de dialogue permettant de nommer la mesure de l'aire d'un polygone.
 */

public class PolygonAreaDialog extends BaseDialog {
  // Variables concernant l'affichage du dialogue.
  private CMesureAire areaMeasure;
  private TextField nameField;
  private TextLabel titleLabel;
  private ActionButton okButton, cancelButton;

  /**
   * Construit le dialogue.
   * 
   * @param app
   *          Référence à l'objet application.
   * @param areaMeasure
   *          Objet de type CMesureAire correspondant à la mesure de l'aire
   *          du polygone.
   */

  public PolygonAreaDialog(MainApp app, CMesureAire areaMeasure) {
    super(translate("mesureAirePolygoneDlg1"), true, app);
    this.areaMeasure = areaMeasure;
    buildUi();
    getRootPane().setDefaultButton(okButton);
    // Once the dialog is built, the name field takes focus, the frame's selection is cleared and
    // the status line is emptied.
    nameField.requestFocus();
    app.getActiveFrame().deselectAll();
    app.setHint("");
  }

  /**
   * Construit les composants du dialogue.
   */
  public void buildUi() {
    titleLabel = new TextLabel(app, translate("mesureAirePolygoneDlg2"));
    nameField = new TextField(app);
    okButton = new ActionButton(app, translate("btnOK"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        confirm();
      }
    });
    cancelButton = new ActionButton(app, translate("btnCancel"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancel();
      }
    });
    // OK takes Cancel's preferred size as its maximum, so the stacked buttons share one width.
    okButton.setMaximumSize(cancelButton.getPreferredSize());
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
    buttonsPanel.add(okButton);
    buttonsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    buttonsPanel.add(cancelButton);
    // FlowLayout keeps the label, the field and the button column on one row, in that order.
    getContentPane().setLayout(new FlowLayout());
    getContentPane().add(titleLabel);
    getContentPane().add(nameField);
    getContentPane().add(buttonsPanel);
    pack();
  }

  /**
   * Action à effectuer quand la validation du dialogue a été demandée.
   */
  private void confirm() {
    CListeObjets objects = app.getActiveFrame().objects;
    String newName = nameField.getText();
    // A rejected name keeps the dialog open with focus on the field, and the measure is not
    // renamed.
    if (!objects.isNameAvailable(app, newName)) {
      nameField.requestFocus();
      return;
    }
    // Only reached with an accepted name. The measure is renamed before the result is set.
    areaMeasure.name = newName;
    setResult(true);
    dispose();
  }

  /**
   * Action à effectuer quand l'annulation du dialogue a été demandée.
   */
  private void cancel() {
    dispose();
  }
}
