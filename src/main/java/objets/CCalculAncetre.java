package objets;

import io.DataReaderStream;

import app.drawing.CalcLimitException;

import java.io.IOException;

/**
 * Ancêtre des calculs : des valeurs nommées, recalculées par la liste dans l'ordre de ses objets.
 */
public abstract class CCalculAncetre extends CValeurDynamique {
	/**
	 * Limite le temps des calculs itératifs (termes de suites) : chaque pas est compté
	 * dans le budget d'évaluations de la liste, comme les intégrales des formules.
	 */
	final Minuteur calcTimer = new Minuteur();

	public CCalculAncetre() {
		super();
	}

	/**
	 * @param l La liste propriétaire
	 * @param impProto L'implémentation de prototype propriétaire (ou null)
	 * @param hidden true pour un calcul intermédiaire d'une construction
	 * @param name Le nom du calcul
	 */
	public CCalculAncetre(CListeObjets l, CImplementationProto impProto, boolean hidden, String name) {
		super(l, impProto, hidden);
		this.name = name;
	}

	/**
	 * Lecture des données de base d'une ancienne version, qui ne contenaient pas le nom
	 */
	public void readFieldsNoLabel(DataReaderStream in, CListeObjets l) throws IOException {
		// Older files hold no name, so only the owner list, the hidden flag and the prototype
		// index are read, in that order.
		objets = l;
		hidden = in.readBoolean();
		impProto = (CImplementationProto) l.getElement(in.readInt(), CImplementationProto.class);
	}

	/**
	 * Charges one step per call, like CCalculBase.charge; the bound equals CCalculBase.EVAL_LIMIT,
	 * so both draw on the list budget that CCalculBase.Counter resets.
	 */
	class Minuteur {
		void checkTimeout() throws CalcLimitException {
			objets.evalCount += CCalculBase.EVAL_STEP;
			if (objets.evalCount > 200000L) throw new CalcLimitException(true);
		}
	}
}
