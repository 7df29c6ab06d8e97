package objets;

import app.drawing.GraphicsConfig;
import app.dialog.BaseDialog;
import app.dialog.IntegraleDialog;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.CalcLimitException;
import app.drawing.LatexFormatter;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Objet calculant l'intégrale d'une fonction sur un intervalle.
 * L'intégrale est calculée par la méthode de Simpson
 */
public class CIntegrale extends CCalculAncetre
{
	// Le nombre maximal de pas pour le calcul de l'intégrale (par la méthode de Simpson)
	public static final int MAX_STEPS = 200;
	// La fonction à intégrer
	public CFonc fonc;
	// La borne inférieure de l'intégrale
	public CValeurAssocieeAVariable borneInf;
	// La borne supérieure de l'intégrale
	public CValeurAssocieeAVariable borneSup;
	// Le nombre d'intervalles (servant au calcul de l'intégrale)
	public CValeurAssocieeAVariable nbIntervalles;
	//La valeur de l'intégrale
	private double yInt;

	/**
	 * Constructeur par défaut
	 */
	public CIntegrale()
	{ }

	/**
	 * Constructeur permettant d'initialiser les paramètres
	 * @param listeProprietaire la liste propriétaire
	 * @param implementationProto  l'implémentation prototype
	 * @param masquage flag de masquage
	 * @param alpha le nom
	 * @param ff la fonction
	 * @param borneInferieure la borne inférieur
	 * @param borneSuperieure la borne supérieure
	 * @param nbIntervals le nombre d'intervalles
	 */
	public CIntegrale(CListeObjets listeProprietaire, CImplementationProto implementationProto, boolean masquage, String alpha,
					  CFonc ff,
					  CValeurAssocieeAVariable borneInferieure, CValeurAssocieeAVariable borneSuperieure,
					  CValeurAssocieeAVariable nbIntervals)
	{
		// The function and the three parameter objects are stored as given, not copied.
		super(listeProprietaire, implementationProto, masquage, alpha);
		fonc = ff;
		borneInf = borneInferieure;
		borneSup = borneSuperieure;
		nbIntervalles = nbIntervals;
	}
	
	/**
	 * Récupération du code de la classe
	 */
	@Override
	public long getType()
	{
		return 64L;
	}
	
	/**
	 * Indique si l'intégrale est correctement définie
	 * et peut donc donner une valeur.
	 * C'est le cas si les bornes, le nombre d'intervalles
	 * et la fonction sont valides.
	 */
	@Override
	public boolean isValid()
	{
		// Both bounds and the interval count must be constant, and the function must be valid.
		if ((borneInf.isConstant()) && (borneSup.isConstant()) && (nbIntervalles.isConstant()) && (fonc.isValid()))
			return true;
		else return false;
	}
	
	/**
	 * Réinitialise l'intégrale et ses paramètres.
	 */
	@Override
	public void refresh()
	{
		// The parent refresh runs first, then the three parameter values are reset.
		super.refresh();
		borneInf.reset();
		borneSup.reset();
		nbIntervalles.reset();
	}
	
    /**
     * Indique si l'objet géré par cet
     * élément dépend d'un autre.
     */
    @Override
    public boolean dependsOn(CElementBase p)
    {		
    	// On vérifie d'abord si l'objet graphique
    	// associé dépend de cet objet
    	if (lastDependsOnElement == p) return lastDependsOnResult;
    	  else return cacheDependsOn(super.dependsOn(p)
    				|| borneInf.isDependentOn(p) || borneSup.isDependentOn(p)
				|| nbIntervalles.isDependentOn(p) || fonc.dependsOn(p));  
    }
	
    /**
     * Indique si l'élément passé en paramètre est utilisé dans la définition
     * de cet élément.
     */
    @Override
    public boolean containsElement(CElementBase p)
    {
    	// On vérifie d'abord si l'objet graphique
    	// associé dépend de cet objet
    	if (lastContainsElement == p) return lastContainsResult;
    	  else return cacheContains(super.containsElement(p)
				   || borneInf.isInfluencedBy(p) || borneSup.isInfluencedBy(p)
		   		   || nbIntervalles.isInfluencedBy(p) || fonc.containsElement(p));
    }
    
    /**
     * Indique s'il existe une relation entre
     * l'élément passé en paramètre et cet
     * élément.
     */
    @Override
    public boolean isRelatedTo(CElementBase p)
    {
    	// This is not memorized, unlike dependsOn and usesElement.
    	if ((p==this) || (borneInf.calcAffectedBy(p)) || (borneSup.calcAffectedBy(p)) 
    		|| (nbIntervalles.calcAffectedBy(p)) || (fonc.isRelatedTo(p)))
    			return true;
    		else return false;
    }

