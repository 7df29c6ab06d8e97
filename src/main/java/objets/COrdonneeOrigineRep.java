package objets;

import app.dialog.BaseDialog;
import app.dialog.OriginAbscissaDialog;

import app.drawing.GraphicsConfig;

import taldalix.MainApp;

import app.drawing.LatexFormatter;

/**
 * Classe pour les ordonnées à l'origine des repères.
 * @see OrdinateOriginDialog
 */
public class COrdonneeOrigineRep extends CAbscisseOrigineRep {
	
	/**
	 * Shared by all instances and never reset here, so provisional names keep increasing for the
	 * whole session.
	 */
	static public int compteur = 0;
	
	public COrdonneeOrigineRep () {
		super();
	}

	/**
	 * Constructeur
	 * @param l La liste propriétaire
	 * @param impProto L'implémentation prototype de l'objet
	 * @param nom Le nom de l'objet
	 * @param repere Le repère qui utilise cette ordonnée
	 */
	public COrdonneeOrigineRep (CListeObjets l, CImplementationProto impProto, 
			boolean pourvu, String nom, CRepere repere) {
		 super(l, impProto, pourvu, nom, repere);
		 }

	/*
	 * (non-Javadoc)
	 * @see objets.CElementBase#copyInto(objets.CListeObjets, objets.CListeObjets)
	 */
	public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
		// The frame and prototype are resolved by index in the target list, which must be parallel
		// to the source.
		int n = listeSource.indexOfElement(frame);	
		int protNum = listeSource.indexOfElement(impProto);
		return new COrdonneeOrigineRep(listeCible, (CImplementationProto) listeCible.getElement(protNum, CImplementationProto.class), 
				hidden,  name, (CRepere) listeCible.getElement(n, CRepere.class));
		}

	public long getType () { return 137438953472L;}	


	public String getDescription () {
		String S = getDesignation() +" : "+getString("chinfo179")+" "+ getString("chinfo32")+" "+frame.getDesignation();
		if (valid) 
			S += "\n" + getString("chinfo97")+" "+GraphicsConfig.format(resultValue, 16);
		else S += "\n" + getString("ch18");
		return S;
	}
	
	public String getShortDescription () {
		return getDesignation() +" : "+getString("chinfo179")+" "+ getString("chinfo32")+" "+frame.getDesignation();
	}
	
	/**
	 * Renvoie un nom provisoire pour l'objet (le prefixe de base+compteur)
	 * @return ce nom
	 */
	public String nextDefaultName() {
		// Incremented before use, so the first provisional name ends in 1.
		compteur++;
		return getString("rordorrep")+compteur;
	}

	/**
	 * Réalise la mise à jour de l'ordonnée à l'origine'
	 */
	public void compute(boolean mepl, LatexFormatter pr) {
		// Only copies the frame's state; the frame must already be recalculated for this value to
		// be current.
		valid = frame.valid;
		resultValue = frame.originOrdinate;
		}
	
	
	/*
	 * Crée la boîte de dialogue de l'objet
	 */
	public BaseDialog createView (MainApp frame) {
		return new OriginAbscissaDialog(frame, getString("menuOrdonneeOrigine"), this, true); 
		}
	
}
