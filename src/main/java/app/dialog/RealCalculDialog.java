/*
 * Modal dialog that creates or edits a real calculation, built from a name field, an expression
 * field and a value selector that inserts into the expression. Pressing OK runs onOk, which checks
 * the name (only when creating), checks the syntax against the objects that come before the
 * calculation, parses and trial-evaluates the expression, and only then writes the result into the
 * calculation object. In edit mode the name is locked, focus starts in the expression field and
 * the change is recorded in the frame history.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.drawing.CalcLimitException;
import app.drawing.ErrorPosition;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CCalcul;
import objets.CCalculBase;
import objets.CListeObjets;

/**
 * Boîte de dialogue de saisie des propriétés d'un calcul réel
 */
public class RealCalculDialog extends BaseDialog {
  
  // Le calcul réel à créer ou à modifier
  private CCalcul calcul;
  
  /**
   * True when an existing calculation is being modified. This locks the name, narrows the range of
   * objects the formula may reference and records a history entry on OK.
   */
  private boolean editing;
  
  // Les composants
  private ActionButton cancelButton, okButton;
  private TextLabel titleLabel1, titleLabel2;
  private TextField expressionField, nameField;
  private ListButtonsPanel valueSelector;

  /**
   * Focus goes to the expression field when editing, because the name field is then read-only.
   */
  public RealCalculDialog(MainApp parent, CCalcul c, boolean editing) {
    super(message("calculReelDlg1"), true, parent);
    calcul = c;
    this.editing = editing;
    initComponents();
    // Le bouton par défaut est le bouton OK
    this.getRootPane().setDefaultButton(okButton);
    if (this.editing) {
      expressionField.requestFocus();
    } else {
      nameField.requestFocus();
    }
  }

  private void initComponents() {
    okButton = new ActionButton(mainApp, message("btnOK"));
    okButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ev) {
        onOk(ev);
      }
    });
    // Le bouton d'annulation
    cancelButton = new ActionButton(mainApp, message("btnCancel"));
    cancelButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ev) {
        onCancel(ev);
      }

    });
    // Caps the OK button at the cancel button's preferred size so the two buttons in the vertical
    // box look alike.
    okButton.setMaximumSize(cancelButton.getPreferredSize());
    titleLabel1 = new TextLabel(mainApp, message("creerCalculDlg1"), SwingConstants.RIGHT);
    titleLabel1.setRequestFocusEnabled(false);
    titleLabel2 = new TextLabel(mainApp, message("creerCalculDlg2"), SwingConstants.RIGHT);
    titleLabel2.setRequestFocusEnabled(false);
    expressionField = new TextField(mainApp, 30);
    expressionField.setAutoscrolls(true);
    int maxIndex;
    // Only objects placed before the calculation may be referenced. For an edited calculation at
    // index 5, maxIndex is 4; a new one is appended, so every existing object up to size() - 1 is
    // allowed.
    if (editing) {
      maxIndex = mainApp.getActiveFrame().objects.getIndex(calcul) - 1;
    } else {
      maxIndex = mainApp.getActiveFrame().objects.size() - 1;
    }
    valueSelector = new ListButtonsPanel(app, expressionField, true, maxIndex, false);
    nameField = new TextField(mainApp, 8);
    if (editing) {
      expressionField.setText(calcul.calculation.getFormula(null));
      nameField.setText(calcul.getName());
      // En modification, le nom ne peut pas être changé
      nameField.setEditable(false);
    }

    // On dispose les différents éléments
    JPanel internalPanel = new JPanel();
    JPanel mainPanel = new JPanel();
    JPanel buttonsPanel = new JPanel();
    internalPanel.setLayout(new FlowLayout());
    mainPanel.setLayout(new GridBagLayout());
    buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
    GridBagConstraints c = new GridBagConstraints();
    c.insets.bottom = 5;
    c.insets.top = 5;
    c.insets.left = 5;
    c.insets.right = 5;
    configure(c, 0, 0, 1, 1, 30, 40, GridBagConstraints.NONE, GridBagConstraints.WEST);
    mainPanel.add(titleLabel1, c);
    configure(c, 1, 0, 2, 1, 70, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
    // The name row and the expression row get no bottom gap; the gap is restored at 175 for the
    // selector row.
    c.insets.bottom = 0;
    mainPanel.add(nameField, c);
    configure(c, 0, 1, 1, 1, 0, 30, GridBagConstraints.NONE, GridBagConstraints.EAST);
    mainPanel.add(titleLabel2, c);
    configure(c, 1, 1, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
    mainPanel.add(expressionField, c);
    c.insets.bottom = 5;
    configure(c, 1, 2, 1, 1, 30, 30, GridBagConstraints.NONE, GridBagConstraints.WEST);
    mainPanel.add(valueSelector, c);
    buttonsPanel.add(okButton);
    buttonsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    buttonsPanel.add(cancelButton);
    internalPanel.add(mainPanel);
    internalPanel.add(buttonsPanel);
    this.setContentPane(internalPanel);
    pack();
  }
  
  private void onOk(ActionEvent ev) {
    Figure frame = mainApp.getActiveFrame();
    CListeObjets list = frame.objects;
    String name = nameField.getText();
    // The name is checked for availability only on creation, since an edited calculation keeps its
    // name.
    if (!editing) {
      if (!list.isNameAvailable(app, name)) {
        nameField.requestFocus();
        return;
      }
    }
    String expression = expressionField.getText();
    ErrorPosition errorPos = new ErrorPosition();
    // Recomputes the same reference bound as initComponents, so the syntax check accepts exactly
    // the objects the selector offered.
    int maxIndex;
    if (editing) {
      maxIndex = list.getIndex(calcul) - 1;
    } else {
      maxIndex = list.size() - 1;
    }
    boolean bOK = CCalculBase.checkSyntax(list, expression, errorPos, maxIndex, null);
    if (bOK) {
      // Parses the whole text, passing indexes 0 to length - 1.
      CCalculBase cb = CCalculBase.parse(expression, list, 0, expression.length() - 1, null);
      try {
        // The counter is reset before the trial evaluation. A silent CalcLimitException rejects
        // the formula, while any other such exception lets the user choose to keep it.
        cb.counter.reset();
        cb.evaluate(false);
      } catch (CalcLimitException cex) {
        if (cex.silent) {
          showError(message("ch179"));
          expressionField.requestFocus();
          return;
        } else {
          if (!mainApp.confirm(message("ch85"))) {
            expressionField.requestFocus();
            return;
          }
        }
      }
      // The calculation is changed only after every check has passed, so cancelling or failing
      // leaves it untouched.
      calcul.calculation = cb;
      calcul.formula = cb.getFormula(null);
      // Si on est en création de calcul, on donne un nom
      if (!editing) {
        calcul.name = name;
      }
      if (editing) {
        frame.history.record(message("chaineOutil48"));
      }
      setValidated(true);
      dispose();
    } else {
      showError(message("ch5"));
      // On a syntax error the caret is moved to the position reported by checkSyntax.
      expressionField.setCaretPosition(errorPos.getPosition());
      expressionField.requestFocus();
    }
  }

  private void onCancel(ActionEvent ev) {
    dispose();
  }

}
