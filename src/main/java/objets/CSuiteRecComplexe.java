package objets;

import app.dialog.BaseDialog;
import app.dialog.SuiteRecComplexeDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;
import app.drawing.LatexFormatter;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Classe représentant la suite récurrente complexe correspondant à la donnée de u(0) et d'une fonction
 * permettant de calculer u(n) à partir de u(n-1)
 */
public class CSuiteRecComplexe extends CCalculAncetre {

    /**
     * Fonction donnant u(n+1) en fonction de u(n)
     */
    public CCalcul function;

    /**
     * Objet correspondant à u(0) en complexe
     */
    public CValeurAssocieeComp complexValue;

    /**
     * Nombre de termes de la suite
     */
    public CValeurAssocieeAVariable variable;

    /**
     * Nombre de termes à calculer (taille du tableau values)
     */
    int sampleCount;

    /**
     * Indice de n jusqu'auquel on a pu calculer la suite s'il y a eu des problèmes
     */
    int lastIndex;

    /**
     * Tableau contenant les valeurs successives de la suite (s'il est calculable)
     */
    DoubleResult[] values;


    /**
     * Valeurs permettant de calculer successivement les éléments de la suite
     */
    DoubleResult tmpFirst = new DoubleResult(), tmpSecond = new DoubleResult();

    /**
     * Constante le nombre maximal d'échantillons que l'on est susceptible de traiter
     */
    static int MAX_SAMPLES = 2000;

    /**
     * Constructeur par défaut utilisé pour la création par stream
     */
    public CSuiteRecComplexe() {
    }

    public CSuiteRecComplexe(CListeObjets listeproprietaire, CValeurAssocieeAVariable avar, CValeurAssocieeComp val) {
        super(listeproprietaire, null, false, "");
        function = null;
        variable = avar;
        complexValue = val;
        allocateValues();
    }

    public CSuiteRecComplexe(CListeObjets listeproprietaire, CImplementationProto aimpproto, boolean masque, String nomcalcul, CCalcul af, CValeurAssocieeAVariable avar, CValeurAssocieeComp val) {
        super(listeproprietaire, aimpproto, masque, nomcalcul);
        function = af;
        variable = avar;
        complexValue = val;
        allocateValues();
    }

    /**
     * Sizes the values array from the term-count variable. Only an integer t with 1 <= t <
     * MAX_SAMPLES is used; any other value falls back to 2 slots. For example, t = 10 gives 10
     * slots and t = 3.5 gives 2.
     */
    void allocateValues() {
        //Calcul du nombre de points différentes dans la suite
        double t = variable.getValue();
        if ((t==Math.floor(t)) && (t >= 1) && (t< MAX_SAMPLES))
            sampleCount = (int) t;
        else sampleCount = 2;
        values = new DoubleResult[sampleCount];
        for (int i = 0; i < sampleCount; i++)
            values[i] = new DoubleResult();
    }

