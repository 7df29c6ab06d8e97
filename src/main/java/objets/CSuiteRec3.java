package objets;

import app.dialog.BaseDialog;
import app.dialog.SuiteRec3Dialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.LatexFormatter;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Recurrent sequence of order two: u(0) and u(1) are given, and each later term uses n-2, u(n-1)
 * and u(n-2).
 */
public class CSuiteRec3 extends CSuiteRec {
    /**
     * Valeur du deuxième terme de la suite
     */
    public CValeurAssocieeAVariable aValVar3;

    public CSuiteRec3() {
    }

    public CSuiteRec3(CListeObjets listeproprietaire, CValeurAssocieeAVariable avar, CValeurAssocieeAVariable asubstdoubles, CValeurAssocieeAVariable aValVar3) {
        super(listeproprietaire, avar, asubstdoubles);
        this.aValVar3 = aValVar3;
    }

    public CSuiteRec3(CListeObjets listeproprietaire, CImplementationProto aimpproto, boolean masque, String nomcalcul, CFoncNVar af, CValeurAssocieeAVariable avar, CValeurAssocieeAVariable asubstdoubles, CValeurAssocieeAVariable valVar3) {
        super(listeproprietaire, aimpproto, masque, nomcalcul, af, avar, asubstdoubles);
        this.aValVar3 = valVar3;
    }

    @Override
    public void refresh() {
        super.refresh();
        // The second-term value has its own state and must be reset together with the inherited
        // values.
        aValVar3.reset();

    }

    /**
     * Indique pour chaque CElement si ils dépend de l'Element passé en paramètre
     *
     * @param p Element dont on veut savoir si le CElement dépend
     * @return true si le CElement dépend de l'Element passé en paramètre
     */
    @Override
    public boolean dependsOn(CElementBase p) {
        if (lastDependsOnElement == p)
            return lastDependsOnResult;
        // The result is cached against p, so the second-term value must be part of the check
        // before the cache is filled.
        return cacheDependsOn(super.dependsOn(p) || aValVar3.isDependentOn(p));
    }

    /**
     * Indique pour chaque CElement si ils contient vraiement l'Element passé en paramètre
     *
     * @param p Element dont on veut savoir si le CElement le contient
     * @return true si le CElement contient l'étemenet passé en paramètre
     */
    @Override
    public boolean containsElement(CElementBase p) {
        if (lastContainsElement == p)
            return lastContainsResult;
        // Like dependsOn, the cached answer must take the second-term value into account.
        return cacheContains(super.containsElement(p) || aValVar3.isInfluencedBy(p));
    }


    /**
     * Indique pour chaque CElement si ils référence un Element donné en paramètre
     *
     * @param p Element dont on veut savoir si le CElement le référence
     * @return true si le CElement référence l'élément passé en paramètre
     */
    @Override
    public boolean isRelatedTo(CElementBase p) {
        if (super.isRelatedTo(p)) return true;
        if (aValVar3.calcAffectedBy(p)) return true;
        return false;
    }

    @Override
    public boolean isSameAs(CElementBase target) {
        if (!super.isSameAs(target)) return false;
        // The cast relies on super.isSameAs having already rejected targets of another class.
        CSuiteRec3 tpl = (CSuiteRec3) target;
        return aValVar3.isSameAs(tpl.aValVar3);
    }


