/*
 * Builds a real recurrent sequence in which u(n) is a two-argument function applied to n-1 and
 * u(n-1). compute evaluates the first-term and term-count inputs, rounds the count, sizes the
 * inherited term array, then fills it until the count is reached or a term fails. lastTermIndex
 * records how far it got. copyInto rebuilds the sequence against another object list.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.RecurrenceSuiteDialog;

import app.drawing.CalcLimitException;
import app.drawing.LatexFormatter;

import taldalix.MainApp;

public class CSuiteRec2 extends CSuiteRec {


    public CSuiteRec2() {
    }

    public CSuiteRec2(CListeObjets listeproprietaire, CValeurAssocieeAVariable avar, CValeurAssocieeAVariable asubstdoubles) {
        super(listeproprietaire, avar, asubstdoubles);
    }

    public CSuiteRec2(CListeObjets listeproprietaire, CImplementationProto aimpproto, boolean masque, String nomcalcul, CFoncNVar af, CValeurAssocieeAVariable avar, CValeurAssocieeAVariable asubstdoubles) {
        super(listeproprietaire, aimpproto, masque, nomcalcul, af, avar, asubstdoubles);
    }

    /**
     * Renvoie une copie de l'élément dont les objets référencés sont pris dans listeCible
     */
    @Override
    public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
        // Referenced objects are found by position in the source list and fetched at the same
        // position in the target list, so both lists must keep matching order.
        int numfoncf = listeSource.indexOfElement(sequenceFunction);
        int numimpproto = listeSource.indexOfElement(impProto);
        CValeurAssocieeAVariable avar2 = firstTerm.copyValue(listeSource, listeCible);
        CValeurAssocieeAVariable asubstdoubles2 = termCount.copyValue(listeSource, listeCible);
        return new CSuiteRec2(listeCible, (CImplementationProto)
                listeCible.getElement(numimpproto, CImplementationProto.class), hidden, name,
                (CFoncNVar) listeCible.getElement(numfoncf, CFoncNVar.class), asubstdoubles2, avar2);
    }
     /**
     * Calcule les termes de la suite : u(n) est obtenu par la fonction appliquée à n-1 et u(n-1)
     */
    @Override
    public void compute(boolean acceptNaN,LatexFormatter latex) {
        // Both inputs are evaluated before validity is read, so the check below sees fresh
        // results.
        termCount.evaluate(acceptNaN, latex);
        firstTerm.evaluate(acceptNaN, latex);
        valid = sequenceFunction.valid && firstTerm.isValid() && termCount.isValid();
        if (!valid) return;
        double valeury;
        double osub = termCount.getValue();
        // Rounds to the nearest integer: a count of 4.6 gives floor(5.1) = 5 terms.
        double sub = Math.floor(osub + 0.5);
        valid = (sub >= 1) && (sub <= maxTermCount);
        if (!valid) return;
        // The array is reallocated only when the term count changes, so repeated computes reuse
        // it.
        if ((int) sub != termArrayLength) {
            termArrayLength = (int) sub;
            allocateTermValues();
        }
        double valeury0 = firstTerm.getValue();
        double valeury1 = valeury0;
        termValues[0] = valeury0;
        lastTermIndex = 0;
        // With u(0)=1 and f(n,u)=u+n, this gives u(1)=1+0=1 and u(2)=1+1=2.
        for (int i = 1; i < termArrayLength; i++) {
            try {
                calcTimer.checkTimeout();
                double[] substdoubles = new double[2];
                substdoubles[0] = i - 1;
                substdoubles[1] = valeury1;
                valeury = sequenceFunction.calculation.evaluateAt(true, substdoubles);
                // Stopping here leaves lastTermIndex on the last finite term; entries after it
                // keep values from earlier runs.
                if (Double.isNaN(valeury) || Double.isInfinite(valeury)) {
                    break;
                }
                valeury1 = valeury;
                termValues[i] = valeury;
                lastTermIndex = i;
            } catch (CalcLimitException ignored) {
                // A timeout ends the sequence early rather than invalidating it.
                break;
            }
        }
    }

    @Override
     public String getDescription() {
         return name+" : "+getString("chinfo185")+"\n"
                +getLocalizedString("chinfo84")+" "+sequenceFunction.getName()+"\n"
                +getString("chinfo85")+" "+firstTerm.getFormula()+"\n"
                +getString("chinfo86")+" "+termCount.getFormula();
    }

    @Override
    public String getShortDescription() {
        return name+" : "+getString("chinfo185")+" "
                +getLocalizedString("chinfo84")+" "+sequenceFunction.getName();
    }


    @Override
    public BaseDialog createView(MainApp app) {
        return new RecurrenceSuiteDialog(app, this, true);
    }

    @Override
    public long getType() {return 35184372088832L;}

}
