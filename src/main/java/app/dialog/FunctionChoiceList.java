package app.dialog;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import app.drawing.ConditionNames;
import app.drawing.ErrorPosition;
import app.drawing.FontFactory;
import app.drawing.FunctionNames;
import app.drawing.OperatorNames;
import app.drawing.SumProductNames;
import app.drawing.VariableNames;
import taldalix.MainApp;

// Elle permet de choisir une fonction, un opérateur, une condition ou une
// variable.

public class FunctionChoiceList extends JList {
	//~ Champs d'instance ------------------------------------------------------

	private boolean primary; // Détermine si la liste est "principale" ou
	// "auxiliaire".
	private Vector names, kinds, symbols ;

	//~ Constructeurs ----------------------------------------------------------

	/**
	 * Constructeur. <BR>
	 * On construit la liste et on la remplit en ajoutant les fonctions, les
	 * opérateurs, la ou les conditions et les variables. Le paramètre
	 * "primary" indique si la liste est principale ou auxiliaire.
	 * 
	 * @param app
	 *          Référence à l'objet de classe MainApp.
	 * @param primary
	 *          Booléen indiquant si la liste est la principale ou une
	 *          auxiliaire.
	 */
	public FunctionChoiceList(MainApp app,
			boolean primary) {
		// Construction de la liste.
		setFont(FontFactory.createSansFont(MainApp.baseFontSize, 0,
				(double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
		this.primary = primary;
		names = new Vector();
		kinds = new Vector();
		symbols = new Vector();
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Ajout des fonctions.
		int i;
		// The primary list reads FUNCTION_NAMES and the auxiliary one COMPLEX_FUNCTION_NAMES. The
		// loop counts below must not exceed the lengths of the arrays they index.
		if (this.primary) {
			for (i = 0; i < 22; i++)
				addEntry(FunctionNames.FUNCTION_NAMES[i], new ErrorPosition(
						1), FunctionNames.FUNCTION_INFO_NAMES[i]);
		} else {
			for (i = 0; i < 26; i++)
				addEntry(FunctionNames.COMPLEX_FUNCTION_NAMES[i],
						new ErrorPosition(1),
						FunctionNames.COMPLEX_FUNCTION_INFO_NAMES[i]);
		}
		// Ajout des opérateurs.
		if (this.primary) {
			for (i = 0; i < 7; i++)
				addEntry(OperatorNames.FUNCTION_KEYS[i], new ErrorPosition(
						2), OperatorNames.INFO_KEYS[i]);
		} else {
			for (i = 0; i < 7; i++)
				addEntry(OperatorNames.FUNCTION_LABELS[i], new ErrorPosition(
						2), OperatorNames.INFO_LABELS[i]);
		}
		// Ajout des conditions.
		if (this.primary) {
			for (i = 0; i < 1; i++) {
				addEntry(ConditionNames.CONDITION_NAMES[i], new ErrorPosition(
						3), ConditionNames.CONDITION_LABELS[i]);
			}
		} else {
			for (i = 0; i < 1; i++)
				addEntry(ConditionNames.CONDITION_KEYS[i], new ErrorPosition(
						3), ConditionNames.CONDITION_LABEL_KEYS[i]);
		}
		// Ajout des variables.
		if (this.primary) {
			for (i = 0; i < 1; i++)
				addEntry(VariableNames.NAMES[i], new ErrorPosition(
						4), VariableNames.LABELS[i]);
		} else {
			for (i = 0; i < 1; i++)
				addEntry(VariableNames.ALT_NAMES[i], new ErrorPosition(
						4), VariableNames.ALT_LABELS[i]);
		}
		// Ajout des fonctions somme et produit.
		if (this.primary) {
			for (i = 0; i < 2; i++)
				addEntry(SumProductNames.SUM_PRODUCT_NAMES[i], new ErrorPosition(
						5), SumProductNames.SUM_PRODUCT_LABELS[i]);
		} else {
			for (i = 0; i < 2; i++)
				addEntry(SumProductNames.SUM_PRODUCT_KEYS[i], new ErrorPosition(
						5), SumProductNames.SUM_PRODUCT_LABEL_KEYS[i]);
		}

		// Rows appear in sorted name order, not in the order they were added. Kinds and symbols
		// follow that same order.
		setListData(names);
		setVisibleRowCount(12);
		// The list starts with its first row selected, so the selected* getters have an index to
		// read.
		setSelectedIndex(0);
	}

	//~ Méthodes ---------------------------------------------------------------

	/**
	 * Renvoie le nom de l'élément sélectionné dans la liste.
	 * 
	 * @return Nom de ce qui est sélectionné dans la liste.
	 */
	public final String selectedName() {
		// With no selection the index is -1 and Vector.get throws ArrayIndexOutOfBoundsException.
		// The same holds for the two getters below.
		return ((String)names.get(getSelectedIndex()));
	}

	/**
	 * Renvoie le type de l'élément sélectionné dans la liste.
	 * 
	 * @return Type (sous la forme d'un int) de ce qui est sélectionné dans la
	 *         liste.
	 */
	public final int selectedKind() {
		// The ErrorPosition only carries the entry's kind as added in the constructor: 1
		// functions, 2 operators, 3 conditions, 4 variables, 5 sum and product.
		return (((ErrorPosition)kinds.get(getSelectedIndex())).getPosition());
	}

	/**
	 * Renvoie le symbole de l'élément sélectionné dans la liste.
	 * 
	 * @return Symbole de ce qui est sélectionné dans la liste.
	 */
	public final String selectedSymbol() {
		return ((String)symbols.get(getSelectedIndex()));
	}

	/**
	 * Ajoute un élément à sa place dans l'ordre alphabétique des noms.
	 * 
	 * @param name
	 *          Nom de l'élément à ajouter.
	 * @param index
	 *          Type de l'élément à ajouter (de type ErrorPosition).
	 * @param symbol
	 *          Symbole associé à l'élément.
	 */
	private final void addEntry(String name, ErrorPosition index,
			String symbol) {
		names.add(name);
		// This is natural String order, which is case-sensitive: uppercase names sort before
		// lowercase ones.
		java.util.Collections.sort(names);
		// Inserting at the sorted position keeps kinds and symbols parallel to names. Example:
		// adding exp to cos, sin gives cos, exp, sin, so the kind goes in at 1. Names must be
		// distinct, since indexOf returns the first match.
		int i = names.indexOf(name);
		kinds.add(i, index);
		symbols.add(i, symbol);
	}
}
