package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;

import java.io.IOException;

/**
 * Noeud associant un point ancêtre à un coefficient pondérateur
 */
public class CNoeudPondere  extends CObjetBase {
	
	public CPointAncetre ancestor; // Noeud ancêtre
	public CValeurAssocieeAVariable variableValue;
	public boolean changed; // Vrai si le coefficient pondérateur a changé
	
	
	public CNoeudPondere() { }
	
	public CNoeudPondere(CListeObjets l, CPointAncetre p, CValeurAssocieeAVariable cp) {
		super(l);
		ancestor = p;
		variableValue = cp;
	}

	
	public CNoeudPondere copyInto(CListeObjets l, CListeObjets l2) {	
		// The coefficient is copied before the ancestor is resolved; the ancestor is found at the
		// same index in the target list, so both lists must be parallel.
		CValeurAssocieeAVariable cp = variableValue.copyValue(l, l2);
		int n = l.indexOfElement(ancestor);
		CPointAncetre p2 = (CPointAncetre) l2.getElement(n, CPointAncetre.class);
		return new CNoeudPondere(l2, p2, cp);		
	}
	

	public void update(boolean informProgress, LatexFormatter progressReporter) {
		variableValue.evaluate(informProgress, progressReporter);
		// The flag reflects only the last update; reset clears the coefficient's own flag but does
		// not touch this field.
		changed = variableValue.hasChanged();
	}
	
	/** 
	 * Remet à faux l'indicateur de changement du coefficient
	 */
	public void reset() {
		variableValue.resetChanged();
	}

	public void replaceAncestor(CPointAncetre p, CPointAncetre p0) {
		if (ancestor == p) ancestor = p0;		
	}

	public boolean isValid(CListeObjets l) {		
		// The ancestor is acceptable if it is already in the list or can be rebuilt from it; the
		// coefficient must also be valid there.
		if ((!l.contains(ancestor)) && (!ancestor.isValidIn(l)))
			return false;
		if (!variableValue.calcDependsOnObjects(l)) return false;
		return true;
	}
	
    /**
	 * Permet de réaliser la lecture de l'objet depuis le fichier.
	 * @param in Le flux à utiliser.
	 * @throws IOException.
	 */
	public void read(DataReaderStream in, CListeObjets l) throws IOException {
			super.read(in, l);
			variableValue = new CValeurAssocieeAVariable();
			// Order matters: the coefficient is read before the ancestor index, matching the order
			// used by write.
			variableValue.read(in, l);
			ancestor = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
	}

    /**
	 * Permet de réaliser la lecture de l'objet depuis le flux binaire du presse-papier.
	 * @param in Le flux à utiliser.
	 * @throws IOException.
	 */
	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
			super.readData(in, l);
			variableValue = new CValeurAssocieeAVariable();
			variableValue.readData(in, l);
			ancestor = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
	}


	 /**
		 * Permet de réaliser l'écriture' l'objet fichier.
		 * @param out Le flux à utiliser.
		 * @param obs liste d'obets contenant l'objet
		 * @throws IOException.
		 */
		public void write(DataWriterStream out, CListeObjets obs) throws IOException {
			super.write(out, obs);
			variableValue.write(out, obs);
			// Written after the coefficient, so that read and readData can resolve the ancestor
			// last.
			out.writeInt(obs.indexOfElement(ancestor));
		}

}
