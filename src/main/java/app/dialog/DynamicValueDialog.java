/*
 * Modal dialog for picking a dynamic value from a list, showing that value's description and
 * building a #Val(...) code from the selection, a count spinner and an append check box. Selection
 * changes in the value list or in the spinner's list call refresh, which redraws the description,
 * rebuilds the code into insertionText and the read-only result field, then repacks. The check box
 * only rebuilds the code. Insert splices insertionText into the target text area at its caret and
 * closes the dialog; cancel only closes it.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.MainApp;
import objets.CValeurDynamique;

public class DynamicValueDialog extends BaseDialog {
   /**
    * Passed unchanged to the value list's constructor.
    */
   private int levelIndex;
   /**
    * Area that receives the code; on insert its top-level ancestor is cast to BaseDialog, so it
    * must sit inside one.
    */
   private TextArea targetArea;
   private ActionButton insertButton;
   private ActionButton cancelButton;
   private TextLabel firstLabel;
   private TextLabel secondLabel;
   private TextLabel thirdLabel;
   private TextLabel fourthLabel;
   private TextLabel fifthLabel;
   private DynamicValueList3 variableList;
   private TextArea valueArea;
   private TextField resultField;
   private CountSpinner countSpinner;
   private CheckBox appendCheckBox;
   /**
    * Code last built by updateInsertionText and spliced in by insertCode; it is the empty string
    * while no value is selected.
    */
   private String insertionText;
   private FocusOrder focusOrder;

   public DynamicValueDialog(MainApp app, int levelIndex, TextArea targetArea) {
      super(translate("dlgInsertionDynamiqueDansCommentaireDlg1"), true, app);
      this.levelIndex = levelIndex;
      this.targetArea = targetArea;
      this.initComponents();
      // Cancel is the default button, so pressing Enter closes the dialog without inserting
      // anything.
      this.getRootPane().setDefaultButton(this.cancelButton);
   }

   private void initComponents() {
      this.cancelButton = new ActionButton(this.mainApp, translate("btnCancel"));
      this.cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            DynamicValueDialog.this.cancel();
         }
      });
      this.insertButton = new ActionButton(this.mainApp, translate("btnInsererCode"));
      this.insertButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            DynamicValueDialog.this.insertCode();
         }
      });
      // Caps cancel at the insert button's preferred size so the two buttons stacked in the
      // vertical box come out the same width.
      this.cancelButton.setMaximumSize(this.insertButton.getPreferredSize());
      this.firstLabel = new TextLabel(this.mainApp, translate("dlgInsertionDynamiqueDansCommentaireDlg2"), 2);
      this.firstLabel.setRequestFocusEnabled(false);
      this.secondLabel = new TextLabel(this.mainApp, translate("dlgInsertionDynamiqueDansCommentaireDlg3"), 2);
      this.secondLabel.setRequestFocusEnabled(false);
      this.thirdLabel = new TextLabel(this.mainApp, translate("dlgInsertionDynamiqueDansCommentaireDlg4"), 2);
      this.thirdLabel.setRequestFocusEnabled(false);
      this.fourthLabel = new TextLabel(this.mainApp, translate("dlgInsertionDynamiqueDansCommentaireDlg5"), 2);
      this.fourthLabel.setRequestFocusEnabled(false);
      this.fifthLabel = new TextLabel(this.mainApp, translate("dlgInsertionDynamiqueDansCommentaireDlg6"), 2);
      this.fifthLabel.setRequestFocusEnabled(false);
      // The list is filled from the active frame's objects; changing its selection redraws the
      // description and the code.
      this.variableList = new DynamicValueList3(this.app, this.app.getActiveFrame().objects, this.levelIndex, false);
      this.variableList.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent event) {
            DynamicValueDialog.this.refresh();
         }
      });
      // Policies 20 and 30 are the JScrollPane as-needed constants, so scroll bars appear only
      // when the content overflows.
      JScrollPane listScroll = new JScrollPane(this.variableList, 20, 30);
      this.valueArea = new TextArea(this.mainApp);
      this.valueArea.setEditable(false);
      this.valueArea.setColumns(20);
      this.valueArea.setEditable(false);
      this.valueArea.setLineWrap(false);
      this.valueArea.setRows(4);
      JScrollPane valueScroll = new JScrollPane(this.valueArea, 20, 30);
      this.resultField = new TextField(this.mainApp, 20);
      this.resultField.setEditable(false);
      this.countSpinner = new CountSpinner(this.mainApp, 2);
      // Listens on the spinner's inner list rather than the spinner itself, so each count change
      // rebuilds the code.
      this.countSpinner.list.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent event) {
            DynamicValueDialog.this.refresh();
         }
      });
      this.appendCheckBox = new CheckBox(this.mainApp, translate("dlgInsertionDynamiqueDansCommentaireDlg6"), false);
      // The check box changes only the code text, so it skips the description update and the
      // repack.
      this.appendCheckBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            DynamicValueDialog.this.updateInsertionText();
         }
      });
      JPanel panel = new JPanel();
      GridBagLayout layout = new GridBagLayout();
      panel.setLayout(layout);
      GridBagConstraints constraints = new GridBagConstraints();
      // One constraints object is reused for every cell; GridBagLayout.setConstraints stores a
      // copy, so insets changed between calls carry over into later cells until they are set
      // again.
      setGridConstraints(constraints, 0, 0, 1, 1, 80, 10, 0, 17);
      constraints.insets.top = 4;
      constraints.insets.bottom = 4;
      constraints.insets.left = 5;
      constraints.insets.right = 5;
      layout.setConstraints(this.firstLabel, constraints);
      panel.add(this.firstLabel);
      setGridConstraints(constraints, 0, 1, 1, 1, 0, 10, 0, 17);
      constraints.insets.top = 2;
      constraints.insets.bottom = 2;
      layout.setConstraints(this.secondLabel, constraints);
      panel.add(this.secondLabel);
      constraints.insets.top = 4;
      constraints.insets.bottom = 4;
      setGridConstraints(constraints, 0, 2, 1, 3, 0, 40, 2, 17);
      layout.setConstraints(listScroll, constraints);
      panel.add(listScroll);
      constraints.insets.top = 10;
      constraints.insets.bottom = 2;
      setGridConstraints(constraints, 0, 5, 2, 1, 0, 10, 0, 17);
      layout.setConstraints(this.thirdLabel, constraints);
      panel.add(this.thirdLabel);
      constraints.insets.top = 10;
      setGridConstraints(constraints, 0, 6, 2, 1, 0, 20, 2, 17);
      layout.setConstraints(valueScroll, constraints);
      panel.add(valueScroll);
      constraints.insets.bottom = 10;
      setGridConstraints(constraints, 0, 7, 2, 1, 0, 10, 0, 17);
      layout.setConstraints(this.fourthLabel, constraints);
      panel.add(this.fourthLabel);
      constraints.insets.top = 2;
      constraints.insets.bottom = 4;
      setGridConstraints(constraints, 0, 8, 2, 1, 0, 10, 2, 17);
      layout.setConstraints(this.resultField, constraints);
      panel.add(this.resultField);
      JPanel buttonPanel = new JPanel();
      // Axis 1 is BoxLayout.Y_AXIS, so insert sits above cancel with a 5-pixel gap between them.
      buttonPanel.setLayout(new BoxLayout(buttonPanel, 1));
      buttonPanel.add(this.insertButton);
      buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
      buttonPanel.add(this.cancelButton);
      setGridConstraints(constraints, 1, 0, 1, 2, 20, 0, 0, 12);
      layout.setConstraints(buttonPanel, constraints);
      panel.add(buttonPanel);
      constraints.insets.top = 2;
      setGridConstraints(constraints, 1, 4, 1, 1, 20, 20, 3, 13);
      layout.setConstraints(this.countSpinner, constraints);
      panel.add(this.countSpinner);
      constraints.insets.top = 4;
      constraints.insets.bottom = 4;
      setGridConstraints(constraints, 1, 5, 1, 1, 20, 10, 3, 13);
      layout.setConstraints(this.appendCheckBox, constraints);
      panel.add(this.appendCheckBox);
      setGridConstraints(constraints, 1, 6, 1, 1, 20, 10, 3, 13);
      layout.setConstraints(this.fifthLabel, constraints);
      panel.add(this.fifthLabel);
      this.setContentPane(panel);
      this.getRootPane().setDefaultButton(this.cancelButton);
      // Tab order is value list, spinner list, check box, insert, cancel; labels and read-only
      // fields are left out of it.
      Vector focusComponents = new Vector(5);
      focusComponents.add(this.variableList);
      focusComponents.add(this.countSpinner.list);
      focusComponents.add(this.appendCheckBox);
      focusComponents.add(this.insertButton);
      focusComponents.add(this.cancelButton);
      this.focusOrder = new FocusOrder(focusComponents);
      this.setFocusTraversalPolicy(this.focusOrder);
      // Builds the first description and code before pack, so the initial size fits them.
      this.refresh();
      this.pack();
   }

   /**
    * Opening and closing markers wrapped around every generated code.
    */
   String getPrefix() {
      return "#Val(";
   }

   String getSuffix() {
      return ")";
   }

   // Builds the #Val(...) code for the selected value, with the count and the optional ",+" flag
   void updateInsertionText() {
      this.insertionText = "";
      if (this.variableList.getSelectedIndex() != -1) {
         String selectedValue = (String)this.variableList.getSelectedValue();
         boolean append = this.appendCheckBox.isSelected();
         int count = this.countSpinner.getValue();
         // A count of 2 is left out of the code: value x gives #Val(x), or #Val(x,+) with append
         // checked.
         if (count == 2) {
            this.insertionText = new StringBuilder(String.valueOf(this.getPrefix())).append(selectedValue).toString();
            if (append) {
               this.insertionText = new StringBuilder(String.valueOf(this.insertionText)).append(",+").append(this.getSuffix()).toString();
            } else {
               String current = this.insertionText;
               this.insertionText = new StringBuilder(String.valueOf(current)).append(this.getSuffix()).toString();
            }
         } else {
            // Other counts follow a comma: count 5 with append checked gives #Val(x,5,+).
            if (count <= 9) {
               this.insertionText = new StringBuilder(String.valueOf(this.getPrefix())).append(selectedValue).append(",").append(Integer.toString(count)).toString();
            } else {
               // insertionText is still empty at this point, so this yields the same shape as the
               // branch above; count 12 gives #Val(x,12).
               this.insertionText = new StringBuilder(String.valueOf(this.insertionText)).append(this.getPrefix()).append(selectedValue).append(",").append(Integer.toString(count)).toString();
            }

            if (append) {
               this.insertionText = new StringBuilder(String.valueOf(this.insertionText)).append(",+").append(this.getSuffix()).toString();
            } else {
               String current = this.insertionText;
               this.insertionText = new StringBuilder(String.valueOf(current)).append(this.getSuffix()).toString();
            }
         }

         // The result field is written only when a value is selected; with no selection it keeps
         // its old text while insertionText is empty.
         this.resultField.setText(this.insertionText);
      }
   }

   private void updateValueDisplay() {
      int selectedIndex = this.variableList.getSelectedIndex();
      if (selectedIndex != -1) {
         // The list's values collection is read at the list's selection index, so the two must
         // stay in the same order. Resetting the caret to 0 shows the description from its top.
         this.valueArea.setText(((CValeurDynamique)this.variableList.values.get(selectedIndex)).getDescription());
         this.valueArea.setCaretPosition(0);
      }
   }

   private void refresh() {
      this.updateValueDisplay();
      this.updateInsertionText();
      // Repacks because the new description and code can change the preferred size.
      this.pack();
   }

   private void cancel() {
      this.dispose();
   }

   private void insertCode() {
      int caretPosition = this.targetArea.getCaretPosition();
      String text = this.targetArea.getText();
      // Example: text abcd with the caret at 2 and code #Val(x) becomes ab#Val(x)cd, and the caret
      // moves to 2 + 7 = 9, just after the code. With no selection the inserted text is empty and
      // nothing changes.
      text = String.valueOf(text.substring(0, caretPosition)) + this.insertionText + text.substring(caretPosition);
      // The cast happens before setText, so a window that is not a BaseDialog throws
      // ClassCastException and leaves the text untouched.
      BaseDialog topLevelAncestor = (BaseDialog)this.targetArea.getTopLevelAncestor();
      this.targetArea.setText(text);
      this.targetArea.setCaretPosition(caretPosition + this.insertionText.length());
      // Lets the owning dialog refresh its view from the new text. Focus then returns to the area
      // before this dialog closes.
      topLevelAncestor.updateView();
      this.targetArea.requestFocus();
      this.dispose();
   }
}
