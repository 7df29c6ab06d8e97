package objets;

import app.dialog.ImaginaryPartDialog;
import app.dialog.BaseDialog;

import app.drawing.LatexFormatter;

import taldalix.MainApp;

/**
 * Classe pour les parties imaginaires de nombre complexes
 * @see ImaginaryPartDialog
 */
public class CPartieImaginaire extends CPartieReelle  {
	
	public CPartieImaginaire() {
		super();
	}

	/**
	 * Constructeur de la classe
	 * @param list La liste propriétaire
	 * @param imp L'implémentation prototype
	 * @param nom Le nom de l'objet
	 * @param dr La valeur dynamique
	 */

	public CPartieImaginaire(CListeObjets list, CImplementationProto imp,  boolean pourvu, String nom, CValeurDynamique dr) {
		super(list, imp, pourvu, nom, dr);
	}

	/* (non-Javadoc)
	 * @see objets.CElementBase#copyInto(objets.CListeObjets, objets.CListeObjets)
	 */
	public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
		// Same index mapping as the parent class; the constructor used here is this subclass's, so
		// the copy keeps its type.
		int n = listeSource.indexOfElement(dynamicValue);	
		int protNum = listeSource.indexOfElement(impProto);
		return new CPartieImaginaire(listeCible, (CImplementationProto) listeCible.getElement(protNum, CImplementationProto.class),
				provided, calcName, (CValeurDynamique) listeCible.getElement(n, CValeurDynamique.class));
		}

	public long getCalcKind () { return 1024L;}

	public void recalculate(boolean recalculNecessaire, LatexFormatter pr) {
		
		// When the dynamic value is undefined, partValue keeps its previous content and only
		// defined tells it is stale.
		defined = dynamicValue.defined;
		if (!defined) return;
		// Fills the shared buffer dr; only the imaginary part is kept.
		dynamicValue.getComplexValue(dr);
		partValue = dr.im;
	}
	

	public String getInfo() {
		String S = getDesignation() +" : " + getString("chinfo111")+" " + getString("chinfo107")+" "+dynamicValue.getDesignation();
		// No space is inserted between the label and the value formatted to 9 digits.
		if (defined)
			S += "\n" + getString("chinfo97")+format.NumberFormatter.format( partValue,9);
		else S += "\n" + getString("ch18");
		return S;
	}

	public String getShortInfo() {
		return getDesignation() +" : " + getString("chinfo111")+" " + getString("chinfo107")+" "+dynamicValue.getDesignation();
	}
	
	
	public boolean isModifiable() {
		return (!provided);
	}
	
	/*
	 * Crée la boîte de dialogue de l'objet
	 */
	public BaseDialog createDialog (MainApp frame) {
		return new ImaginaryPartDialog(frame, this, true);
		}



}
