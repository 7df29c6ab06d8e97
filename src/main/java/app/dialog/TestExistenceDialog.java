/*
 * A modal dialog that lets the user name an existence test and pick, from the active frame's
 * object list, the dynamic value the test checks. initComponents builds the labels, name field,
 * value list and read-only description area, fills them from the test when editing, and wires list
 * selection to updateDescription, which rewrites the description and repacks the window. onOk
 * checks the name only for a new test, then writes the name and selected value into the test,
 * calls close(true) and disposes. onCancel only disposes, so the test object is left as it was.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CTestExistence;
import objets.CValeurDynamique;

/**
 * Dialog box editing an object existence test.
 */
public class TestExistenceDialog extends BaseDialog {
   /**
    * Is this test existing ?
    */
   private boolean existing;
   /**
    * The object test to edit.
    */
   private CTestExistence testExistence;
   /**
    * Labels of the dialog.
    */
   private TextLabel labelFirst;
   private TextLabel labelSecond;
   private TextLabel labelThird;
   private TextLabel labelFourth;
   /**
    * Test name input.
    */
   private TextField nameField;
   /**
    * Description of the selected object.
    */
   private TextArea descriptionArea;
   /**
    * Buttons.
    */
   private ActionButton okButton;
   private ActionButton cancelButton;
   /**
    * Object selection list.
    */
   private DynamicValueList3 objectList;
   
   /**
    * Creates the existence test dialog.
    */
   public TestExistenceDialog(MainApp app, CTestExistence t, boolean _existing) {
      // Dialog box.
      super(getString("testExistenceDlg1"), true, app);
      // Both fields must be set before initComponents runs, because it reads them to choose the
      // list range, preset the name and preselect the stored value.
      existing = _existing;
      testExistence = t;
      // Initialize the panel
      initComponents();
      getRootPane().setDefaultButton(okButton);
   }
   

   /**
    * Initialize components.
    */
   private void initComponents() {
      // Labels.
      labelFirst = new TextLabel(app, getString("testExistenceDlg2"), 4);
      labelFirst.setRequestFocusEnabled(false);
      labelSecond = new TextLabel(app, getString("testExistenceDlg3"), 4);
      labelSecond.setRequestFocusEnabled(false);
      labelThird = new TextLabel(app, getString("testExistenceDlg4"), 4);
      labelThird.setRequestFocusEnabled(false);
      labelFourth = new TextLabel(app, getString("testExistenceDlg5"), 4);
      labelFourth.setRequestFocusEnabled(false);
      nameField = new TextField(app, 8);
      // List of objects.
      CListeObjets l = app.getActiveFrame().objects;
      if (existing) {
         // Editing: objects before the edited test
         int i = l.indexOf(testExistence) - 1;
         objectList = new DynamicValueList3(app, l, i, false);
         nameField.setText(testExistence.getName());
         // The name is locked while editing, matching onOk, which checks and stores the name only
         // when the test is new.
         nameField.setEditable(false);
      }
      else {
         // Creating: all objects
         int i = l.size() - 1;
         // For a new test the last index, size() - 1, is passed; with an empty object list this is
         // -1.
         objectList = new DynamicValueList3(app, l, i, false);
      }
      JScrollPane listPane = new JScrollPane(objectList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      // Preset existing value
      if (existing) {
         // Selecting the stored value and then scrolling to its position in the list's values
         // shows the current target without the user searching for it.
         CValeurDynamique v = testExistence.value;
         objectList.selectValue(v);
         objectList.ensureIndexIsVisible(objectList.values.indexOf(v));
      }
      // The listener is added only after the preset selection and before the description area
      // exists; calling updateDescription earlier would touch descriptionArea while it is still
      // null.
      objectList.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            updateDescription();
         }
      });
      // Display of the description.
      descriptionArea = new TextArea(app);
      // The area only mirrors the description of the selected value, so the user cannot edit it.
      descriptionArea.setEditable(false);
      descriptionArea.setColumns(20);
      descriptionArea.setLineWrap(false);
      descriptionArea.setRows(4);
      double s = MainApp.getScaleFactor();
      JScrollPane descriptionPane = new JScrollPane(descriptionArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // The size is scaled by the screen factor, e.g. a factor of 1.5 gives 450 by 135 pixels.
      descriptionPane.setPreferredSize(new Dimension((int) (s * 300), (int) (s * 90)));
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
      // Panel with grid bag layout.
      JPanel content = new JPanel();
      // Panel for buttons with a vertical BoxLayout
      JPanel verticalPanel = new JPanel();
      content.setLayout(new GridBagLayout());
      verticalPanel.setLayout(new BoxLayout(verticalPanel, BoxLayout.Y_AXIS));
      // Constraints definition
      GridBagConstraints c = new GridBagConstraints();
      c.insets.bottom = 5;
      c.insets.top = 5;
      c.insets.left = 5;
      c.insets.right = 5;
      // Labels and inputs
      layout(c, 0, 0, 1, 1, 40, 10, 0, GridBagConstraints.WEST);
      content.add(labelFirst, c);
      layout(c, 1, 0, 1, 1, 40, 0, 0, GridBagConstraints.WEST);
      content.add(nameField, c);
      layout(c, 0, 1, 2, 1, 0, 10, 0, GridBagConstraints.WEST);
      content.add(labelSecond, c);
      layout(c, 0, 2, 2, 1, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
      content.add(listPane, c);
      layout(c, 0, 3, 2, 1, 0, 10, 0, GridBagConstraints.WEST);
      content.add(labelThird, c);
      layout(c, 0, 4, 2, 1, 0, 10, 0, GridBagConstraints.WEST);
      content.add(labelFourth, c);
      layout(c, 0, 5, 2, 1, 0, 30, 0, GridBagConstraints.WEST);
      content.add(descriptionPane, c);
      // The buttons.
      verticalPanel.add(okButton);
      verticalPanel.add(Box.createRigidArea(new Dimension(0, 5)));
      verticalPanel.add(cancelButton);
      // The button column sits in grid column 2, spans the first two rows and is anchored to the
      // top.
      layout(c, 2, 0, 1, 2, 20, 0, 0, GridBagConstraints.NORTH);
      content.add(verticalPanel, c);
      // Show panel
      setContentPane(content);
      // The window is packed once with an empty description, then updateDescription fills the text
      // and packs again to fit it.
      pack();
      // Display the object description
      updateDescription();
   }
   
   /**
    * update the object description.
    */
   public void updateDescription() {
      // Runs from the selection listener and once at the end of initComponents, so the text always
      // follows the current list selection.
      CValeurDynamique v = objectList.getSelectedDynamicValue();
      descriptionArea.setText(v.getDescription());
      // The height may now have changed
      pack();
   }
   
   /**
    * 'Ok' pressed.
    */
   private void onOk() {
      CListeObjets l = app.getActiveFrame().objects;
      // Check the field name, if necessary.
      String s = nameField.getText();
      // Only a new test is name-checked; when the name is refused, focus goes back to the field
      // and the dialog stays open.
      if (!existing) {
         if (!l.isNameAvailable(app, s)) {
            nameField.requestFocus();
            return;
         }
         testExistence.name = s;
      }
      CValeurDynamique v = objectList.getSelectedDynamicValue();
      // The selected value is stored for both new and existing tests, replacing any previous
      // target.
      testExistence.value = v;
      // Close dialog
      close(true);
      dispose();
   }

   /**
    * 'Cancel' pressed.
    */
   public void onCancel() {
      dispose();
   }
}
/* TestExistenceDialog.java */