    /**
     * Renvoie une copie de l'élément dont les objets référencés sont pris dans listeCible
     */
    @Override
    public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
        // References are resolved by index, so the function and the prototype must occupy the same
        // positions in both lists.
        int numfoncf = listeSource.indexOfElement(function);
        int numImpProto = listeSource.indexOfElement(this.impProto);
        CValeurAssocieeComp complexValue = this.complexValue.copyValue(listeSource, listeCible);
        CValeurAssocieeAVariable avar = variable.copyValue(listeSource, listeCible);
        // The function is looked up as a CFoncComplexe in the target list, then stored as a
        // CCalcul.
        CCalcul foncF = (CFoncComplexe) listeCible.getElement(numfoncf, CFoncComplexe.class);
        CImplementationProto impProto = (CImplementationProto) listeCible.getElement(numImpProto, CImplementationProto.class);
        CSuiteRecComplexe retour = new CSuiteRecComplexe(listeCible, impProto, hidden, name, foncF, avar, complexValue);
        return retour;
    }

    /**
     * Cette fonction copie l'état actuel de la baseEl passée en paramètre dans celui de cet objet.
     */
    @Override
    public void copyFrom(CElementBase p) {
        super.copyFrom(p);
        lastIndex = ((CSuiteRecComplexe)p).lastIndex;
        // The array is reallocated only when its length differs, so an existing array of the right
        // size is reused in place.
        int n = ((CSuiteRecComplexe)p).values.length;
        if (values.length != n)
        {
            values = new DoubleResult[n];
            for (int i = 0; i < n; i++)
                values[i] = new DoubleResult();
        }
        // Only terms 0..lastIndex are copied. Later slots are not meaningful, because compute
        // stops there.
        for (int i=0; i <= lastIndex; i++)
        {
            values[i].set(((CSuiteRecComplexe)p).values[i]);
        }
    }

    @Override
    public int getArity(){return 1;}



    /**
     * Cette fonction est appelée pour réinitialiser l'objet (annuler tous ses calculs courants)
     */
    @Override
    public void refresh() {
        super.refresh();
        complexValue.reset();
    }

    /**
     * Renvoie true si le calcul dépend de l'objet passé en paramètre
     */
    @Override
    public boolean dependsOn(CElementBase p) {
        if (lastDependsOnElement == p)
            return lastDependsOnResult;
        // The cache is keyed on p, and the function and the term-count variable both count as
        // dependencies.
        return cacheDependsOn(super.dependsOn(p)|| complexValue.isDependentOn(p) || function.dependsOn(p)||
                 variable.isDependentOn(p));
    }

    /**
     * Indique pour chaque CElement si ils contient vraiement l'Element passé en paramètre
     *
     * @param p Element dont on veut savoir si le CElement le contient
     * @return true si le CElement contient l'étemenet passé en paramètre
     */
    @Override
    public boolean containsElement(CElementBase p) {
        if (lastContainsElement==p)
            return lastContainsResult;
        return cacheContains(super.containsElement(p) || complexValue.isInfluencedBy(p)||
                function.containsElement(p)||
                variable.isInfluencedBy(p));
    }


    /**
     * Indique pour chaque CElement si ils référence un Element donné en paramètre
     *
     * @param p Element dont on veut savoir si le CElement le référence
     * @return true si le CElement référence l'élément passé en paramètre
     */
    @Override
    public boolean isRelatedTo(CElementBase p) {
        // An element references itself. Otherwise the check covers u(0), the function and the
        // term-count variable.
        if (p == this)
            return true;
        if (complexValue.calcAffectedBy(p))
            return true;
        if (function.isRelatedTo(p))
                return true;
        if (variable.calcAffectedBy(p))
                return true;
        return false;
    }


    /**
     * Cette fonction calcule la suite
     */
    @Override
    public void compute(boolean acceptNaN, LatexFormatter latex) {
        complexValue.evaluate(acceptNaN,latex);
        variable.evaluate(acceptNaN, latex);
        // Validity requires the function and both input values. A failing input leaves earlier
        // terms in place but marks the sequence invalid.
        valid = function.valid && complexValue.isValid()&& variable.isValid();
        if (!valid) return;
        // The count is rounded to the nearest integer. For example, 7.4 gives floor(7.9) = 7
        // samples.
        double t = Math.floor(variable.getValue() + 0.5);// Nombred'échantillons souhaités
        // Unlike allocateValues, this check accepts t equal to MAX_SAMPLES.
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
        // u(0) is always stored, so lastIndex is at least 0 whenever the sequence is valid.
        values[0].set(tmpFirst);
        lastIndex = 0;
        for (int i=1; i < sampleCount; i++)
        {
            try {
                calcTimer.checkTimeout();
                // The function maps u(n-1), held in tmpFirst, to u(n), written to tmpSecond. The
                // two reusable buffers avoid allocating an object per step.
                function.calculation.evaluateComplexAt(true, tmpFirst, tmpSecond);
                // An invalid complex result ends the sequence, and lastIndex keeps the last good
                // index.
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
        if (p.getClass() != this.getClass())
            return false;
        CSuiteRecComplexe delta = (CSuiteRecComplexe) p;
        // The function is compared by identity, while the values are compared structurally.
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
        String s = name + " : " + getString("chinfo87") + "\n"
                + " " + getLocalizedString("chinfo84") + " " + function.getName() + "\n"
                + getString("chinfo85") + " " + complexValue.getExpression() + "\n"
                + getString("chinfo86") + " " + variable.getFormula();
        if (!valid) s += "\n" + getLocalizedString("ch18");
        return s;
    }

    @Override
    public String getShortDescription() {
       return  name + " : " + getString("chinfo87") + " "
                + getLocalizedString("chinfo84") + " " + function.getName() ;
     }

    /**
     * Met dans result le terme de la suite dont l'indice est args (réel entier entre 0 et lastIndex)
     */
    @Override
    void evaluateAt(boolean acceptNaN, DoubleResult args, DoubleResult result) throws CalcLimitException {

        // The index must be a real integer between 0 and lastIndex. For example, 2.5, -1 or 3+i
        // all throw CalcLimitException.
        if (!valid || args.imag!=0 || (args.real!=Math.floor(args.real)) ||
                (args.real<0)||(args.real>lastIndex))
            throw new CalcLimitException();
        result.set(values[(int)args.real]);
    }

    /**
     * @return true si l'objet et ce dont il dépend sont valides pour la liste
     */
    @Override
    public boolean isValidIn(CListeObjets liste) {
        boolean valide;
        // The function is accepted either when it belongs to the list itself or when it is valid
        // for it.
        valide=(liste.contains(function))|| function.isValidIn(liste);
        if (!valide) return false;
        if (!complexValue.calcDependsOnObjects(liste)) return false;
        return (variable.calcDependsOnObjects(liste));
     }

    @Override
    public boolean hasComplexValue() {
        return true;
    }

    /**
     * Renvoie l'identifiant de type de l'objet
     */
    @Override
    public long getType() {
        return 16L;
    }

    /**
     * @return true si l'objet est détruisible
     */
    @Override
    public boolean isFree() {
        return !hidden;
    }

    /**
     * @return une vue associée à cet élément
     */
    @Override
    public BaseDialog createView(MainApp app) {
        return new SuiteRecComplexeDialog(app, this, true);
    }

    /**
     * Cette méthode doit être réécrite par les classe qui l'utilisent pour lire
     * des versions anciennes moins complètes de celles qui peuvent stocker l'élément
     *
     * @param in               Le flux de lecture
     * @param ListeObjetsSource La liste source des objets
     * @throws IOException
     */
    @Override
    public void read(DataReaderStream in, CListeObjets ListeObjetsSource) throws IOException {
        super.read(in, ListeObjetsSource);
        variable =  new CValeurAssocieeAVariable();
        // Files of version 1 store only the variable number as an int, not a full value object.
        if (kind==1) {
            int numeroVariable=in.readIndex();
            variable.setConstant(numeroVariable);
        }
        else variable.read(in,ListeObjetsSource);
        complexValue=new CValeurAssocieeComp();
        complexValue.read(in,ListeObjetsSource);
        // The function is stored as its index in the object list. It must be read after the two
        // values, matching the stream order.
        function = (CFoncComplexe) ListeObjetsSource.getElement(in.readIndex(), CFoncComplexe.class);
        // This is a placeholder size until compute sizes the array from the term count.
        sampleCount=1; // Valeur par défaut.
        values = new DoubleResult[sampleCount]; // idem
        values[0] = new DoubleResult();
        // After a legacy read, the object is marked with the current version, so the next save
        // uses the current format.
        kind=getKind();
    }

    @Override
    public void readData(DataReaderStream in, CListeObjets liste) throws IOException {
        super.readData(in,liste);
        variable =  new CValeurAssocieeAVariable();
        variable.readData(in, liste);
        complexValue=new CValeurAssocieeComp();
        complexValue.readData(in, liste);
        // Reading follows the same order as write: variable, u(0), then the function index.
        function = (CCalcul) liste.getElement(in.readInt(), CFoncComplexe.class);
        sampleCount=1; // Valeur par défaut.
        values = new DoubleResult[sampleCount]; // idem
        values[0] = new DoubleResult();
    }



    /**
     * Sauvegarde de l'objet dans un flux.
     *
     * @param out           Le flux de sauvegarde
     * @param ListeObjetsOrigine La liste contenant les objets
     * @throws IOException
     */
    @Override
    public void write(DataWriterStream out, CListeObjets ListeObjetsOrigine) throws IOException {
        super.write(out,ListeObjetsOrigine);
        variable.write(out, ListeObjetsOrigine);
        complexValue.write(out, ListeObjetsOrigine);
        // The function is saved by its index in the list, not inline, so it must already belong to
        // ListeObjetsOrigine.
        out.writeInt(ListeObjetsOrigine.indexOfElement(function));
   }
}
