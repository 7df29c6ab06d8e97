/*
 * Forms the base for numbers driven by a calculation tree (calcul). evaluate computes a constant
 * calculation only once, on the first successful call, and recomputes a non-constant one on every
 * call. valid records whether the last attempt produced a finite number, and value holds that
 * number. isSameAs compares two values by constant number or by the dynamic value they both read,
 * and hasChanged with resetChanged detects change between snapshots. Subclasses supply copyValue;
 * read, readData and write load and store the calculation.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.LatexFormatter;

import java.io.IOException;

public abstract class CValeurAssocieeAVariableAncetre extends CObjetBase {
    public double value;
    public CCalculBase calcul;
    /**
     * Set by evaluate from calcul.isConstant, or directly by setConstant and read. While it and
     * evaluated are both true, evaluate leaves value untouched.
     */
    protected boolean constantFlag;
    protected boolean valid;
    /**
     * False means evaluate has not yet checked whether calcul is constant. setCalcul clears it so
     * a new calculation is examined on the next call.
     */
    protected boolean evaluated = false;
    // La valeur lors du dernier resetChanged
    double lastValue;
    public CValeurAssocieeAVariableAncetre() {
    }
    public CValeurAssocieeAVariableAncetre(final CListeObjets listeProprietaire) {
        super(listeProprietaire);
    }
    public CValeurAssocieeAVariableAncetre(final CListeObjets listeProprietaire, final CCalculBase cal) {
        super(listeProprietaire);
        calcul = cal;
    }
    abstract CValeurAssocieeAVariableAncetre copyValue(CListeObjets ccgSource, CListeObjets ccgCible);
    public void setCalcul(final CCalculBase cal) {
        calcul = cal;
        evaluated = false;
    }
    /**
     * Sets evaluated to true, so evaluate keeps val and never runs the new constant calculation.
     */
    public void setConstant(final double val) {
        value = val;
        calcul = new CConstante(objets, value);
        evaluated = true;
        constantFlag = true;
        valid = true;
    }
    public boolean isResultOf(final CValeurDynamique valueDyn) {
        // Exact class comparison, and the dynamic value must be the same instance, not just an
        // equal one.
        if (calcul.getClass() == CResultatValeur.class) {
            if (((CResultatValeur) calcul).dynamicValue == valueDyn) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    public boolean isDependentOn(final CElementBase e) {
        return calcul.usesElement(e);
    }
    public boolean isInfluencedBy(final CElementBase a) {
        return calcul.containsElement(a);
    }
    public boolean calcAffectedBy(final CElementBase a) {
        return calcul.hasElement(a);
    }
    public void evaluate(final boolean infoRep, final LatexFormatter latexFormatter) {
        // For example, a constant 2*pi is computed once in this block. Every later call skips the
        // block, and because constantFlag is true the second block is skipped as well.
        if (!evaluated) {
            if (calcul.isConstant()) {
                constantFlag = true;
                valid = calcul.canCompute(infoRep);
                // Returning here leaves evaluated false and value unchanged, so the next call
                // checks the calculation again.
                if (!valid) {
                    return;
                }
                try {
                    objets.countCalculation();
                    value = calcul.evaluate(infoRep);
                } catch (final CalcLimitException er) {
                    valid = false;
                    value = 0;
                }
                // A NaN or infinite result is kept in value but flagged invalid.
                if (Double.isNaN(value) || Double.isInfinite(value)) {
                    valid = false;
                }
            } else {
                constantFlag = false;
            }
            evaluated = true;
        }
        // Non-constant calculations are recomputed on every call, with the same canCompute,
        // exception and NaN checks.
        if (!constantFlag) {
            valid = calcul.canCompute(infoRep);
            if (!valid) {
                return;
            }
            try {
                objets.countCalculation();
                value = calcul.evaluate(infoRep);
            } catch (final CalcLimitException er) {
                valid = false;
                value = 0;
            }
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                valid = false;
            }
        }
    }
    public boolean isSameAs(final CObjetBase c) {
        // Only instances of exactly the same class can match. Both sides are evaluated first so
        // that constantFlag reflects their calculations.
        if (c.getClass() == getClass()) {
            final CValeurAssocieeAVariableAncetre v = (CValeurAssocieeAVariableAncetre) c;
            if (!evaluated) {
                evaluate(false, null);
            }
            if (!v.evaluated) {
                v.evaluate(false, null);
            }
            if (constantFlag && v.constantFlag) {
                // Exact double equality, so two constants computed as 0.1+0.2 and 0.3 do not
                // match.
                if (value == v.value) {
                    return true;
                } else {
                    return false;
                }
            } else if ((calcul.getClass() == CResultatValeur.class)&& (v.calcul.getClass() == CResultatValeur.class)) {
            	CResultatValeur resSrc = (CResultatValeur) calcul;
            	CResultatValeur resDest = (CResultatValeur) v.calcul;
            	if (resSrc.dynamicValue == resDest.dynamicValue) {
            		return true;
            	} else {
            		return false;
            	}
            } else {
            	return false;
            }
        }
        return false;
    }
    public boolean isValid() {
        return valid;
    }
    public double getValue() {
        return value;
    }
    public String getFormula() {
        return calcul.getFormula(null);
    }
    public boolean calcDependsOnObjects(final CListeObjets objects) {
        return calcul.isValid(objects);
    }

    public void reset() {
        calcul.reset();
    }

    @Override
    public void read(final DataReaderStream fichier, final CListeObjets listeProprietaire) throws IOException {
        super.read(fichier, listeProprietaire);
        value = fichier.readValue();
        final int numeroValeurAssociee = fichier.readIndex();
        if (numeroValeurAssociee == -1) {
            calcul = new CConstante(listeProprietaire, value);
            constantFlag = true;
            valid = true;
        } else {
            final CValeurDynamique valeurAssociee = (CValeurDynamique) listeProprietaire.getElement(numeroValeurAssociee,
                    CValeurDynamique.class);
            calcul = new CResultatValeur(listeProprietaire, valeurAssociee);
            constantFlag = false;
        }
    }
    @Override
    public void readData(final DataReaderStream fichier, final CListeObjets liste) throws IOException {
        super.readData(fichier, liste);
        calcul = (CCalculBase) fichier.readObject(liste);
    }

    @Override
    public void write(final DataWriterStream sortie, final CListeObjets listeProprietaire) throws IOException {
        super.write(sortie, listeProprietaire);
        sortie.writeObject(calcul);
    }

    /**
     * Indique si la valeur a changé depuis le dernier appel de resetChanged
     */
    public boolean hasChanged() {
        // Exact comparison, so any change reports true. lastValue starts at 0, so before the first
        // resetChanged any nonzero value counts as changed.
        return value != lastValue;
    }

    public void resetChanged() {
        lastValue = value;
    }

    public boolean isConstant() {
        return constantFlag;
    }

    public String getText() {
        return calcul.getFormula(null);
    }
}
