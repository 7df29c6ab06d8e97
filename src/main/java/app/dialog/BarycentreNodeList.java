package app.dialog;

import java.awt.Font;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import app.drawing.FontFactory;
import taldalix.MainApp;
import objets.CBarycentre;
import objets.CNoeudPondere;

/**
 * Classe qui affiche la liste des noeuds pondérés d'un barycentre
 */
public class BarycentreNodeList extends JList {

  // Le barycentre dont on affiche les noeuds pondérés
  private CBarycentre barycentre;

  // Le modèle de cette liste
  private DefaultListModel listModel;


  /**
   * Constructeur 
   */
  public BarycentreNodeList(MainApp parent, CBarycentre b) {
    super();
    setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) parent.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
    barycentre = b;
    listModel = new DefaultListModel();
    setModel(listModel);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    loadNodes();
  }
  
  
  /**
   * Charge l'ensemble des noeuds dans la liste
   */
  public final void loadNodes() {
    Vector data = new Vector();
    // Builds one line per weighted node: the label, the ancestor's name and the weight's text.
    ListIterator it = barycentre.weightedNodes.listIterator();
    CNoeudPondere no;
    while (it.hasNext()) {
      no = (CNoeudPondere) it.next();
      data.add(MainApp.getMessage("ModificationBarycentreDlg2") + " : " + no.ancestor.getName() + " : " + no.variableValue.getFormula() + " ");
      setListData(data);
      setVisibleRowCount(6);
      // The first node is selected. If weightedNodes is empty, the list stays empty with no
      // selection.
      setSelectedIndex(0);
    }
  }

}