	/**
	 * Fonction qui crée la boîte de dialogue d'édition de
	 * l'intégrale
	 * @param p la fenêtre parente
	 * @return la boîte de dialogue
	 */
	@Override
	public BaseDialog createView(MainApp p)
	{
		return new IntegraleDialog(p,this,true);
	}
	
	
	/**
	 * Fonction recalculant la valeur de l'intégrale
	 * de la fonction par la méthode de Simpson sur l'intervalle [borneInf,borneSup] avec n intervalles
	 * Sa valeur est renvoyée dans yInt
	 */
	@Override
	public void compute(boolean complexe, LatexFormatter latexFormatter)
	{
		// All three parameters are evaluated before their isDefined checks, so a stale value is
		// never tested.
		borneInf.evaluate(complexe, latexFormatter);
		borneSup.evaluate(complexe, latexFormatter);
        nbIntervalles.evaluate(complexe, latexFormatter);
        valid = borneInf.isValid() && borneSup.isValid() && nbIntervalles.isValid();
        if (!valid) return;
        double a = borneInf.getValue();
        double b = borneSup.getValue();
        // Equal bounds give 0 without checking n or calling the function. Even an out-of-range n
        // yields an existing result here.
        if (a == b) {
            valid = true;
            yInt = 0.0;
            return;
        }
        // n doit être compris entre 1 et 200
        double n = Math.floor(nbIntervalles.getValue() + 0.5);
        // n must lie in [1, MAX_STEPS]. Outside that range the integral is absent and yInt keeps
        // its previous value.
        valid = (n >= 1d) && (n <= MAX_STEPS);
        if (!valid) return;
        int n_ = (int) n;
        // h is negative when b < a. The sums then run downward and the result changes sign, so it
        // stays a signed integral.
        double h = (b - a) / n_;
        double s1 = 0, s2 = 0, s3 = 0;
        try {
            // s1 holds the two end values f(a) + f(b).
            s1 = fonc.valueAt(complexe, a) + fonc.valueAt(complexe, b);
            double x = a;
            double x_moins_1_sur_2 = a - h / 2;
            // s2 sums the n-1 interior nodes a+h through a+(n-1)h. When n = 1 this loop adds
            // nothing.
            for (int i = 1; i < n_; i++) {
                x = x + h;
                s2 = s2 + fonc.valueAt(complexe, x);
            }
            // s3 sums the n midpoints a+h/2 through a+(n-1/2)h. The total is 2n+1 function calls.
            for (int i = 1; i <= n_; i++) {
                x_moins_1_sur_2 = x_moins_1_sur_2 + h;
                s3 = s3 + fonc.valueAt(complexe, x_moins_1_sur_2);
            }
            // Composite Simpson gives (h/6)(s1 + 2*s2 + 4*s3). For f(x)=x² on [0,1] with n=1:
            // s1=1, s2=0, s3=0.25, so (1+0+1)/6 = 1/3, which is exact.
            yInt = (b - a) * (s1 + 2d * s2 + 4d * s3) / (6d * n_);
            valid = true;
        }
        catch(CalcLimitException e)
        {
            // A CalcLimitException from any sample makes the integral absent. yInt keeps its
            // previous value.
            valid=false;
            return;
        }
	}
	
	/**
	 * Fonction renvoyant une chaîne de caractères contenant
	 * une description complète de l'intégrale
	 */
	@Override
	public String getDescription()
	{
		String st = getName()+" : " + getString("chinfo93")
				+ " " + getString("ch31")
				+ " " + fonc.getName()+"\n";
		st += getString("chinfo95") + " " + borneInf.getFormula()
				+"\n";
		st += getString("chinfo96") + " " + borneSup.getFormula();
		// The numeric value is shown only when the last compute succeeded.
		if (valid)
		{
			st += "\n"+getString("chinfo97");
			st += GraphicsConfig.format(yInt,16);
		}
		else st += "\n" + getString("ch18");
		return st;
	}
	
	/**
	 * Fonction renvoyant le nom sous lequel l'objet
	 * apparaît dans la liste des objets
	 */
	@Override
	public String getShortDescription()
	{
        return getName()+" : " + getString("chinfo206")
				+ " " + getString("ch31")
				+ " " + fonc.getName()+ " "
				+ getString("ch31") + " "
				+ borneInf.getFormula()
				+ " " + getString("chinfo229") + " "
				+ borneSup.getFormula();
    }
	
