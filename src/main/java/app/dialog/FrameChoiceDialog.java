/*
 * Modal dialog that asks for a name and optionally a frame from the current figure's object list,
 * and leaves the result in its two public fields. OK first checks the typed name against the
 * object list. It stores the entered name and the selected frame, marks the dialog accepted and
 * closes it, but only if the name is available. Cancel sets the frame to null and closes without
 * marking acceptance.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CRepere;

public class FrameChoiceDialog extends BaseDialog
{
  private FunctionListPanel repereList;
  private TextLabel nameLabel;
  private TextLabel repereLabel;
  private TextField nameField;
  private ActionButton okButton;
  private ActionButton cancelButton;
  /**
   * Null after Cancel, and also after an accepted OK when no row of the list is selected.
   */
  public CRepere selectedFrame;
  /**
   * Assigned on every OK press, before the name check, so a refused name stays here if the user
   * then cancels.
   */
  public String enteredName;

  // ==================== Constructeurs ====================
  public FrameChoiceDialog(MainApp prf, String string1, String string2)
  {
    super(string1, true, prf);

    nameField = new TextField(app);
    okButton = new ActionButton(app, getString("btnOK"));
    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        FrameChoiceDialog.this.onOk();
      }
    });
    cancelButton = new ActionButton(app, getString("btnCancel"));
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        FrameChoiceDialog.this.onCancel();
      }
    });
    // Caps OK's width in the vertical button box at Cancel's preferred size, so OK cannot stretch
    // wider than Cancel.
    okButton.setMaximumSize(cancelButton.getPreferredSize());

    // Creation des labels
    nameLabel = new TextLabel(app, string2, 4);
    nameLabel.setRequestFocusEnabled(false);
    repereLabel = new TextLabel(app, getString("choixRepereDlg2"), 4);
    repereLabel.setRequestFocusEnabled(false);

    // Remplissage de la liste
    CListeObjets listeProjetEnCours = app.getFigure().objects;
    // Built from the figure's object list; the last argument is the index of the last object,
    // size() - 1, which is -1 when the list is empty.
    repereList = new FunctionListPanel(app, listeProjetEnCours, listeProjetEnCours.size() - 1);

    // Panel avec des barres de defilement visibles s'il y a besoin
    JScrollPane repereScroll = new JScrollPane(repereList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // Les differents panels que l'on utilise pour construire la fenetre
    JPanel panelGeneral = new JPanel();
    JPanel panelLabels = new JPanel();
    JPanel panelBoutons = new JPanel();

    panelGeneral.setLayout(new BorderLayout());
    panelLabels.setLayout(new GridBagLayout());
    panelBoutons.setLayout(new BoxLayout(panelBoutons, BoxLayout.Y_AXIS));

    // Pour pouvoir positionner les composants dans la boite
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets.bottom = 5;
    gbc.insets.top = 5;
    gbc.insets.left = 5;
    gbc.insets.right = 5;

    // Column weights 60/40 and row weights 30/70 give the second row, holding the label and the
    // scrolled list, most of any extra height.
    setConstraints(gbc, 0, 0, 1, 1, 60, 30, GridBagConstraints.NONE, GridBagConstraints.WEST);
    panelLabels.add(nameLabel, gbc);
    setConstraints(gbc, 1, 0, 1, 1, 40, 30, GridBagConstraints.NONE, GridBagConstraints.WEST);
    panelLabels.add(nameField, gbc);
    setConstraints(gbc, 0, 1, 1, 1, 60, 70, GridBagConstraints.NONE, GridBagConstraints.WEST);
    panelLabels.add(repereLabel, gbc);
    setConstraints(gbc, 1, 1, 1, 1, 40, 70, GridBagConstraints.NONE, GridBagConstraints.WEST);
    panelLabels.add(repereScroll, gbc);

    // Panel pour les boutons
    panelBoutons.add(Box.createRigidArea(new Dimension(0, 5)));
    panelBoutons.add(okButton);
    panelBoutons.add(Box.createRigidArea(new Dimension(0, 5)));
    panelBoutons.add(cancelButton);

    panelGeneral.add(panelLabels, BorderLayout.WEST);
    panelGeneral.add(panelBoutons, BorderLayout.EAST);
    this.setContentPane(panelGeneral);

    // Pressing Enter anywhere in the dialog runs onOk, so the same name check applies as for a
    // click.
    getRootPane().setDefaultButton(okButton);
    pack();
  }

  // ==================== Methodes d'instance privees ====================

  // ======== Actions sur le bouton Annuler ========
  private void onCancel()
  { // On met le repere a null aussi en cas d'annulation
    selectedFrame = null;
    dispose();
  }

  // ======== Actions sur le bouton OK ========
  private void onOk()
  { // Il faut rentrer un nom valable avant de pouvoir valider
    CListeObjets listeProjetEnCours = app.getFigure().objects;
    enteredName = nameField.getText();
    // An unavailable name keeps the dialog open and puts focus back on the name field;
    // selectedFrame and the accepted flag are left untouched.
    if (!listeProjetEnCours.isNameAvailable(app, enteredName))
    {
      nameField.requestFocus();
      return;
    }

    // An index of -1 means no row is selected, which gives a null frame rather than an error.
    if (repereList.getSelectedIndex() == -1)
      selectedFrame = null;
    else
      selectedFrame = repereList.getSelectedElement();
    dispose();
    setAccepted(true);
  }
}
