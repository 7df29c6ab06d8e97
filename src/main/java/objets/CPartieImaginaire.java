package objets;

import app.drawing.GraphicsConfig;
import app.dialog.RealPartDialog;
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
				hidden, name, (CValeurDynamique) listeCible.getElement(n, CValeurDynamique.class));
		}

	public long getType () { return 1024L;}

	public void compute(boolean recalculNecessaire, LatexFormatter pr) {
		
		// When the dynamic value is undefined, partValue keeps its previous content and only
		// valid tells it is stale.
		valid = dynamicValue.valid;
		if (!valid) return;
		// Fills the shared buffer dr; only the imaginary part is kept.
		dynamicValue.getComplexValue(dr);
		partValue = dr.imag;
	}
	

	public String getDescription() {
		String S = getDesignation() +" : " + getString("chinfo111")+" " + getString("chinfo107")+" "+dynamicValue.getDesignation();
		// No space is inserted between the label and the value formatted to 9 digits.
		if (valid)
			S += "\n" + getString("chinfo97")+GraphicsConfig.format( partValue,9);
		else S += "\n" + getString("ch18");
		return S;
	}

	public String getShortDescription() {
		return getDesignation() +" : " + getString("chinfo111")+" " + getString("chinfo107")+" "+dynamicValue.getDesignation();
	}
	
	
	public boolean isFree() {
		return (!hidden);
	}
	
	/*
	 * Crée la boîte de dialogue de l'objet
	 */
	public BaseDialog createView (MainApp frame) {
		return new RealPartDialog(frame, this, true);
		}



}