	/**
	 * Fonction renvoyant la valeur de l'intégrale
	 */
	@Override
	public double getValue() { return yInt; }
	
    /**
     * Fonction renvoyant true si l'élément dont les objets donnés
     * en paramètre possède les objets qui servent à le
     * définir.
     */
    @Override
    public boolean isValidIn(CListeObjets listeProprietaire)
    {
    	// Only the function and the two bounds are checked against the list here.
    	return ((listeProprietaire.contains(fonc)) ||
    			(fonc.isValidIn(listeProprietaire))) &&
				borneInf.calcDependsOnObjects(listeProprietaire)
				&& borneSup.calcDependsOnObjects(listeProprietaire);
    }
	
    /**
     * Indique si l'objet doit apparaître dans la liste des objets.
     */
    @Override
    public boolean isFree()
    {
    	// Visibility depends only on hidden.
    	return !hidden;
    }
	
	/**
	 * Lecture de l'objet depuis un flux
	 * La liste propriétaire est nécessaire pour retrouver les
	 * objets dont dépend cet objet graphique.
	 */
	@Override
	public void read(DataReaderStream f, CListeObjets listeProprietaire) throws IOException
	{
		// Read order must match the stored layout: the function index, the lower bound, the upper
		// bound, then the interval count.
		super.read(f, listeProprietaire);
		fonc = (CFonc) listeProprietaire.getElementOfClass(f.readIndex(), CFonc.class);
		this.borneInf = new CValeurAssocieeAVariable();
		borneInf.read(f,listeProprietaire);
		this.borneSup = new CValeurAssocieeAVariable();
		borneSup.read(f,listeProprietaire);
		// In this format the interval count is built from an index read from the stream, not
		// through read.
		int nb = f.readIndex();
		nbIntervalles = new CValeurAssocieeAVariable(listeProprietaire,nb);
	}

    /**
     * Lecture de l'objet depuis un flux dataStream
     * La liste propriétaire est nécessaire pour retrouver les
     * objets dont dépend cet objet graphique.
     */
    @Override
    public void readData(DataReaderStream f, CListeObjets listeProprietaire) throws IOException
    {
        // Same order as saveTo: the function index, then the three parameters, each read with
        // readValueData.
        super.readData(f, listeProprietaire);
        fonc = (CFonc) listeProprietaire.getElementOfClass(f.readInt(), CFonc.class);
        this.borneInf = new CValeurAssocieeAVariable();
        borneInf.readData(f,listeProprietaire);
        this.borneSup = new CValeurAssocieeAVariable();
        borneSup.readData(f,listeProprietaire);
        this.nbIntervalles = new CValeurAssocieeAVariable();
        nbIntervalles.readData(f,listeProprietaire);
    }

	/**
	 * Sauvegarde de l'objet dans un flux
	 * La liste propriétaire est nécessaire pour repérer les
	 * objets dont dépend cet objet graphique.
	 */
	@Override
	public void write(DataWriterStream f, CListeObjets listeProprietaire) throws IOException
	{
		// On sauvegarde d'abord la classe parente
		super.write(f,listeProprietaire);
		// Écriture de la fonction de calcul
		f.writeInt(listeProprietaire.getIndex(fonc));
		// The bounds are written after the function index and before the interval count. The
		// readers rely on this order.
		borneInf.write(f,listeProprietaire);
		borneSup.write(f,listeProprietaire);
		nbIntervalles.write(f,listeProprietaire);
	}
	
	/**
	 * Construit un objet dérivé de CCalculAncetre, copie de
	 * l'objet courant et dont les pointeurs pointent donc
	 * sur des objets définis dans la liste passée en paramètre
	 */
	@Override
	public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible)
	{
			// The function's position in listeSource is reused in listeCible, so both lists must
			// line up.
			int no0 = listeSource.getIndex(fonc);
			int no1 = listeSource.getIndex(impProto);
			CImplementationProto imp = (CImplementationProto) listeCible.getElementOfClass(no1,
									CImplementationProto.class);
			// Il faut une copie des paramètres
			CValeurAssocieeAVariable valeurborneInf = borneInf.copyValue(listeSource, listeCible);
			CValeurAssocieeAVariable valeurborneSup = borneSup.copyValue(listeSource, listeCible);
			CValeurAssocieeAVariable valeurnbInt = nbIntervalles.copyValue(listeSource, listeCible);
			// The copy keeps the same name, and gets its own parameter copies.
			return new CIntegrale(listeCible,imp,hidden,name,
					(CFonc) listeCible.getElementOfClass(no0,CFonc.class),
					valeurborneInf, valeurborneSup, valeurnbInt
					);
	}
}
