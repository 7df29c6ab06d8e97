package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.MainApp;
import objets.CCalcul;
import objets.CCalculComplexe;
import objets.CElementBase;
import objets.CElementGenerique;
import objets.CListeObjets;
import objets.CPrototype;
import objets.CValeurAssocieeAVariable;
import objets.CValeurAssocieeComp;
import app.drawing.ElementHolder;

/**
 * Cette classe s'occupe d'afficher une fenetre permettant de choisir les objets ou calculs a associer
 * aux elements d'un prototype lors de son utilisation.
 **/
public class ProtoObjectChoiceDialog extends BaseDialog implements FocusListener
{
  // ==================== Attributs d'instance ====================

  private CPrototype prototype;

  /**
   * Pour stocker le nombre de choix valides.
   **/
  public int validatedCount;

  // ======== Composants graphiques de la fenetre ========
  private TextLabel headerLabel;
  private TextLabel subHeaderLabel;
  private TextLabel objectLabel;
  private TextLabel valueLabel;
  private TextLabel commentLabel;
  private TextLabel constructionLabel;
  private TextLabel valueInputLabel;
  private TextLabel expressionLabel;
  private TextLabel existenceLabel;

  private ActionButton okButton;
  private ActionButton cancelButton;
  private JList objectList; // Liste des numeros d'arguments
  private JList valueList; // Liste des valeurs correspondant aux objets.
  private JScrollPane objectListScroll;
  private JScrollPane valueListScroll;
  private TextField descriptionField; // Pour le type d'objet souhaite
  private TextArea commentField; // Zone ou on affiche les commentaires sur le prototype, s'il y en a
  private JScrollPane commentScroll;
  // ======== Tableaux pour conserver le choix courant et ses valeurs ========
  private Vector indexLabels; // String
  private Vector candidates; // Liste d'objets candidats
  private Vector choices; // ElementChoice on conserve le choix de chacun
  private Vector variableValues; // CValeurAssocieeAVariable on conserve la valeur affectee a la variable
  private Vector complexValues; // CValeurAssocieeComp on conserve la valeur complexe affectee a la variable
  private Vector texts; // Chaine de caracteres

  // ======== Divers ========
  private TextField inputField; // Le champ ou taper la valeur
  private JButton valuesButton; // le bouton donnant la liste des valeurs
  private JPanel inputPanel; // Le panel qui contient le textfield, le label et le bouton d'appel de la liste de valeurs.
  private TextArea infoArea; // Affiche les informations sur l'objet selectionne
  private DefaultListModel listModel; // Modele de donnees pour la liste des valeurs

  /**
   * Index de l'objet courant.
   **/
  int currentIndex;

  // ======== Pour la gestion du Focus dans la fenetre ========
  private FocusOrder focusPolicy;

  // ==================== Constructeurs ====================
  public ProtoObjectChoiceDialog(MainApp prf, CPrototype nePrototype)
  {
    super(getString("implementationProtoChoixObjetsCalculsDlg1"), true, prf);
    prototype = nePrototype;

    buildLayout();
    getRootPane().setDefaultButton(okButton);
  }

  // ==================== Methodes d'instance privees ====================