    /**
     * Renvoie une copie de l'élément dont les objets référencés sont pris dans listeCible
     */
    @Override
    public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
        int numfoncf = listeSource.indexOfElement(sequenceFunction);
        int numimpproto = listeSource.indexOfElement(impProto);
        CValeurAssocieeAVariable avar2 = firstTerm.copyValue(listeSource, listeCible);
        // Each value is copied against the target list, so its variable references point into
        // listeCible.
        CValeurAssocieeAVariable val3 = aValVar3.copyValue(listeSource, listeCible);
        CValeurAssocieeAVariable asubstdoubles2 = termCount.copyValue(listeSource, listeCible);
        return new CSuiteRec3(listeCible, (CImplementationProto)
                listeCible.getElement(numimpproto, CImplementationProto.class), hidden, name,
                (CFoncNVar) listeCible.getElement(numfoncf, CFoncNVar.class), asubstdoubles2, avar2, val3);
    }

    /**
     * Calcul de u(n) en fonction de n-2, u(n-1) et u(n-2)
     */
    @Override
    public void compute(boolean acceptNaN, LatexFormatter latex) {
        termCount.evaluate(acceptNaN, latex);
        firstTerm.evaluate(acceptNaN, latex);
        // The second term is computed along with the other inputs and checked for validity with
        // them.
        aValVar3.evaluate(acceptNaN, latex);
        valid = sequenceFunction.valid && firstTerm.isValid() && aValVar3.isValid() && termCount.isValid();
        if (!valid) {
            return;
        }

        double osub = termCount.getValue();
        // The count is rounded to the nearest integer. For example, 2.5 gives 3 terms: u(0), u(1)
        // and one computed term.
        double sub = Math.floor(osub + 0.5);
        valid = (sub >= 1D) && (sub <= maxTermCount);
        if (!valid) {
            return;
        }
        if ((int) sub != termArrayLength) {
            termArrayLength = (int) sub;
            allocateTermValues();
        }

        double valeurU_N_2 = firstTerm.getValue();
        // termValues[0] always receives u(0), since the count is at least 1.
        termValues[0] = valeurU_N_2; // La premiere valeur de la suite

        double valeurU_N_1 = aValVar3.getValue();
        // This writes termValues[1] even when the count is 1, so the allocated array must hold at
        // least two entries.
        termValues[1] = valeurU_N_1; // La deuxieme valeur de la suite

        lastTermIndex = 0;
        int i;
        for (i = 2; i < termArrayLength; i++) {
            try {
                calcTimer.checkTimeout(); // Erreur si le calcul prend trop de temps
                double[] substdoubles = new double[3]; // Tableau permettant le calcul de la fonction
                // The three variables are n-2, u(n-1) and u(n-2). For example, u(4) is f(2, u(3),
                // u(2)).
                substdoubles[0] = i - 2;
                substdoubles[1] = valeurU_N_1;
                substdoubles[2] = valeurU_N_2;
                double valeur = sequenceFunction.calculation.evaluateAt(true, substdoubles);
                if (Double.isNaN(valeur) || Double.isInfinite(valeur)) {
                    break;
                }
                // The window shifts by one: the old u(n-1) becomes u(n-2) for the next step.
                valeurU_N_2 = valeurU_N_1;
                valeurU_N_1 = valeur;
                termValues[i] = valeur;
            } catch (CalcLimitException ignored) {
                break;
            }
        }
        // After a full run, i equals termArrayLength, so lastTermIndex is termArrayLength - 1.
        // After a break, it is the index before the failing step.
        lastTermIndex = i - 1;
    }

    @Override
    public String getDescription() {
        String retour = name + " : " + getString("chinfo188") + "\n"
                + getLocalizedString("chinfo84") + " " + sequenceFunction.getName() + "\n"
                + getString("chinfo85") + " " + firstTerm.getFormula() + "\n"
                + getString("chinfo186") + " " + aValVar3.getFormula() + "\n"
                + getString("chinfo86") + " " + termCount.getFormula();
        // An invalid sequence is flagged in its description with an extra localized line.
        if (!valid) retour += "\n" + getLocalizedString("ch18");
        return retour;
    }

    @Override
    public String getShortDescription() {
        return name + " : " + getString("chinfo188") + " "
                + getLocalizedString("chinfo84") + " " + sequenceFunction.getName();
    }

    @Override
    public BaseDialog createView(MainApp app) {
        return new SuiteRec3Dialog(app, this, true);
    }

    @Override
    public long getType() {
        return 140737488355328L;
    }

    @Override
    public void readData(DataReaderStream in, CListeObjets ListeObjetsSource) throws IOException {
        super.readData(in,ListeObjetsSource);
        // The second-term value is read after the inherited fields, mirroring the order used by
        // writeTo.
        aValVar3=new CValeurAssocieeAVariable();
        aValVar3.readData(in, ListeObjetsSource);
    }

    @Override
    public void write(DataWriterStream out, CListeObjets ListeObjetsOrigine) throws IOException {
        super.write(out,ListeObjetsOrigine);
        // It is written after the inherited fields. readData depends on this order.
        aValVar3.write(out,ListeObjetsOrigine);
    }
 }
