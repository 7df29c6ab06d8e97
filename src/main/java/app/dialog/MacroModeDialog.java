/*
 * Modal dialog that creates or edits a CMacroModeTraceDesactivation macro: its title, comment,
 * colour and text style. The constructor stores the macro and mode, then buildUi creates the
 * widgets and lays them out, filling in the name and comment only in edit mode. The OK and Cancel
 * buttons route to confirm and cancel. confirm rejects an empty or unavailable name, then copies
 * every widget value into the macro, pushes the colour and font size to the application and active
 * frame, and records a positive result. cancel closes without writing to the macro.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import taldalix.MainApp;
import objets.CMacroModeTraceDesactivation;

public class MacroModeDialog extends BaseDialog {
  private boolean editMode;
  private CMacroModeTraceDesactivation macro;
  private TextLabel introLabel, noteLabel;
  private SuggestionTextArea nameField;
  private TextArea commentArea;
  private ApparitionChoice checkBoxes;
  private StyleChooser optionsPanel;
  private ActionButton okButton, cancelButton;
  private FocusOrder focusPolicy;

  /**
   * Construit le dialogue. <BR>
   * 
   * Le paramètre editMode indique si l'utilisateur est en train de créer une
   * nouvelle macro si celui est à false ou s'il s'agit de modifier les
   * caractéristiques d'une macro existante.
   * 
   * @param app
   *          Référence à l'objet application.
   * @param macro
   *          La macro à modifier éventuellement.
   * @param editMode
   *          Mode de fonctionnement.
   */

  public MacroModeDialog(MainApp app, CMacroModeTraceDesactivation macro,
      boolean editMode) {
    super(translate("chinfo171"), true, app);
    this.macro = macro;
    this.editMode = editMode;
    // buildUi must run first: okButton is only created there, so setting the default button before
    // it would pass null.
    buildUi();
    getRootPane().setDefaultButton(okButton);
  }

  /**
   * Construit les composants du dialogue.
   */
  private void buildUi() {
    introLabel = new TextLabel(app, translate("macroApparitionDlg2"));
    noteLabel = new TextLabel(app, translate("macroApparitionDlg3"));
    nameField = new SuggestionTextArea(this, app, 7);
    nameField.setColumns(30);
    commentArea = new TextArea(app);
    commentArea.setColumns(20);
    // Lines are not wrapped; long lines are reached through the horizontal scroll bar of
    // commentPane.
    commentArea.setLineWrap(false);
    commentArea.setRows(4);
    JScrollPane commentPane = new JScrollPane(commentArea,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    double scaleFactor = MainApp.getScaleFactor();
    // The comment pane is sized in scaled pixels; with a scale factor of 1.5 it asks for 450 by
    // 135.
    commentPane.setPreferredSize(new Dimension((int) (300 * scaleFactor),
        (int) (90 * scaleFactor)));
    NumberFormat numberFormat = NumberFormat.getInstance();
    numberFormat.setParseIntegerOnly(true);
    numberFormat.setGroupingUsed(false);
    if (editMode) {
      nameField.setText(macro.title);
      commentArea.setText(macro.comment);
      // Putting the caret at 0 makes the scroll pane show the start of a long comment rather than
      // its end.
      commentArea.setCaretPosition(0);
    }
    okButton = new ActionButton(app, translate("btnOK"));
    // The anonymous listeners only forward to the private confirm and cancel methods, keeping the
    // button logic in one place each.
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
    okButton.setMaximumSize(cancelButton.getPreferredSize());
    // Both style widgets start from the macro's current values: the colour chooser from
    // macro.color and the StyleChooser from the macro itself.
    checkBoxes = new ApparitionChoice(macro.color);
    optionsPanel = new StyleChooser(app, macro, false);
    JPanel panel = new JPanel();
    JPanel incrementPanelContainer = new JPanel();
    JPanel buttonsPanel = new JPanel();
    JPanel options = new JPanel();
    panel.setLayout(new GridBagLayout());
    // OK and Cancel are stacked vertically with a 5-pixel gap; this stack sits in column 2 and
    // spans rows 0 and 1.
    incrementPanelContainer.setLayout(new BoxLayout(incrementPanelContainer,
        BoxLayout.Y_AXIS));
    incrementPanelContainer.add(okButton);
    incrementPanelContainer.add(Box.createRigidArea(new Dimension(0, 5)));
    incrementPanelContainer.add(cancelButton);
    // One GridBagConstraints object serves every cell; each setConstraints call overwrites its
    // position, span, weights, fill and anchor before the next add.
    GridBagConstraints g = new GridBagConstraints();
    g.insets.bottom = 0;
    g.insets.top = 2;
    g.insets.left = 5;
    g.insets.right = 5;
    setConstraints(g, 0, 0, 1, 1, 20, 10, GridBagConstraints.NONE,
        GridBagConstraints.WEST);
    panel.add(introLabel, g);
    setConstraints(g, 1, 0, 1, 1, 60, 0, GridBagConstraints.HORIZONTAL,
        GridBagConstraints.WEST);
    panel.add(nameField, g);
    setConstraints(g, 0, 1, 2, 1, 0, 10, GridBagConstraints.NONE,
        GridBagConstraints.WEST);
    panel.add(noteLabel, g);
    setConstraints(g, 0, 2, 2, 1, 0, 30, GridBagConstraints.BOTH,
        GridBagConstraints.WEST);
    panel.add(commentPane, g);
    setConstraints(g, 0, 3, 3, 1, 0, 10, GridBagConstraints.BOTH,
        GridBagConstraints.WEST);
    setConstraints(g, 0, 4, 2, 1, 0, 10, GridBagConstraints.NONE,
        GridBagConstraints.WEST);
    panel.add(buttonsPanel, g);
    options.add(checkBoxes);
    options.add(optionsPanel);
    setConstraints(g, 0, 5, 2, 1, 0, 30, GridBagConstraints.NONE,
        GridBagConstraints.WEST);
    panel.add(options, g);
    setConstraints(g, 2, 0, 1, 2, 20, 0, GridBagConstraints.BOTH,
        GridBagConstraints.WEST);
    panel.add(incrementPanelContainer, g);
    setContentPane(panel);
    // Tab order runs name, comment, colour combo, size field, OK, Cancel; this list decides it,
    // not the grid layout.
    Vector focus = new Vector(6);
    focus.add(nameField);
    focus.add(commentArea);
    focus.add(checkBoxes.combo);
    focus.add(optionsPanel.sizeField);
    focus.add(okButton);
    focus.add(cancelButton);
    focusPolicy = new FocusOrder(focus);
    setFocusTraversalPolicy(focusPolicy);
    pack();
  }

  /**
   * Action à effectuer quand la validation du dialogue a été demandée.
   */
  private void confirm() {
    String macroName = nameField.getText();
    // Both name checks keep the dialog open and return focus to the name field, so nothing is
    // written to the macro until both pass.
    if (macroName.length() == 0) {
      showError(translate("ch115"));
      nameField.requestFocus();
      return;
    }
    // The macro being edited is passed with the name to isMacroNameAvailable.
    if (!app.getActiveFrame().objects.isMacroNameAvailable(macroName, macro)) {
      showError(translate("ch116"));
      nameField.requestFocus();
      return;
    }
    // Every field is copied only after both checks pass, so a rejected attempt leaves the macro as
    // it was.
    macro.title = macroName;
    macro.comment = commentArea.getText();
    macro.color = checkBoxes.getColor();
    macro.fillBg = optionsPanel.isFillBg();
    macro.fontSize = optionsPanel.getFontSize();
    macro.hAlign = optionsPanel.getHAlign();
    macro.border = optionsPanel.getFrameStyle();
    // The chosen colour and text size become the defaults of the application and of the
    // active frame.
    app.opacityPanel.setColor(macro.color);
    app.getActiveFrame().textSize = macro.fontSize;
    // The result is recorded before dispose, so it is set by the time the modal dialog closes.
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
