package app.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMacroAnimationAvecTrace;

/**
 * The class representing a dialog box to edit the animation macro
 * options.
 */
public class MacroAnimationTraceDialog extends BaseDialog {
   /**
    * Is the dialog box modifying an existing macro?
    */
   private boolean editing;
   /**
    * The macro modified.
    */
   private CMacroAnimationAvecTrace macro;
   /**
    * Labels of the dialog.
    */
   private TextLabel labelAppearance;
   private TextLabel labelTrace;
   private TextLabel labelDuration;
   /**
    * Title and comment input.
    */
   private SuggestionTextArea titleField;
   private TextArea commentArea;
   /**
    * Selection of the macro object.
    */
   private ObjectSelector objectSelector;
   private OptionPanel optionPanel;
   /**
    * A check box hiding the step options when selected.
    */
   private CheckBox animationCheck;
   /**
    * A check box shown with the step options.
    */
   private CheckBox repeatCheck;
   /**
    * Button for infinite animation.
    */
   private RadioButton infiniteRadio;
   /**
    * Button for limited number of animation steps
    */
   private RadioButton finiteRadio;
   /**
    * Number of the steps of the animation if it is limited.
    */
   private NumberField countField;
   /**
    * Check boxes stored in the macro.
    */
   private CheckBox keepVisibleCheck;
   private CheckBox fixedCheck;
   /**
    * Selection of the macro appearance.
    */
   private ApparitionChoice colorChooser;
   /**
    * Panel for the remaining macro settings.
    */
   private StyleChooser countPanel;
   /**
    * Buttons
    */
   private ActionButton okButton;
   private ActionButton cancelButton;
   /**
    * The duration panel with field.
    */
   private JPanel durationPanel;
   /**
    * The order in which the fields are added when tabbing.
    */
   private FocusOrder focusOrder;
   
   /**
    * Create the macro editing dialog box.
    */
   public MacroAnimationTraceDialog(MainApp app, CMacroAnimationAvecTrace m, boolean isEditing) {
      // Run the dialog box.
      super(getString("macroAnimationAvecTraceDlg1"), true, app);
      macro = m;
      editing = isEditing;
      // Initialize the panel
      initComponents();
      getRootPane().setDefaultButton(okButton);
      // Called after initComponents so the step options are hidden or shown to match
      // animationCheck, which is preset from the macro when editing.
      updateVisibility();
   }
   
