package app.dialog;

import java.awt.Toolkit;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import app.drawing.FontFactory;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CMacro;
import objets.CMacroSuiteMacros;
import objets.CSousListeObjets;

// Liste des macros construites dans une liste d'objets.

public class MacroList2 extends JList {
	//~ Champs d'instance ------------------------------------------------------

	private CListeObjets objects;
	/**
	 * Last object index, inclusive, that the second constructor and reload() scan.
	 */
	private int maxIndex;
	/**
	 * Kept parallel to listModel: entry i of both is the same macro, its name in the model and the
	 * object here. Every method changes both together.
	 */
	public Vector macros;
	private DefaultListModel listModel;

	//~ Constructeurs ----------------------------------------------------------

	/**
	 * Constructeur. <BR>
	 * On construit une liste vide.
	 * 
	 * @param app
	 *          Référence à l'objet de classe MainApp.
	 * @param objects
	 *          Liste d'objets contenue dans la figure.
	 */
	public MacroList2(MainApp app,
			CListeObjets objects) {
		// Construction de la liste.
		setFont(FontFactory.createSansFont(MainApp.baseFontSize, 0,
				(double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
		listModel = new DefaultListModel();
		setModel(listModel);
		macros = new Vector();
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.objects = objects;
		setVisibleRowCount(5);
		// On an empty model, selecting index 0 leaves nothing selected.
		setSelectedIndex(0);
	}

	/**
	 * Autre constructeur. <BR>
	 * On construit la liste et on la remplit en ajoutant toutes les macros
	 * construites dans la liste d'objets jusqu'à l'index maximal.
	 * 
	 * @param objects
	 *          Liste d'objets contenue dans la figure.
	 * @param maxIndex
	 *          Index maximal des macros prises en compte pour remplir la
	 *          liste.
	 */
	public MacroList2(CListeObjets objects, int maxIndex) {
		// Construction de la liste.
		listModel = new DefaultListModel();
		setModel(listModel);
		macros = new Vector();
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.objects = objects;
		this.maxIndex = maxIndex;
		CElementBase element, macro;

		// Remplissage de la liste avec les macros contenues dans la liste
		// d'objets.
		int i = 0;
		ListIterator iter = this.objects.listIterator();
		// Walks indices 0 to maxIndex inclusive without hasNext(), so maxIndex must be below the
		// list size or next() throws NoSuchElementException. Only visible elements whose macro
		// type is 256 are listed.
		while (i <= this.maxIndex) {
			element = (CElementBase) (iter.next());
			if ( !element.isHidden()) {
				if (element.getNature() == 256L) {
					macro = (CMacro) element;
					listModel.addElement(((CMacro) macro).title);
					macros.add(macro);
				}
			}
			i++;
		}
		setVisibleRowCount(5);
		setSelectedIndex(0);
	}

	//~ Méthodes ---------------------------------------------------------------

	/**
	 * Fournit la macro sélectionnée dans la liste.
	 * 
	 * @return Objet de type CMacro correspondant à la macro actuellement
	 *         sélectionnée dans la liste des macros construites.
	 */
	public CMacro selectedMacro() {
		// Throws ArrayIndexOutOfBoundsException when nothing is selected.
		return (CMacro) (macros.get(getSelectedIndex()));
	}

	/**
	 * Ajoute une suite de macros à la liste. <BR>
	 * Dans la pratique, les objets sont ajoutés en fin de liste.
	 * 
	 * @param suite
	 *          Suite de macros à ajouter dans l'ordre à la liste.
	 */
	public void addSuite(CMacroSuiteMacros suite) {
		CMacro objetItem;
		ListIterator iter = suite.macros.listIterator();
		// Boucle de rajout des macros dans la liste.
		while (iter.hasNext()) {
			objetItem = (CMacro) iter.next();
			listModel.addElement(((CMacro) objetItem).title);
			macros.add(objetItem);
		}
	}

	/**
	 * Rajoute la macro en tête de liste.
	 * 
	 * @param objetItem
	 *          Macro à ajouter en tête de liste.
	 */
	public void prepend(CMacro objetItem) {
		// Prepend and append both select the macro they add.
		listModel.add(0, ((CMacro) objetItem).title);
		macros.insertElementAt(objetItem, 0);
		setSelectedIndex(0);
	}

	/**
	 * Rajoute la macro en fin de liste.
	 * 
	 * @param objetItem
	 *          Macro à ajouter en fin de liste.
	 */
	public void append(CMacro objetItem) {
		listModel.addElement(((CMacro) objetItem).title);
		macros.add(objetItem);
		setSelectedIndex(listModel.size() - 1);
	}

	/**
	 * Insère la macro passé en paramètre avant la macro actuellement
	 * sélectionnée dans la liste.
	 * 
	 * @param objetItem
	 *          Macro à insérer.
	 */
	public void insertBeforeSelected(CMacro objetItem) {
		int selectedIndex = getSelectedIndex();
		// With no selection the macro is not added, and a beep is the only feedback. Otherwise it
		// takes the selected row's place and pushes that row down.
		if (selectedIndex == -1)
			Toolkit.getDefaultToolkit().beep();
		else {
			listModel.add(selectedIndex, ((CMacro) objetItem).title);
			macros.add(selectedIndex, objetItem);
		}
	}

	/**
	 * Renvoie la liste de macros sous la forme d'un objet de type
	 * CSousListeObjets.
	 * 
	 * @return Sous liste d'objets (uniquement les objets de type CMacro)
	 *         correspondans aux macros dans la liste.
	 */
	public CSousListeObjets toObjects() {
		CSousListeObjets objects = new CSousListeObjets();
		for (int i = 0; i < macros.size(); i++) {
			objects.add(((CElementBase) (macros.elementAt(i))));
		}
		return objects;
	}

	/**
	 * Supprime la macro actuellement sélectionnée dans la liste.
	 */
	public void removeSelected() {
		int selectedIndex = getSelectedIndex();
		if (selectedIndex != -1) {
			listModel.removeElementAt(selectedIndex);
			macros.removeElementAt(selectedIndex);
		}
		// After the last row is removed, the index equals the new size and steps back one.
		// Example: with 3 rows, removing index 2 leaves size 2 and selects 1. An emptied list ends
		// at -1, and nothing is selected.
		if (selectedIndex == listModel.size())
			selectedIndex--;
		if (selectedIndex != -1)
			setSelectedIndex(selectedIndex);
	}

	/**
	 * Supprime tous les objets de la liste.
	 */
	public void clear() {
		listModel.removeAllElements();
		macros.removeAllElements();
	}

	/**
	 * Remonte d'un cran dans la liste la macro sélectionnée.
	 */
	public void moveUp() {
		CMacro objetItem;
		String name;
		// Récupère la macro sélectionnée dans la liste, l'enlève et la
		// réinsère à la position immédiatement précédente.
		int selectedIndex = getSelectedIndex();
		// Covers both no selection (-1) and the first row, which cannot move up.
		if (selectedIndex < 1) {
			return;
		}
		objetItem = (CMacro) macros.elementAt(selectedIndex);
		name = (String) listModel.elementAt(selectedIndex);
		macros.remove(selectedIndex);
		listModel.removeElementAt(selectedIndex);
		macros.add(selectedIndex - 1, objetItem);
		listModel.add(selectedIndex - 1, name);
		setSelectedIndex(selectedIndex - 1);
	}

	/**
	 * Descend d'un cran dans la liste la macro sélectionnée.
	 */
	public void moveDown() {
		CMacro objetItem;
		String name;
		// Récupère la macro sélectionnée dans la liste, l'enlève et la
		// réinsère à la position immédiatement suivante.
		int selectedIndex = getSelectedIndex();
		// Nothing is done without a selection or on the last row.
		if ((selectedIndex == -1) || (selectedIndex >= listModel.size() - 1))
			return;
		objetItem = (CMacro) macros.elementAt(selectedIndex);
		name = (String) listModel.elementAt(selectedIndex);
		macros.remove(selectedIndex);
		listModel.removeElementAt(selectedIndex);
		macros.add(selectedIndex + 1, objetItem);
		listModel.add(selectedIndex + 1, name);
		setSelectedIndex(selectedIndex + 1);
	}

	/**
	 * Permet de changer l'index maximal pour la construction de la liste
	 * contenant les macro construites.
	 * 
	 * @param maxIndex
	 *          Nouvel index maximal pour la construction de la liste.
	 */
	public void setLimit(int maxIndex) {
		// Takes effect only at the next reload().
		this.maxIndex = maxIndex;
	}

	/**
	 * Fonction permettant de remplir la liste avec les macros construites entre
	 * les positions 0 et l'index maximal indiqué précédemment.
	 */
	public void reload() {
		// Rebuilds from scratch, so macros added through append, prepend, insertBeforeSelected or
		// addSuite are dropped.
		listModel.removeAllElements();
		macros.removeAllElements();
		CElementBase objetItem;

		// Ajout des macros dans la liste.
		int i = 0;
		ListIterator iter = objects.listIterator();
		// Same scan as the second constructor, so maxIndex must stay below the object count.
		while (i <= maxIndex) {
			objetItem = (CElementBase) (iter.next());
			if ( !objetItem.isHidden()) {
				if (objetItem.getNature() == 256L) {
					listModel.addElement(((CMacro) objetItem).title);
					macros.add((CMacro) objetItem);
				}
			}
			i++;
		}
		setSelectedIndex(0);
	}
}
