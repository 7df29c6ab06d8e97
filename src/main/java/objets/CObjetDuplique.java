package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Classe permettant d'afficher une seconde fois un objet graphique
 *
 */
public class CObjetDuplique extends CElementGraphique {
	
	CElementGraphique original;
	
	/**
	 * Constructeur sans paramètre
	 */
	public CObjetDuplique() {
		 super();
	}
	
	/**
	 * Constructeur de la classe
	 * @param l La liste propriétaire
	 * @param impProto L'implémentation prototype
	 * @param coul La couleur
	 * @param nom Le nom de l'objet
	 * @param epaisseur Epaisseur du tracé
	 * @param cobjet L'objet graphique dupliqué
	 */
	public CObjetDuplique(CListeObjets l, CImplementationProto impProto, boolean inRepere, 
			Color coul, boolean masque, double xm, double ym,
			boolean pourvu, String nom, int epaisseur, CElementGraphique cobjet) {
		 super(l, impProto, inRepere, coul, masque, xm, ym, pourvu, nom, epaisseur);
		 original = cobjet;
	}
	
	
	/*
	* (non-Javadoc)
	 * @see objets.CElementBase#copyInto(objets.CListeObjets, objets.CListeObjets)
	 */
	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// The original and the prototype are looked up at the same indices in the target list, so
		// both lists must be parallel.
		int n = l.indexOfElement(original);	
		int protNum = l.indexOfElement(impProto);
		return new CObjetDuplique(l2, (CImplementationProto) l2.getElement(protNum, CImplementationProto.class), 
				hidden, color, nameHidden, offsetX, offsetY, masked,
				name, nameSize, (CElementGraphique) l2.getElement(n, CElementGraphique.class));		
	}


	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CObjetDuplique ro = (CObjetDuplique) el;
		// Two duplicates are identical only if they show the very same original instance.
		if (original==ro.original) return true;
		return false;
		}
	
	public String getDescription() {
		return getDesignation()+" : "+getString("chinfo143")+" "+getString("ch31")+" "+original.getDesignation();		
	}

	
	public String getName() {
		return (((CElementGraphique) original).name);
	}

	
	public String getDesignation() {
		return getString("chinfo233")+" "+original.getDesignation();
	}

	public String getShortDescription() {
		return getDesignation();
	}
	
	 public void collectDependencies(MainApp frame, CListeObjets sl) {
		 sl.add(original);
	 }

	
	/*
	 * Indique si l'objet dépend de l'élément el (le dernier résultat est mémorisé)
	 */
	public boolean dependsOn(CElementBase el) {
		if (lastDependsOnElement == el) return lastDependsOnResult;
		// The combined result is cached; a repeated query for the same element returns the stored
		// value.
		return cacheDependsOn(((super.dependsOn(el)) || (original.dependsOn(el))));
	}
	

	public boolean containsElement(CElementBase el) {
		if (lastContainsElement == el) return lastContainsResult;
		return cacheContains(((super.containsElement(el)) || (original.containsElement(el))));
	}
	
	/**
	 * Indique si el est cet objet ou un objet dont descend l'original
	 */
	public boolean isRelatedTo(CElementBase el) {
		if (el==this) return true;
		if (original.isRelatedTo(el)) return true;
		return false;
	}

	/**
	 * Réalise la mise à jour de l'objet
	 */
	public void compute(boolean mepl, LatexFormatter pr) { 
		// A duplicate has no geometry of its own: it is defined exactly when the original is.
		valid = original.valid;
	}
	
	
	public void drawLabel(Graphics2D g2)
	 	{ 
		if (!masked) {
			original.drawLabel(g2);
		}
	}
	
	public void draw(Graphics2D g2, boolean pointilles, Color couleurFond, float opacite) {
		if (!masked) {
			// The original's hidden flag is saved and restored, so it is drawn even when masked
			// without changing its own visibility.
			boolean f = original.masked;
			original.show();
			original.draw(g2, pointilles, couleurFond, opacite);
			// For the kinds matched by this mask, the label is drawn together with the original.
			if (original.isOfType(910533067519L)) original.drawLabel(g2);
			// Restores the flag saved above; any exception from draw would leave the original
			// shown.
			original.masked = f;
		}
	}
	
	public void drawWithStyle(Graphics2D g2, Color couleurFond, float opacite)  {
		}

	public void replacePoint(CPointAncetre old, CPointAncetre new_) {
		if (original==old) original=new_;	
	}
	
	public long getNature() {
		return 268435456L;
	}

	public String getTypeDesignation() {
		return getString("designationObjetDuplique");
	}

	/**
	 * Teste si la souris est proche de l'objet d'un pixel de coordonnées (xPix, yPix)
	 * En tenant compte ou pas des traces
	 * @return La distance en Unité d'écran de la souris à l'objet, ou -1
	 */
	public double distanceTo(double xPix, double yPix, boolean trace) {
		// When traces are considered, a hidden duplicate is never selectable; -1 means no hit.
		if (valid && ((!trace) || (!masked)))
			return original.distanceTo(xPix, yPix, trace);
		else return -1;
	}
	
	
	/**
	 * Calcule la distance du point (xPix, yPix) à cet objet
	 * @return La distance, ou -1
	 */
	public double pointDistance(double xPix, double yPix, boolean trace) {
		if (valid && ((!trace) || (!masked))) {
			boolean f = original.masked;
			// The original temporarily takes on the duplicate's visibility so its distance
			// computation follows this object's state, then its own flag is restored.
			if (masked) original.hide(); else original.show();
			double result = original.pointDistance(xPix, yPix, trace);
			original.masked = f;
			return result;
		}
		else return -1;
	 } 

	public boolean isValidIn(CListeObjets l) {
		// Buildable if the original is already in the list or can itself be rebuilt from it.
		if ((!l.contains(original)) && (!original.isValidIn(l)))
			return false;
		else return true;
	}
	
		
	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// The original must precede this object in the list so the index can be resolved.
		original = (CElementGraphique) l.getElement(in.readIndex(), CElementGraphique.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		original = (CElementGraphique) l.getElement(in.readInt(), CElementGraphique.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// Written as an index; it must match the order read back by read and readData.
		out.writeInt(l.indexOfElement(original));		
	}
	
	public String toTikz(LatexFormatter f, boolean noHiddens, double a, boolean clip) {
		return original.toTikz(f, noHiddens, a, clip);
	}
}