   /**
    * Initialize components
    */
   private void initComponents() {
      // Labels.
      labelAppearance = new TextLabel(app, getString("macroApparitionDlg2"));
      labelTrace = new TextLabel(app, getString("macroApparitionDlg3"));
      labelDuration = new TextLabel(app, getString("macroAnimationDlg4"));
      // Input for macro name.
      titleField = new SuggestionTextArea(this, app, 7);
      titleField.setColumns(30);
      // Input for macro description.
      commentArea = new TextArea(app);
      commentArea.setColumns(20);
      commentArea.setLineWrap(false);
      commentArea.setRows(4);
      JScrollPane commentPane = new JScrollPane(commentArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      double s = MainApp.getScaleFactor();
      commentPane.setPreferredSize(new Dimension((int) (300 * s), (int) (90 * s)));
      // Object selection.
      objectSelector = new ObjectSelector(app, macro.selectedObject, macro.selectedIndex);
      optionPanel = new OptionPanel(app, macro.option, false);
      // Check box that hides the step options
      animationCheck = new CheckBox(app, getString("macroAnimationAvecTraceDlg5"));
      animationCheck.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            updateVisibility();
         }
      });
      repeatCheck = new CheckBox(app, getString("macroAnimationAvecTraceDlg6"));
      // Preset number of steps in animation
      infiniteRadio = new RadioButton(app, getString("macroAnimationDlg2"));
      infiniteRadio.setSelected(macro.isAnimated());
      infiniteRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onInfiniteSelected();
         }
      });
      finiteRadio = new RadioButton(app, getString("macroAnimationDlg3"));
      finiteRadio.setSelected(!macro.isAnimated());
      finiteRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onFiniteSelected();
         }
      });
      ButtonGroup animationRadioGroup = new ButtonGroup();
      animationRadioGroup.add(infiniteRadio);
      animationRadioGroup.add(finiteRadio);
      keepVisibleCheck = new CheckBox(app, getString("macroAnimationDlg5")+"  ");
      keepVisibleCheck.setSelected(macro.keepVisible);
      fixedCheck = new CheckBox(app, getString("macroAnimationDlg7"));
      fixedCheck.setSelected(macro.fixed);
      // Field to specify the number of steps in animation.
      NumberFormat integerFormat = NumberFormat.getInstance();
      integerFormat.setParseIntegerOnly(true);
      integerFormat.setGroupingUsed(false);
      countField = new NumberField(app, integerFormat);
      countField.setColumns(5);
      if (editing) {
         // Preset in the case of editing.
         if (macro.isAnimated()) {
            // With unlimited animation the stored count is 0, so the field shows the default 50
            // and stays read-only until the finite option is chosen.
            countField.setText("50");
            countField.setEditable(false);
         }
         else {
            countField.setText(Integer.toString(macro.count));
         }
         // Presets are applied after the radio buttons and check boxes exist; the visibility they
         // drive is applied later by the constructor.
         animationCheck.setSelected(macro.animated);
         repeatCheck.setSelected(macro.repeat);
         titleField.setText(macro.title);
         commentArea.setText(macro.comment);
         commentArea.setCaretPosition(0);
      }
      else {
         // When creating, preset at 50.
         countField.setText("50");
         // A new macro defaults to unlimited animation, overriding the earlier preset taken from
         // macro.isAnimated().
         infiniteRadio.setSelected(true);
         countField.setEditable(false);
      }
      // Buttons
      okButton = new ActionButton(app, getString("btnOK"));
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onOk();
         }
      });
      cancelButton = new ActionButton(app, getString("btnCancel"));
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onCancel();
         }
      });
      // Buttons have the same size.
      okButton.setMaximumSize(cancelButton.getPreferredSize());
      // Macro appearance
      colorChooser = new ApparitionChoice(macro.color);
      // Remaining macro settings
      countPanel = new StyleChooser(app, macro, false);
      // Panels
      JPanel content = new JPanel();
      JPanel verticalPanel = new JPanel();
      JPanel macroPanel = new JPanel();
      JPanel macroAnimationPanel = new JPanel();
      macroAnimationPanel.setLayout(new BoxLayout(macroAnimationPanel, BoxLayout.X_AXIS));
      durationPanel = new JPanel();
      JPanel bottomPanel = new JPanel();
      content.setLayout(new GridBagLayout());
      verticalPanel.setLayout(new BoxLayout(verticalPanel, BoxLayout.Y_AXIS));
      // The buttons.
      verticalPanel.add(okButton);
      verticalPanel.add(Box.createRigidArea(new Dimension(0, 5)));
      verticalPanel.add(cancelButton);
      GridBagConstraints c = new GridBagConstraints();
      c.insets.bottom = 0;
      c.insets.top = 2;
      c.insets.left = 5;
      c.insets.right = 5;
      layout(c, 0, 0, 1, 1, 20, 10, 0, GridBagConstraints.WEST);
      content.add(labelAppearance, c);
      layout(c, 1, 0, 1, 1, 60, 0, 2, GridBagConstraints.WEST);
      content.add(titleField, c);
      layout(c, 0, 1, 2, 1, 0, 10, 0, GridBagConstraints.WEST);
      content.add(labelTrace, c);
      layout(c, 0, 2, 2, 1, 0, 30, GridBagConstraints.BOTH, GridBagConstraints.WEST);
      content.add(commentPane, c);
      macroPanel.add(objectSelector);
      macroPanel.add(optionPanel);
      layout(c, 0, 3, 3, 1, 0, 30, 0, GridBagConstraints.WEST);
      content.add(macroPanel, c);
      macroAnimationPanel.add(animationCheck);
      macroAnimationPanel.add(keepVisibleCheck);
      macroAnimationPanel.add(fixedCheck);
      layout(c, 0, 4, 3, 1, 0, 100, 0, GridBagConstraints.WEST);
      content.add(macroAnimationPanel, c);
      layout(c, 0, 5, 3, 1, 0, 30, 0, GridBagConstraints.WEST);
      content.add(repeatCheck, c);
      layout(c, 0, 6, 3, 1, 0, 10, GridBagConstraints.BOTH, GridBagConstraints.WEST);
      content.add(infiniteRadio, c);
      layout(c, 0, 7, 2, 1, 0, 10, GridBagConstraints.BOTH, GridBagConstraints.WEST);
      content.add(finiteRadio, c);
      durationPanel.add(labelDuration);
      durationPanel.add(countField);
      layout(c, 0, 8, 2, 1, 0, 10, 0, GridBagConstraints.WEST);
      content.add(durationPanel, c);
      bottomPanel.add(colorChooser);
      bottomPanel.add(countPanel);
      layout(c, 0, 9, 2, 1, 0, 30, 0, GridBagConstraints.WEST);
      content.add(bottomPanel, c);
      // The buttons.
      layout(c, 2, 0, 1, 2, 20, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
      content.add(verticalPanel, c);
      // Show panel
      setContentPane(content);
      // Define the order for the different parts.
      Vector<Component> v = new Vector<Component>(11);
      v.add(titleField);
      v.add(commentArea);
      v.add(objectSelector.valueField);
      v.add(objectSelector.repeatCheck);
      v.add(optionPanel.field);
      v.add(infiniteRadio);
      v.add(finiteRadio);
      v.add(colorChooser.combo);
      v.add(countPanel.sizeField);
      v.add(okButton);
      v.add(cancelButton);
      focusOrder = new FocusOrder(v);
      setFocusTraversalPolicy(focusOrder);
      // Packed once here; updateVisibility packs again whenever the step options are shown or
      // hidden.
      pack();
   }
   
   /**
    * "Infinite animation" button selected.
    */
   private void onInfiniteSelected() {
      countField.setEditable(false);
   }
   
   /**
    * "Finite animation" button selected.
    */
   private void onFiniteSelected() {
      countField.setEditable(true);
   }

   /**
    * Update of the visibility of certain items.
    */
   private void updateVisibility() {
      // When animationCheck is selected the repeat option, the step count choice and the duration
      // are not used, so they are hidden and the dialog shrinks to fit.
      if (animationCheck.isSelected()) {
         repeatCheck.setVisible(false);
         infiniteRadio.setVisible(false);
         finiteRadio.setVisible(false);
         durationPanel.setVisible(false);
         pack();
      }
      else {
         repeatCheck.setVisible(true);
         infiniteRadio.setVisible(true);
         finiteRadio.setVisible(true);
         durationPanel.setVisible(true);
         pack();
      }
   }
   
   /**
    * Method called when the 'Ok' button is pressed.   
    */
   private void onOk() {
      // Check the title
      String title = titleField.getText();
      // An empty title is rejected before the uniqueness check; focus returns to the field so it
      // can be corrected.
      if (title.length() == 0) {
         showMessage(getString("ch115"));
         titleField.requestFocus();
         return;
      }
      CListeObjets l = app.getActiveFrame().objects;
      // The macro itself is passed so that keeping its own current title is not treated as a
      // duplicate.
      if (!l.isMacroNameAvailable(title, macro)) {
         showMessage(getString("ch116"));
         titleField.requestFocus();
         return;
      }
      // Check the selected macro object.
      if (!objectSelector.checkValue()) {
         return;
      }
      // Check the number of counts for the animation.
      if (infiniteRadio.isSelected()) {
         // A count of 0 stands for unlimited animation, matching how the count field is preset
         // from macro.isAnimated().
         macro.count = 0;
      }
      else {
         int n;
         try {
            // The format only restricts typing; the text is parsed again here, so blank or
            // overlong input lands in the catch below.
            n = Integer.parseInt(countField.getText());
         }
         catch (NumberFormatException e) {
            showMessage(getString("ch71"));
            countField.requestFocus();
            return;
         }
         // Accepted step counts run from 1 to 3000; 0 is reserved for unlimited animation and
         // anything else is refused with the same message.
         if ((n <= 0)|| (n > 3000)) {
            showMessage(getString("ch71"));
            countField.requestFocus();
            return;
         }
         macro.count = n;
      }
      // Macro parameters.
      macro.title = title;
      macro.comment = commentArea.getText();
      macro.selectedObject = objectSelector.isChecked();
      macro.selectedIndex = objectSelector.value;
      macro.option = optionPanel.getSelected();
      macro.animated = animationCheck.isSelected();
      macro.repeat = repeatCheck.isSelected();
      macro.color = colorChooser.getColor();
      macro.fillBg = countPanel.isFillBg();
      macro.fontSize = countPanel.getFontSize();
      macro.hAlign = countPanel.getHAlign();
      macro.border = countPanel.getFrameStyle();
      macro.fixed = fixedCheck.isSelected();
      macro.keepVisible = keepVisibleCheck.isSelected();
      // Save last appearance used.
      app.opacityPanel.setColor(macro.color);
      app.getActiveFrame().textSize = macro.fontSize;
      // Close the dialog
      close(true);
      dispose();
   }

   /**
    * Method called when the 'Cancel' button is pressed.
    */
   private void onCancel() {
      dispose();
   }
}
/* MacroAnimationTraceDialog.java */
