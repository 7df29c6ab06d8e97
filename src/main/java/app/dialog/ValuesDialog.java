/*
 * Modal dialog that lists the dynamic values of the active frame's objects and inserts the chosen
 * name into a target text field. Each change of list selection refreshes a read-only description
 * area through updateDetail. The OK button and a double-click both call insertValue, which splices
 * the name in at the caret or over the selected text, adds parentheses and comma slots for some
 * value types, closes the dialog and places the caret in the field. Cancel closes the dialog and
 * returns focus to the field.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.drawing.FontFactory;
import taldalix.MainApp;
import objets.CValeurDynamique;

/**
 * Fenêtre de choix d'une valeur à insérer dans un champ de saisie
 *
 */
public class ValuesDialog extends BaseDialog
        implements ActionListener, MouseListener {
  
  // Le champ de saisie de la variable sur lequel on veut insérer le nom de variable
  private JTextField targetField;
  
  // L'index de la liste initiale
  private int initialIndex;
  
  /**
   * Passed on to DynamicValueList and not used otherwise in this class.
   */
  private boolean multipleSelection;
  
  // Les composants
  private TextLabel titleLabel;
  private DynamicValueList valueList;
  private JButton okButton, cancelButton;
  private TextArea detailArea;
  
  public ValuesDialog(MainApp parent, JTextField tf, int initIndex, boolean multiple) {
    super(message("listeValeursDlg1"), true, parent);
    // The font scale is fontSize / baseFontSize plus the screen scale factor.
    setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
    targetField= tf;
    initialIndex = initIndex;
    multipleSelection = multiple;
    titleLabel = new TextLabel(mainApp, message("listeValeursDlg3"));
    okButton = new JButton(message("btnOK"));
    cancelButton = new JButton(message("btnCancel"));
    okButton.setMaximumSize(cancelButton.getPreferredSize());
    
    detailArea = new TextArea(mainApp);
    final JScrollPane scrollPaneDetail = new JScrollPane(detailArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    detailArea.setEditable(false);
    detailArea.setColumns(20);
    detailArea.setEditable(false);
    detailArea.setLineWrap(false);
    detailArea.setRows(4);
    double scaleFactor = MainApp.getScaleFactor();
    // The detail pane is sized from the scale factor; at 1.5 it is 525 by 135 pixels.
    scrollPaneDetail.setPreferredSize(new Dimension((int) (350 * scaleFactor), (int) (90 * scaleFactor)));
    valueList = new DynamicValueList(mainApp, mainApp.getActiveFrame().objects, initialIndex, multipleSelection);
    JPanel internalPanel = new JPanel();
    GridBagLayout gridbag = new GridBagLayout();
    internalPanel.setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();

    // Programmation du layout
    configure(c, 0, 0, 1, 1, 80, 10, 0, GridBagConstraints.WEST);
    c.insets.top = 4;
    c.insets.bottom = 4;
    c.insets.left = 5;
    c.insets.right = 5;
    gridbag.setConstraints(titleLabel, c);
    internalPanel.add(titleLabel);
    c.insets.top = 0;
    c.insets.bottom = 5;
    // Row 0 holds the title, row 1 holds the value list and row 2 holds the detail pane, which
    // spans both columns. The button column sits at column 1, row 1.
    configure(c, 0, 1, 1, 1, 0, 70, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
    JScrollPane scrollPane = new JScrollPane(valueList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    gridbag.setConstraints(scrollPane, c);
    internalPanel.add(scrollPane);
    configure(c, 0, 2, 2, 1, 100, 30, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
    gridbag.setConstraints(scrollPaneDetail, c);
    internalPanel.add(scrollPaneDetail);
    c.insets.bottom = 0;
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
    buttonPanel.add(okButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    buttonPanel.add(cancelButton);
    configure(c, 1, 1, 1, 1, 20, 0, 0, GridBagConstraints.NORTHEAST);
    gridbag.setConstraints(buttonPanel, c);
    internalPanel.add(buttonPanel);
    this.setContentPane(internalPanel);

    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    valueList.addMouseListener(this);
    valueList.addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent ev) {
        updateDetail();
      }
    });

    // Le bouton OK est le bouton par défaut
    this.getRootPane().setDefaultButton(okButton);
    // Shows the description of the initial selection. If nothing is selected, updateDetail does
    // nothing.
    updateDetail();
    pack();
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    if (ev.getSource() == okButton) {
      insertValue();
    } else if (ev.getSource() == cancelButton) {
      dispose();
      targetField.requestFocus();
    }
  }

  /**
   * Ajoute la valeur sélectionnée dans le champ de saisie
   */
  public void insertValue() {
    int pos = targetField.getCaretPosition(); // Pour positionner le caret après la valeur insérée
    String text = targetField.getText();
    CValeurDynamique valueSelected = valueList.getSelectedDynamicValue();
    String name = valueSelected.getName();
    // Without brackets the caret ends right after the inserted name.
    int goodCaretPosition = name.length();
    String beforeCaret = name;
    String afterCaret = "";
    int caretPosCorrection = 0;
    boolean argumentEncloseByBrackets = false;
    // Three type cases wrap the argument: the first is tested with isOfType and the others by
    // exact getType equality. They add "(" before and ")", ",)" or ",,)" after, and
    // caretPosCorrection of 1 puts the caret just after the "(". For example, inserting f at
    // position 3 of "ab+c" gives "ab+f()c", with the caret at 3 + 1 + 1 = 5, inside the
    // parentheses.
    if ((valueSelected.isOfType(12582920L))) {
      beforeCaret += "(";
      afterCaret = ")";
      caretPosCorrection = 1;
      argumentEncloseByBrackets = true;
    } else if (valueSelected.getType()==1<<30) {
      beforeCaret += "(";
      afterCaret = ",)";
      caretPosCorrection = 1;
      argumentEncloseByBrackets = true;
    } else if (valueSelected.getType()==1L<<31) {
      beforeCaret += "(";
      afterCaret = ",,)";
      caretPosCorrection = 1;
      argumentEncloseByBrackets = true;
    }
    String selText = targetField.getSelectedText();
    // Selected text replaces the caret as the insertion point. With brackets the selection becomes
    // the first argument and the caret moves past it: selecting x at 0 and choosing a ",)" value
    // gives "f(x,)", with the caret at 1 + 0 + 1 + 1 + 1 = 4, before ")". Without brackets the
    // selection is replaced by the name.
    if (selText != null) {
      pos = targetField.getSelectionStart();
      if (argumentEncloseByBrackets) {
        caretPosCorrection += selText.length() + 1;
        targetField.setText(text.substring(0, targetField.getSelectionStart()) + beforeCaret + selText + afterCaret +
            text.substring(targetField.getSelectionEnd()));
      } else {
        targetField.setText(text.substring(0, targetField.getSelectionStart()) + beforeCaret +
            
            afterCaret +
            text.substring(targetField.getSelectionEnd()));
      }
    } else {
      String textAfterInsert = text.substring(0, pos) + beforeCaret + afterCaret + text.substring(pos);
      targetField.setText(textAfterInsert);
    }
    // The dialog is disposed before the caret and focus are set on the target field.
    dispose();
    targetField.setCaretPosition(goodCaretPosition + pos + caretPosCorrection);
    targetField.requestFocus();
  }

  /**
   * Mise à jour du détail de la valeur sélectionnée
   */
  public void updateDetail() {
    int index = valueList.getSelectedIndex();
    if (index != -1) {
      // Description is read from dynamicValues at the list index. The caret is reset to the top
      // and the dialog is repacked to fit the new text.
      detailArea.setText(((CValeurDynamique) valueList.dynamicValues.get(index)).getDescription());
      detailArea.setCaretPosition(0);
      pack();
    }
  }


  /**
   * Déclaré pour être MouseListener
   */
  @Override
  public void mouseClicked(MouseEvent ev) {
    // A double-click inserts the value, just like OK.
    if (ev.getClickCount() == 2) {
      insertValue();
    }
  }
  
  /**
   * Déclaré pour être MouseListener
   */
  @Override
  public void mousePressed(MouseEvent ev) {
  }
  
  /**
   * Déclaré pour être MouseListener
   */
  @Override
  public void mouseReleased(MouseEvent ev) {
  }


  /**
   * Déclaré pour être MouseListener
   */
  @Override
  public void mouseEntered(MouseEvent ev) {
  }


  /**
   * Déclaré pour être MouseListener
   */
  @Override
  public void mouseExited(MouseEvent ev) {
  }

}