  // ======== Construction de la boite de dialogue ========
  private void buildLayout()
  {
    // On initialise l'indice sur l'argument selectionne. Il y a autant
    // d'elements dans la liste que d'arguments, mais l'indice commence a 0.
    currentIndex = 0;

    // Initialisation des composants
    headerLabel = new TextLabel(app, getString("implementationProtoChoixObjetsCalculsDlg2"));
    subHeaderLabel = new TextLabel(app, getString("implementationProtoChoixObjetsCalculsDlg3"));
    objectLabel = new TextLabel(app, getString("implementationProtoChoixObjetsCalculsDlg4"));
    valueLabel = new TextLabel(app, getString("implementationProtoChoixObjetsCalculsDlg5"));
    commentLabel = new TextLabel(app, getString("implementationProtoChoixObjetsCalculsDlg6"));
    constructionLabel = new TextLabel(app, getString("informationSurConstruction"));
    valueInputLabel = new TextLabel(app, getString("implementationProtoChoixObjetsCalculsDlg7"));
    expressionLabel = new TextLabel(app, getString("implementationProtoChoixObjetsCalculsDlg8"));
    existenceLabel = new TextLabel(app, getString("testExistenceDlg5"));

    okButton = new ActionButton(app, getString("btnOK"));
    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        applyChoices(); // Verification des choix effectues
      }
    });

    cancelButton = new ActionButton(app, getString("btnCancel"));
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onCancel();
      }
    });
    okButton.setMaximumSize(cancelButton.getPreferredSize());

    // Allocation des vecteurs
    indexLabels = new Vector(12);
    choices = new Vector(12);
    candidates = new Vector(50);
    texts = new Vector(12);
    variableValues = new Vector(12);
    complexValues = new Vector(12);
    // Remplissage
    int len = prototype.getGenericCount();

    // Each generic element gets one slot in each vector, all indexed by argument number from 0. An
    // argument is resolved either by a chosen object in choices or by an expression in texts, and
    // setting one clears the other.
    for (int i = 0; i < len; i++)
    {
      indexLabels.add(Integer.toString(i + 1));
      choices.add(new ElementHolder());
      variableValues.add(new CValeurAssocieeAVariable());
      complexValues.add(new CValeurAssocieeComp());
      texts.add(new String());
    }

    // One input field is shared by all arguments. Its text is copied into texts[currentIndex]
    // whenever the argument changes and again on OK.
    inputField = new ValueField(app, null, null);
    inputField.addKeyListener(new KeyListener()
    {
      public void keyTyped(KeyEvent e)
      {
        onInputTyped();
        // The typed character is not yet in the field here, so a printable key also drops the object choice.
        if (!Character.isISOControl(e.getKeyChar()))
          ((ElementHolder) (choices.get(currentIndex))).setElement(null);
      }

      public void keyPressed(KeyEvent e)
      {
      }

      public void keyReleased(KeyEvent e)
      {
      }
    });

    // Bouton ouvrant la liste des valeurs
    valuesButton = new JButton(getString("listeValeurs"));
    valuesButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        openValuesDialog();
      }
    });

    // Listener de focus pour passer a l'argument suivant quand le bouton OK
    // recoit le focus.
    okButton.addFocusListener(this);

    // Construction des panels et elements mis dedans
    infoArea = new TextArea(app);
    infoArea.setEditable(false);
    infoArea.setColumns(20);
    infoArea.setLineWrap(false);
    infoArea.setRows(4);
    double agrandissement = MainApp.getScaleFactor();
    JScrollPane infoScroll = new JScrollPane(infoArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The info box scales with the screen. For example, a factor of 1.5 gives 450 x 135 pixels.
    infoScroll.setPreferredSize(new Dimension((int) (300 * agrandissement), (int) (90 * agrandissement)));

    // Liste des numeros d'arguments
    objectList = new JList();
    objectList.setListData(indexLabels);
    objectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    objectList.setVisibleRowCount(12);
    // Row 0 is selected before the listener is attached, so the first filling of the lists is done
    // by the explicit call at the end of buildLayout.
    objectList.setSelectedIndex(0);
    objectList.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        onObjectSelected();
      }
    });
    objectListScroll = new JScrollPane(objectList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    // Liste des valeurs candidates
    valueList = new JList();
    listModel = new DefaultListModel();
    valueList.setModel(listModel);
    valueList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    valueList.setVisibleRowCount(12);
    valueList.setSelectedIndex(-1);

    valueList.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        onValueSelected();
      }
    });
    valueListScroll = new JScrollPane(valueList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    descriptionField = new TextField(app);
    descriptionField.setEditable(false);
    commentField = new TextArea(app);
    commentField.setEditable(false);
    commentField.setColumns(50);
    commentField.setRows(10);

    // Le commentaire s'arrete au premier caractere '#'
    String sComment = prototype.description;
    // Only the part before the first '#' is shown. For example, "abc#def" shows "abc".
    int positionSignePourcent = sComment.indexOf('#');
    if (positionSignePourcent != -1)
      commentField.setText(sComment.substring(0, positionSignePourcent));
    else
      commentField.setText(sComment);
    commentField.setCaretPosition(0);
    commentScroll = new JScrollPane(commentField, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // Panels
    JPanel panelGeneral = new JPanel();
    JPanel panelBoutons = new JPanel();
    panelGeneral.setLayout(new GridBagLayout());
    panelBoutons.setLayout(new BoxLayout(panelBoutons, BoxLayout.Y_AXIS));

    inputPanel = new JPanel();
    // Gestionnaire de placement pour le panel ou on place le champ de saisie
    GridBagConstraints gbcc = new GridBagConstraints();
    gbcc.insets.bottom = 0;
    gbcc.insets.top = 5;
    gbcc.insets.left = 5;
    gbcc.insets.right = 5;
    inputPanel.setLayout(new GridBagLayout());
    setConstraints(gbcc, 0, 0, 1, 1, 100, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
    inputPanel.add(valueInputLabel, gbcc);
    setConstraints(gbcc, 0, 1, 1, 1, 100, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
    inputPanel.add(expressionLabel, gbcc);
    setConstraints(gbcc, 0, 2, 1, 1, 100, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
    inputPanel.add(inputField, gbcc);
    setConstraints(gbcc, 0, 3, 1, 1, 100, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
    inputPanel.add(valuesButton, gbcc);
    setConstraints(gbcc, 0, 4, 1, 1, 100, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
    inputPanel.add(existenceLabel, gbcc);
    setConstraints(gbcc, 0, 5, 1, 1, 100, 40, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
    inputPanel.add(infoScroll, gbcc);

    // Placement general
    setConstraints(gbcc, 0, 0, 3, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
    panelGeneral.add(headerLabel, gbcc);
    setConstraints(gbcc, 0, 1, 3, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
    panelGeneral.add(subHeaderLabel, gbcc);

    gbcc.insets.bottom = 5;
    setConstraints(gbcc, 0, 2, 1, 1, 30, 10, GridBagConstraints.BOTH, GridBagConstraints.WEST);
    panelGeneral.add(objectLabel, gbcc);
    setConstraints(gbcc, 1, 2, 1, 1, 30, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
    panelGeneral.add(valueLabel, gbcc);
    setConstraints(gbcc, 0, 3, 1, 1, 0, 40, GridBagConstraints.BOTH, GridBagConstraints.WEST);
    panelGeneral.add(objectListScroll, gbcc);
    setConstraints(gbcc, 1, 3, 1, 1, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
    panelGeneral.add(valueListScroll, gbcc);
    setConstraints(gbcc, 2, 3, 2, 1, 30, 0, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST);
    panelGeneral.add(inputPanel, gbcc);

    setConstraints(gbcc, 0, 4, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
    panelGeneral.add(commentLabel, gbcc);
    setConstraints(gbcc, 1, 4, 3, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
    panelGeneral.add(descriptionField, gbcc);
    setConstraints(gbcc, 0, 5, 2, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
    panelGeneral.add(constructionLabel, gbcc);
    setConstraints(gbcc, 0, 6, 4, 1, 0, 40, GridBagConstraints.NONE, GridBagConstraints.WEST);
    panelGeneral.add(commentScroll, gbcc);

    // Panel pour les boutons
    panelBoutons.add(okButton);
    panelBoutons.add(Box.createRigidArea(new Dimension(0, 5)));
    panelBoutons.add(cancelButton);
    setConstraints(gbcc, 3, 0, 1, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
    panelGeneral.add(panelBoutons, gbcc);

    // Construction de la politique de focus et affectation
    Vector componentsFocusOrder = new Vector(5);
    componentsFocusOrder.add(objectList);
    componentsFocusOrder.add(valueList);
    componentsFocusOrder.add(inputField);
    componentsFocusOrder.add(okButton);
    componentsFocusOrder.add(cancelButton);
    // Tab order: arguments, candidates, input, OK, Cancel. OK gaining focus moves to the next
    // argument (see focusGained).
    focusPolicy = new FocusOrder(componentsFocusOrder);
    setFocusTraversalPolicy(focusPolicy);

    this.setContentPane(panelGeneral);
    pack();
    // This fills the candidate list for argument 0. currentIndex is 0, so the still-empty input is
    // saved into texts[0].
    onObjectSelected();
  }

  // ======== Action lancee par le bouton OK ========
  // On verifie les choix effectues et on met a jour les
  // elements du prototype.
  private void applyChoices()
  {
    CElementGenerique et;
    long code;
    int i, len;

    // On stocke ce qui a ete rentre dans le champ de saisie
    texts.set(currentIndex, inputField.getText());
    validatedCount = 0; // Pour memoriser le nombre de choix valides
    len = indexLabels.size();
    // Validation des choix effectue
    for (i = 0; i < len; i++)
    {
      // Only arguments without a chosen object are checked. validatedCount counts the arguments
      // resolved by expression, not those resolved by object choice.
      if (((ElementHolder) choices.get(i)).getElement() == null)
      {
        // On regarde s'il y a une expression rentree
        if (((String) texts.get(i)).isEmpty())
        {
          // The first argument with neither an object nor an expression stops validation. It is
          // selected and named in the message by its 1-based number.
          objectList.setSelectedIndex(i);
          onObjectSelected();
          showMessage((getString("ch136")) + " " + Integer.toString(i + 1) + "\n" + (getString("ch137")));
          return;
        }
        // Sinon on verifie l'expression
        else
        {
          et = (CElementGenerique) prototype.get(i);
          code = CElementBase.getTypeMask(et.type);
          // On teste si on attend un nombre reel ou complexe
          if ((code & 0x10dfc381fffe7L) != 0)
          {
            // A temporary field bound to this argument's stored value checks the saved text, not
            // the visible field.
            ValueField champ = new ValueField(app, (CValeurAssocieeAVariable) variableValues.get(i), null);
            champ.setValue((CValeurAssocieeAVariable) variableValues.get(i));
            champ.setText((String) texts.get(i));
            if (!champ.checkValue())
            {
              objectList.setSelectedIndex(i);
              // On fait en sorte de mettre le curseur au bon endroit si
              // on detecte une erreur
              inputField.setCaretPosition(champ.getCaretPosition());
              inputField.requestFocus();
              return;
            }
          }
          else
          {
            ExpressionInput champComp = new ExpressionInput(app, (CValeurAssocieeComp) complexValues.get(i), null);
            champComp.setValue((CValeurAssocieeComp) complexValues.get(i));
            champComp.setText((String) texts.get(i));
            if (!champComp.checkValue())
            {
              objectList.setSelectedIndex(i);
              inputField.setCaretPosition(champComp.getCaretPosition());
              inputField.requestFocus();
              return;
            }
          }
        }
        validatedCount++;
      }
    }

    // Toutes les saisies sont valides : on affecte les objets choisis
    // ou on cree les calculs correspondant aux expressions
    for (i = 0; i < len; i++)
    {
      et = (CElementGenerique) prototype.get(i);
      ElementHolder ch = (ElementHolder) choices.get(i);
      if (ch.getElement() != null)
        et.source = ch.getElement();
      else
      {
        code = CElementBase.getTypeMask(et.type);
        CListeObjets listeObjets = app.getFigure().objects;
        // The new calculation's name is generated from the generic element's name.
        String reduc = listeObjets.generateName(et.name, false);
        if ((code & 0x10dfc381fffe7L) != 0)
        {
          CCalcul calcul = new CCalcul(listeObjets, null, false, reduc, (String) texts.get(i), ((CValeurAssocieeAVariable) variableValues
              .get(i)).calcul);
          app.addObject(calcul);
          et.source = calcul;
        }
        else
        {
          CCalculComplexe calcul = new CCalculComplexe(listeObjets, null, false, reduc, (String) texts.get(i), ((CValeurAssocieeComp) complexValues
              .get(i)).calculation);
          app.addObject(calcul);
          et.source = calcul;
        }
      }
    }
    setAccepted(true);
    dispose();
  }

  // ======== Fermeture de la boite ========
  private void onCancel()
  {
    dispose();
  }

  // ======== Methode executee lors d'un changement de selection dans la liste des arguments ========
  // Mise a jour de la saisie utilisateur et du champ d'edition de l'expression
  public void onObjectSelected()
  {
    String str;

    // On stocke d'abord ce qui a ete rentre dans le champ de saisie
    str = inputField.getText();
    texts.set(currentIndex, str);
    if (!str.isEmpty())
      ((ElementHolder) (choices.get(currentIndex))).setElement(null);

    // Liste d'objets en cours
    CListeObjets listeObjets = app.getFigure().objects;

    // On teste si une saisie d'expression est possible pour cet argument
    int indice = objectList.getSelectedIndex();
    String s;
    long code = CElementBase.getTypeMask(((CElementGenerique) prototype.get(indice)).type);
    // Editability uses its own mask, separate from the real/complex test. When input is not
    // allowed, the values button is hidden too.
    if ((code & 0x10dfc3a3fffe7L) != 0)
    {
      // Input is allowed
      inputField.setEditable(true);
      inputField.requestFocus();
      valuesButton.setVisible(true);
    }
    else
    {
      inputField.setEditable(false);
      valuesButton.setVisible(false);
    }

    CElementBase p;
    // candidates and listModel are refilled together, so a list index is also a candidates index.
    candidates.removeAllElements();
    listModel.removeAllElements();

    for (ListIterator ite = listeObjets.listIterator(); ite.hasNext();)
    {
      p = (CElementBase) ite.next();

      // Hidden objects and objects whose type does not match the argument are not offered.
      if (p.isHidden() || !p.isOfType(code))
        continue;
      // On met dans la liste le libelle de l'objet et dans le tableau candidates l'objet
      listModel.addElement(p.getName());
      candidates.addElement(p);
    }

    // Si aucune expression n'a ete saisie pour cet argument, on affiche l'objet choisi.
    CElementBase possible;
    // An empty text means the argument is shown by its chosen object, if any. Otherwise the saved
    // expression is shown and the info box is cleared.
    if (((String) texts.get(indice)).isEmpty())
    {
      possible = ((ElementHolder) (choices.get(indice))).getElement();
      inputField.setText(new String(""));
      if (possible != null)
      {
        // On selectionne le bon objet et on l'affiche
        int i = candidates.indexOf(possible);
        valueList.setSelectedIndex(i);
        valueList.ensureIndexIsVisible(i);
        infoArea.setText(possible.getShortDescription());
      }
      else
      {
        valueList.setSelectedIndex(-1);
        // On efface les informations de la zone d'info
        if (!infoArea.getText().isEmpty())
        {
          infoArea.setText(new String(""));
        }
      }
    }
    else
    {
      inputField.setText((String) texts.get(indice));
      // Et on efface eventuellement les informations d'un objet choisi
      if (!infoArea.getText().isEmpty())
        infoArea.setText(new String(""));
    }

    if (candidates.size() == 0)
      valueListScroll.setVisible(false);
    else
      valueListScroll.setVisible(true);

    // On affiche la description de l'argument s'il y en a une,
    // sinon le type d'objet souhaite.
    s = prototype.getGenericDescription(indice + 1);
    if (s.length() != 0)
      descriptionField.setText(s);
    else
      descriptionField.setText(CElementBase.getTypeName(code));
    // currentIndex is updated last, so the save at the top of the next call targets this argument.
    currentIndex = indice;// On memorise l'indice de l'argument sur lequel on travaille.
    pack();
  }

  // ======== Methode chargee de mettre a jour le vecteur des choix lorsqu'un element est selectionne dans
  // la liste valueList. ========
  public void onValueSelected()
  {
    // Picking an object clears the argument's expression, both in the field and in texts, so only
    // one of the two is kept.
    int i = valueList.getSelectedIndex();
    // Si aucun element n'est selectionne, i = -1 et il n'y a rien a faire.
    if (i != -1)
    {
      // On affecte la valeur a choices et on efface le texte dans
      // texts.
      int indice = objectList.getSelectedIndex();
      ((ElementHolder) choices.get(indice)).setElement((CElementBase) candidates.get(i));
      inputField.setText(new String(""));
      texts.set(indice, new String(""));
      infoArea.setText(((CElementBase) candidates.get(i)).getShortDescription());
      pack();
    }
  }

  // Evenement provoque quand on a rentre quelque chose dans le champ. On deselectionne
  // alors l'eventuel element de la liste.
  private void onInputTyped()
  {
    // Typing drops any list selection. The object choice is cleared only when the field is not
    // empty at this point.
    valueList.clearSelection();
    if (!inputField.getText().isEmpty())
    {
      ((ElementHolder) (choices.get(currentIndex))).setElement(null);
    }
  }

  // ======== Ouverture de la boite de dialogue contenant l'ensemble des valeurs possibles ========
  private void openValuesDialog()
  {
    ValuesDialog dlg;
    int indice;
    ValuesDialog dlgAlt;
    CListeObjets listeObjets = app.getFigure().objects;
    // The index of the last object in the figure is passed to the values dialog.
    int indiceSelection = listeObjets.size() - 1;
    indice = objectList.getSelectedIndex();

    // On teste si on attend un nombre reel ou complexe
    long code = CElementBase.getTypeMask(((CElementGenerique) prototype.get(indice)).type);
    if ((code & 0x10dfc381fffe7L) != 0)
    {
      dlg = new ValuesDialog(app, inputField, indiceSelection, false);
      dlg.setLocationRelativeTo(app);
      dlg.setVisible(true);
    }
    // Boite de dialogue dans le cas complexe
    else
    {
      dlgAlt = new ValuesDialog(app, inputField, indiceSelection, false);
      dlgAlt.setLocationRelativeTo(app);
      dlgAlt.setVisible(true);
    }
  }

  // ==================== Interface FocusListener ====================
  public void focusGained(FocusEvent e)
  {
    // Lorsque l'on a donne le focus a okButton, on passe a l'element suivant
    if (e.getSource() == okButton)
    {
      // Each time OK gains focus, the selection moves to the next argument, except on the last
      // one. Tabbing therefore walks through the arguments.
      int i = objectList.getSelectedIndex();
      if (i != (indexLabels.size() - 1))
      // Si ce n'est pas le dernier element.
        objectList.setSelectedIndex(i + 1);
    }
  }

  public void focusLost(FocusEvent e)
  {
    // Rien a faire
  }
}
