package objets;

import app.dialog.BaseDialog;
import app.dialog.RecursiveSequenceDialog;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;
import app.drawing.LatexFormatter;

import taldalix.MainApp;

/**
 * Suite récurrente complexe permettant d'écrire u(n) en fonction
 * de n-1 et u(n-1)
 */
public class CSuiteRecComplexe2 extends CSuiteRecComplexe {

    /**
     * Constructeur pâr défaut pour la lecture depuis fichier
     */
    public CSuiteRecComplexe2() {
    }

    public CSuiteRecComplexe2(CListeObjets listeproprietaire, CValeurAssocieeAVariable avar, CValeurAssocieeComp val)
    {
       super(listeproprietaire,avar,val);
    }



    public CSuiteRecComplexe2(CListeObjets listeproprietaire, CImplementationProto aimpproto, boolean masque, String nomcalcul, CFoncComplexeNVar af, CValeurAssocieeAVariable avar, CValeurAssocieeComp val)
    {
        super(listeproprietaire,aimpproto,masque,nomcalcul,af,avar,val);
    }
    /**
     * Renvoie une copie de l'élément dont les objets référencés sont pris dans listeCible
     */
    @Override
    public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
        int numfoncf = listeSource.indexOfElement(function);
        int numImpProto = listeSource.indexOfElement(this.impProto);
        CValeurAssocieeComp complexValue = this.complexValue.copyValue(listeSource, listeCible);
        CValeurAssocieeAVariable avar = variable.copyValue(listeSource, listeCible);
        // The target-list lookup requires a CFoncComplexeNVar at the same index as in the source
        // list.
        CFoncComplexeNVar foncF = (CFoncComplexeNVar) listeCible.getElement(numfoncf, CFoncComplexeNVar.class);
        CImplementationProto impProto = (CImplementationProto) listeCible.getElement(numImpProto, CImplementationProto.class);
        CSuiteRecComplexe2 retour = new CSuiteRecComplexe2(listeCible, impProto, hidden, name, foncF, avar, complexValue);
        return retour;
    }
    /**
     * Cette fonction calcule la suite
     */
    @Override
    public void compute(boolean acceptNaN, LatexFormatter latex) {
        complexValue.evaluate(acceptNaN,latex);
        variable.evaluate(acceptNaN, latex);
        valid = function.valid && complexValue.isValid()&& variable.isValid();
        if (!valid) return;
        // The count is rounded to the nearest integer. For example, 3.5 gives floor(4.0) = 4
        // samples.
        double t = Math.floor(variable.getValue() + 0.5);// Nombred'échantillons souhaités
        valid= (t>=1)&&(t<=MAX_SAMPLES);
        if (!valid) return;
        if ((int)t != sampleCount)
        {
            sampleCount=(int)t;
            values = new DoubleResult[sampleCount];
            for (int i = 0; i < sampleCount; i++)
                values[i] = new DoubleResult();
        }
        // On commence par mettre u(0) dans tmpFirst
        complexValue.getValue(tmpFirst);
        // u(0) comes straight from the complex value, and the loop starts at n = 1.
        values[0].set(tmpFirst);
        lastIndex = 0;
        for (int i=1; i < sampleCount; i++)
        {
            try {
                 calcTimer.checkTimeout();
                // A fresh argument array is built each step. The first argument is the real index
                // n-1 with zero imaginary part, and the second is a copy of u(n-1). For example,
                // u(2) is f(1, u(1)).
                DoubleResult[] args = new DoubleResult[2];
                args[0]=new DoubleResult();
                args[0].real=i-1;args[0].imag=0;
                // A copy is passed so that the evaluation cannot alias tmpFirst while tmpSecond is
                // written.
                args[1]=new DoubleResult(tmpFirst);
                function.calculation.evaluateComplexAtArray(true, args,tmpSecond);
                // An invalid result stops the sequence, and lastIndex keeps the last good index.
                if (tmpSecond.isInvalid())
                    break;
                tmpFirst.set(tmpSecond);
                values[i].set(tmpFirst);
                lastIndex = i;
            }
            catch (CalcLimitException e) {
                break;
            }
        }
    }


    /**
     * Renvoie true si this est égal à un élément passé en paramètre
     *
     * @param p l'élement testé
     * @return true si p est un élément égal à this
     */
    @Override
    public boolean isSameAs(CElementBase p) {
        // The exact class is required, so an instance of the parent sequence class never equals
        // one of this class.
        if (p.getClass() != this.getClass())
            return false;
        CSuiteRecComplexe2 delta = (CSuiteRecComplexe2) p;
        // The function is compared by identity, while u(0) and the count are compared
        // structurally.
        if ((function == delta.function) && complexValue.isSameAs(delta.complexValue) &&
                (variable.isSameAs(delta.variable)))
            return true;

        return false;
    }

    /**
     * @return une chaine de caractères décrivant l'objet
     */
    @Override
    public String getDescription() {
        String s = name + " : " + getString("chinfo184") + "\n"
                + getLocalizedString("chinfo84") + " " + function.getName() + "\n"
                + getString("chinfo85") + " " + complexValue.getExpression() + "\n"
                + getString("chinfo86") + " " + variable.getFormula();
        if (!valid) s += "\n" + getLocalizedString("ch18");
        return s;
    }
    @Override
    public String getShortDescription() {
          return name + " : " + getString("chinfo184")+ " "
                + getLocalizedString("chinfo84") + " " + function.getName();
     }
    /**
     * Renvoie l'identifiant de type de l'objet
     */
    @Override
    public long getType() {
        return 17592186044416L;
    }
    /**
     * @return une vue associée à cet élément
     */
    @Override
    public BaseDialog createView(MainApp app) {
        return new RecursiveSequenceDialog(app, this, true);
    }
}
