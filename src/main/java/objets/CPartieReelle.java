/*
 * Exposes the real part of a complex value owned by another object in the same list as a computed
 * number. compute copies validity from the referenced dynamic value and, when it is valid, fills
 * the shared DoubleResult buffer and keeps its real component; getValue returns that cached
 * number. Persistence stores the referenced value as its index in the owning list, and read and
 * readData turn that index back into an object through the list. The imaginary-part subclass
 * reuses the same fields and only changes which component compute keeps.
 */
package objets;

import app.drawing.GraphicsConfig;
import app.dialog.BaseDialog;
import app.dialog.RealPartDialog;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;
import app.drawing.DoubleResult;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Classe pour les parties réelles d'objets complexes
 * @see RealPartDialog
 */
public class CPartieReelle extends CCalculAncetre {
	public CValeurDynamique dynamicValue;
	/**
	 * Reused buffer that getComplexValue fills on each compute, so no new result object is needed
	 * per update.
	 */
	DoubleResult dr = new DoubleResult();
	/**
	 * Last computed component; it keeps its previous content whenever valid is false.
	 */
	double partValue;
	
	public CPartieReelle () {
		super();
	}

	/**
	 * Constructeur de la classe
	 * @param list La liste propriétaire
	 * @param imp L'implémentation prototype
	 * @param nom Le nom de l'objet
	 * @param cv La valeur dynamique
	 */

	public CPartieReelle(CListeObjets list, CImplementationProto imp,  boolean pourvu, String nom, CValeurDynamique cv) {
		super(list, imp, pourvu, nom);
		dynamicValue = cv;
	}

	/* (non-Javadoc)
	 * @see objets.CElementBase#copyInto(objets.CListeObjets, objets.CListeObjets)
	 */
	public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
		// The referenced value and prototype are found by position in the source list, and the
		// objects at the same positions in the target list are used, so both lists must hold them
		// at matching indices.
		int n = listeSource.indexOfElement(dynamicValue);	
		int protNum = listeSource.indexOfElement(impProto);
		return new CPartieReelle(listeCible, (CImplementationProto) listeCible.getElement(protNum, CImplementationProto.class),
				hidden, name, (CValeurDynamique) listeCible.getElement(n, CValeurDynamique.class));
		}

	public long getType() { return 512L;}

	
	public boolean dependsOn (CElementBase el) {
		// Repeated queries for the same element return the stored answer; cacheDependsOn records
		// the new one.
		if (lastDependsOnElement == el) return lastDependsOnResult;
		return cacheDependsOn((super.dependsOn(el)) || (dynamicValue.dependsOn(el)));
	}
	
	public boolean containsElement(CElementBase el) {
		return cacheContains((super.containsElement(el)) || (dynamicValue.containsElement(el)));
	}
	
	/**
	 * Indique si el est cet objet ou un objet dont descend la valeur dynamique
	 */
	public boolean isRelatedTo(CElementBase el) {
		if (el==this) return true;
		if (dynamicValue.isRelatedTo(el)) return true;
		return false;
	}
	
	/**
	 * Réalise la mise à jour de la valeur
	 */
	public void compute(boolean mepl, LatexFormatter pr) {
		// An invalid dynamic value makes this invalid and stops here before the buffer is read.
		valid = dynamicValue.valid;
		if (!valid) return;
		dynamicValue.getComplexValue(dr);
		partValue = dr.real;
		
	}
	
	/**
	 * Renvoie la valeur calculée
	 */
	public double getValue() {
		return partValue;
	}
	
	public boolean isSameAs(CElementBase el) { 
		if (el.getClass() != getClass()) return false;
		CPartieReelle rep = (CPartieReelle) el;
		// Two real parts match only when they reference the very same dynamic value object.
		if (dynamicValue== rep.dynamicValue) return true;
		return false;
		}

	

	public String getDescription() {
		String S = getDesignation() +" : " + getString("chinfo106")+" " + getString("chinfo107")+" "+dynamicValue.getDesignation();
		if (valid)
			S += "\n" + getString("chinfo97")+GraphicsConfig.format( partValue,9);
		else S += "\n" + getString("ch18");
		return S;
	}

	public String getShortDescription() {
		return getDesignation() +" : " + getString("chinfo106")+" " + getString("chinfo107")+" "+dynamicValue.getDesignation();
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

	public boolean isValidIn(CListeObjets l) {
		// Valid in l when the referenced value is in l itself or is itself valid there.
		if ((!l.contains(dynamicValue)) && (!dynamicValue.isValidIn(l)))
			return false;
		else return true;
	}
	
	
	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// The file format reads the position with readIndex, while readData below reads a plain
		// int from the clipboard stream.
		dynamicValue = (CValeurDynamique) l.getElement(in.readIndex(), CValeurDynamique.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		dynamicValue = (CValeurDynamique) l.getElement(in.readInt(), CValeurDynamique.class);
	}

	public void write(DataWriterStream out, CListeObjets obs) throws IOException {
		super.write(out, obs);
		// The referenced value is written as its index in obs, which read and readData resolve
		// back.
		out.writeInt(obs.indexOfElement(dynamicValue));		
	}
	
	
	public boolean dependsOnVariable() {
		return dynamicValue.dependsOnVariable();
	}
}
