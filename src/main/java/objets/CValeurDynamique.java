package objets;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;
import app.drawing.GraphicsConfig;

import java.util.Locale;

/**
 * Ancêtre des objets de la figure qui ont une valeur (variables, calculs, mesures, fonctions,
 * suites). Une formule les nomme et lit leur valeur ; les fonctions et les suites y sont appelées
 * avec getArity() arguments.
 */
public abstract class CValeurDynamique extends CElementBase {

	public CValeurDynamique() {
		super();
	}

	public CValeurDynamique(CListeObjets l, CImplementationProto impProto, boolean hidden) {
		super(l, impProto, hidden);
	}

	/**
	 * Valeur réelle courante (les fonctions et les suites n'ont pas de valeur propre : 0)
	 */
	public double getValue() {
		return 0;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Met la valeur dans res ; une valeur réelle a une partie imaginaire nulle.
	 */
	public void getComplexValue(DoubleResult res) {
		res.real = getValue();
		res.imag = 0;
	}

	/**
	 * Texte de la valeur avec au plus digits décimales ; une valeur complexe s'écrit a+bi.
	 */
	public String formatValue(int digits) {
		// Objects without a complex value are formatted as plain reals.
		if (!hasComplexValue()) return GraphicsConfig.format(getValue(), digits);
		DoubleResult z = new DoubleResult();
		getComplexValue(z);
		// A coefficient of 1 is dropped, and so is a zero real part. For example 2-3i gives
		// "2-3i", 0+1i gives "i", and 0-1i gives "-i".
		if (z.imag == 0) return GraphicsConfig.format(z.real, digits);
		String im = (Math.abs(z.imag) == 1) ? "" : GraphicsConfig.format(Math.abs(z.imag), digits);
		String re = (z.real == 0) ? "" : GraphicsConfig.format(z.real, digits);
		String sign = (z.imag < 0) ? "-" : (re.length() == 0 ? "" : "+");
		return re + sign + im + "i";
	}

	/**
	 * Texte de la valeur avec exactement digits décimales
	 */
	public String formatFixed(int digits) {
		// Locale.US makes the decimal separator a dot whatever the default locale.
		return String.format(Locale.US, "%." + digits + "f", getValue());
	}

	/**
	 * Nombre d'arguments quand l'objet est appelé dans une formule (0 pour une simple valeur)
	 */
	public int getArity() {
		return 0;
	}

	public boolean hasComplexValue() {
		return false;
	}

	/**
	 * Valeur de l'appel avec les arguments réels args
	 */
	public double evaluateAt(boolean b, double[] args) throws CalcLimitException {
		return getValue();
	}

	/**
	 * Valeur complexe de l'appel à un argument arg, rangée dans res
	 */
	void evaluateAt(boolean b, DoubleResult arg, DoubleResult res) throws CalcLimitException {
		// The one-argument form is wrapped into an array, so subclasses only need to override the
		// array version.
		DoubleResult[] args = {arg};
		evaluateAt(b, args, res);
	}

	/**
	 * Valeur complexe de l'appel avec les arguments args, rangée dans res.
	 * Par défaut l'appel se fait en réel et refuse les arguments non réels.
	 */
	void evaluateAt(boolean b, DoubleResult[] args, DoubleResult res) throws CalcLimitException {
		double[] x = new double[args.length];
		for (int i = 0; i < args.length; i++) {
			// Any non-real argument makes the call undefined in this default real version.
			if (args[i].imag != 0) throw new CalcLimitException();
			x[i] = args[i].real;
		}
		res.real = evaluateAt(b, x);
		res.imag = 0;
	}

	/**
	 * Indique si la valeur dépend d'une variable bornée
	 */
	public boolean dependsOnVariable() {
		// Only elements placed before this one in the list are examined. Type 1L is the type
		// CVariableBornee returns.
		int n = objets.indexOf(this);
		for (int i = 0; i < n; i++) {
			CElementBase el = objets.get(i);
			if ((el.getType() == 1L) && dependsOn(el)) return true;
		}
		return false;
	}
}
