/*
 * Provides the concrete holder for a calculated number, with a full-state copy and a search for a
 * point sitting on a frame's x axis at this value. copyValue carries over the evaluated, constant
 * and valid flags along with value. The copy constructor copies value only for constants. read
 * consumes the parent's fields and then skips one more field.
 */
package objets;

import io.DataReaderStream;

import java.io.IOException;
import java.util.ListIterator;

public class CValeurAssocieeAVariable extends CValeurAssocieeAVariableAncetre {

	public CValeurAssocieeAVariable() {
	}

	public CValeurAssocieeAVariable(final CListeObjets listeProprietaire) {
		super(listeProprietaire);
	}

	public CValeurAssocieeAVariable(final CListeObjets listeProprietaire, final CCalculBase cal, final double val) {
		super(listeProprietaire, cal);
		value = val;
	}

	public CValeurAssocieeAVariable(final CListeObjets listeProprietaire, final CCalculBase cal) {
		super(listeProprietaire);
		calcul = cal;
	}

	/**
	 * value is copied only for constants. evaluated keeps its default of false, so the first
	 * evaluate call examines the remapped calculation again.
	 */
	public CValeurAssocieeAVariable(final CValeurAssocieeAVariable cloned) {
		super(cloned.objets);
		calcul = cloned.calcul.remap(objets, objets);
		constantFlag = cloned.constantFlag;
		if (constantFlag) {
            value = cloned.value;
        }
		valid = cloned.valid;
	}

	public CValeurAssocieeAVariable(final CListeObjets listeProprietaire, final double val) {
		super(listeProprietaire);
		calcul = new CConstante(listeProprietaire, val);
		value = val;
		evaluated = true;
		constantFlag = true;
		valid = true;
	}

	@Override
	public CValeurAssocieeAVariable copyValue(final CListeObjets ccgSource, final CListeObjets ccgCible) {
		final CCalculBase calculDuClone = calcul.remap(ccgSource, ccgCible);
		final CValeurAssocieeAVariable resultat = new CValeurAssocieeAVariable(ccgCible, calculDuClone, value);
		resultat.evaluated = evaluated;
		resultat.constantFlag = constantFlag;
		resultat.value = value;
		resultat.valid = valid;
		return resultat;
	}

	@Override
	public void read(final DataReaderStream fichier, final CListeObjets listeProprietaire) throws IOException {
		super.read(fichier, listeProprietaire);
		// After the parent's value and link index, one more field is skipped so the stream stays
		// aligned for the next object.
		fichier.skipField();
	}
	
	public final CPointDansRepere findPointOnRepere(CListeObjets liste, CRepere repere) {
		CPointDansRepere point = null;
		ListIterator listIt = liste.listIterator();
		CElementBase elt;
		// Stops at the first match: an element of nature 16 whose frame is repere, whose x value
		// isSameAs this one, and whose y value is the constant 0. Returns null when no element
		// matches.
		while (listIt.hasNext() && (point == null)) {
			elt = (CElementBase) listIt.next();
			if (elt.getNature() == 16L) {
				CPointDansRepere pt = (CPointDansRepere) elt;
				if ((pt.repere == repere)
						&& (pt.xValue.isSameAs(this))
						&& (pt.yValue.isConstant())
						&& (pt.yValue.value == 0.0))
					point = pt;
			}
		}
		return point;
	}
}
