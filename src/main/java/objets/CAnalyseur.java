/*
 * Recursive-descent parser: each precedence level is a method that parses the next tighter level
 * and loops over its own operators, all sharing the cursor pos that skip, take and expect advance.
 * check and build both go through formula, which resets pos, so one instance serves either call;
 * check records where parsing stopped while build returns null. vars grows while bound parses the
 * body of a sum, product or integral, so that its variable resolves as a formal variable.
 */
package objets;

import app.drawing.ConditionNames;
import app.drawing.ErrorPosition;
import app.drawing.FunctionNames;
import app.drawing.OperatorNames;
import app.drawing.SumProductNames;
import app.drawing.VariableNames;

/**
 * Parser of the formulas, used through the static methods of CCalculBase. It reads back what the
 * nodes print. Precedence, lowest first: && ||, one comparison, + -, * /, unary minus, ^ (right
 * associative). Names are the formal variables, pi, i (complex mode), the function names of the
 * string table and the values of the list up to maxIndex.
 */
final class CAnalyseur {
	// Thrown at the first error, with the position of the offending character
	private static class Erreur extends Exception {
		final int position;

		Erreur(int pPosition) {
			position = pPosition;
		}
	}

	private final CListeObjets list;
	private final String text;
	private final int maxIndex;
	private final boolean complex;
	// Formal variables, then the variables of the enclosing integrals and sums
	private String[] vars;
	private int pos;

	CAnalyseur(CListeObjets pList, String pText, int pMaxIndex, String[] pVarNames, boolean pComplex) {
		list = pList;
		text = pText;
		maxIndex = pMaxIndex;
		vars = pVarNames == null ? new String[0] : pVarNames;
		complex = pComplex;
	}

	boolean check(ErrorPosition err) {
		try {
			formula();
			return true;
		} catch (Erreur e) {
			err.setPosition(e.position);
			return false;
		}
	}

	CCalculBase build() {
		try {
			return formula();
		} catch (Erreur e) {
			return null;
		}
	}

	private CCalculBase formula() throws Erreur {
		// Parsing restarts from the beginning on every call; text left after the top-level
		// expression, such as the second 2 in "1 2", is an error at its position.
		pos = 0;
		CCalculBase c = logic();
		skip();
		if (pos < text.length())
			throw new Erreur(pos);
		return c;
	}

	private void skip() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private boolean take(String s) {
		skip();
		if (!text.startsWith(s, pos))
			return false;
		pos += s.length();
		return true;
	}

	private void expect(char c) throws Erreur {
		skip();
		if (pos >= text.length() || text.charAt(pos) != c)
			throw new Erreur(pos);
		pos++;
	}

	private CCalculBase logic() throws Erreur {
		CCalculBase c = comparison();
		while (true) {
			// && and || share one level and group from the left: a && b || c builds (a && b) || c.
			if (take("&&"))
				c = new COperation(list, c, comparison(), 10);
			else if (take("||"))
				c = new COperation(list, c, comparison(), 11);
			else
				return c;
		}
	}

	/**
	 * Two-character operators are tried first so that <= is not read as < followed by =.
	 */
	private static final String[] COMPARISONS = { "<=", ">=", "==", "!=", "<", ">" };
	private static final int[] COMPARISON_CODES = { 6, 7, 8, 9, 4, 5 };

	private int comparisonOperator() {
		for (int k = 0; k < COMPARISONS.length; k++)
			if (take(COMPARISONS[k]))
				return COMPARISON_CODES[k];
		return -1;
	}

	// A comparison whose operand is a comparison needs brackets
	private CCalculBase comparison() throws Erreur {
		CCalculBase c = sum();
		int op = comparisonOperator();
		if (op < 0)
			return c;
		c = new COperation(list, c, sum(), op);
		skip();
		// A second comparison operator is an error at its start: a < b < c fails at the second <,
		// while (a < b) < c is accepted.
		int start = pos;
		if (comparisonOperator() >= 0)
			throw new Erreur(start);
		return c;
	}

	private CCalculBase sum() throws Erreur {
		CCalculBase c = term();
		while (true) {
			if (take("+"))
				c = new COperation(list, c, term(), 0);
			else if (take("-"))
				c = new COperation(list, c, term(), 1);
			else
				return c;
		}
	}

	private CCalculBase term() throws Erreur {
		CCalculBase c = unary();
		while (true) {
			if (take("*"))
				c = new COperation(list, c, unary(), 2);
			else if (take("/"))
				c = new COperation(list, c, unary(), 3);
			else
				return c;
		}
	}

	private CCalculBase unary() throws Erreur {
		// A leading minus applies to the following unary only, so -2^2 is -(2^2) while -2*3 is
		// (-2)*3; the exponent is parsed as a unary too, which makes 2^3^2 mean 2^(3^2) and allows
		// 2^-1.
		if (take("-"))
			return new CMoinsUnaire(list, unary());
		CCalculBase c = primary();
		if (take("^"))
			return new CPuissance(list, c, unary());
		return c;
	}

	private CCalculBase primary() throws Erreur {
		skip();
		if (pos >= text.length())
			throw new Erreur(pos);
		char ch = text.charAt(pos);
		if (ch == '(') {
			pos++;
			CCalculBase c = logic();
			expect(')');
			return c;
		}
		if (Character.isDigit(ch) || ch == '.')
			return number();
		int start = pos;
		String name = identifier();
		if (name.isEmpty())
			throw new Erreur(start);
		// Searched from the end, so the last entry with this name wins; the index k is what the
		// formal variable node keeps.
		for (int k = vars.length - 1; k >= 0; k--)
			if (name.equals(vars[k]))
				return new CVariableFormelle(list, k);
		if (name.equals(VariableNames.NAMES[0]))
			return new CPi(list);
		if (complex && name.equals("i"))
			return new CConstantei(list);
		skip();
		// A name followed by an opening bracket is a call; the bracket is consumed here, so the
		// argument readers start inside it.
		boolean call = pos < text.length() && text.charAt(pos) == '(';
		if (call) {
			pos++;
			String[] names = complex ? FunctionNames.COMPLEX_FUNCTION_NAMES : FunctionNames.FUNCTION_NAMES;
			// In complex mode every built-in code, including two-argument functions and sums, is
			// offset by CODE_64.
			int base = complex ? FunctionNames.CODE_64 : 0;
			int k = indexOf(names, name);
			if (k >= 0)
				return new CFonction(list, base + k, arguments(1)[0]);
			k = indexOf(OperatorNames.FUNCTION_KEYS, name);
			if (k >= 0) {
				CCalculBase[] a = arguments(2);
				return new CFonction2Var(list, base + k, a[0], a[1]);
			}
			if (name.equals(ConditionNames.CONDITION_NAMES[0])) {
				CCalculBase[] a = arguments(3);
				return new CSi(list, a[0], a[1], a[2]);
			}
			k = indexOf(SumProductNames.SUM_PRODUCT_NAMES, name);
			// Names that match no built-in, and any name used without a bracket, fall through to
			// the values of the list below.
			if (k >= 0 || name.equals(CCalculBase.localize("integrale")))
				return bound(k < 0 ? -1 : base + k);
		}
		CValeurDynamique v = value(name);
		// The arity must match the syntax: a function value needs brackets and a plain value must
		// have none, otherwise the error points at the name.
		if (v == null || (v.getArity() > 0) != call)
			throw new Erreur(start);
		if (call)
			return new CAppelFonction(list, v, arguments(v.getArity()));
		return new CResultatValeur(list, v);
	}

	// The value of the list named name, usable in this mode
	private CValeurDynamique value(String name) {
		CValeurDynamique v = list.findValue(-1L, name, maxIndex);
		if (v == null || (!complex && v.hasComplexValue()))
			return null;
		return v;
	}

	private static int indexOf(String[] names, String name) {
		for (int k = 0; k < names.length; k++)
			if (name.equals(names[k]))
				return k;
		return -1;
	}

	private String identifier() {
		skip();
		int start = pos;
		// The first character must be a letter; digits, underscores and primes may follow, so x1
		// and f' are names, and an empty result means no name starts here.
		while (pos < text.length() && (Character.isLetter(text.charAt(pos))
				|| (pos > start && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '_'
						|| text.charAt(pos) == '\''))))
			pos++;
		return text.substring(start, pos);
	}

	private CCalculBase number() throws Erreur {
		int start = pos;
		while (pos < text.length() && Character.isDigit(text.charAt(pos)))
			pos++;
		if (pos < text.length() && text.charAt(pos) == '.') {
			pos++;
			while (pos < text.length() && Character.isDigit(text.charAt(pos)))
				pos++;
		}
		// A lone point is refused; 3. and .5 are accepted and passed to Double.parseDouble.
		if (pos == start + 1 && text.charAt(start) == '.')
			throw new Erreur(start);
		return new CConstante(list, Double.parseDouble(text.substring(start, pos)));
	}

	// n arguments separated by commas, then the closing bracket
	private CCalculBase[] arguments(int n) throws Erreur {
		CCalculBase[] a = new CCalculBase[n];
		for (int k = 0; k < n; k++) {
			if (k > 0)
				expect(',');
			a[k] = logic();
		}
		expect(')');
		return a;
	}

	/**
	 * integrale(f,x,a,b) (code -1), somme(f,k,a,b) or produit(f,k,a,b): f is read with the new
	 * variable, which must be a name not in use.
	 */
	private CCalculBase bound(int code) throws Erreur {
		int bodyStart = pos;
		// The variable's name follows the first comma outside brackets
		int depth = 0;
		// First pass: scan to the first comma at bracket depth 0 without building anything,
		// stopping early at an unmatched closing bracket, to learn the variable name before the
		// body is parsed.
		while (pos < text.length() && !(depth == 0 && text.charAt(pos) == ',')) {
			char ch = text.charAt(pos);
			if (ch == '(')
				depth++;
			else if (ch == ')' && --depth < 0)
				break;
			pos++;
		}
		expect(',');
		skip();
		int varStart = pos;
		String var = identifier();
		// The new variable may not clash with an active variable, pi, i in complex mode or a value
		// of the list.
		if (var.isEmpty() || indexOf(vars, var) >= 0 || var.equals(VariableNames.NAMES[0])
				|| (complex && var.equals("i")) || value(var) != null)
			throw new Erreur(varStart);
		String[] outer = vars;
		vars = new String[outer.length + 1];
		System.arraycopy(outer, 0, vars, 0, outer.length);
		vars[outer.length] = var;
		// Second pass: rewind and parse the body with the variable appended at index outer.length;
		// for somme(k^2,k,1,10) the body k^2 is read with k known, then ,k, is skipped and 1 and
		// 10 become the bounds.
		pos = bodyStart;
		CCalculBase body = logic();
		vars = outer;
		expect(',');
		identifier();
		expect(',');
		CCalculBase[] a = arguments(2);
		if (code < 0)
			return new CIntegraleDansFormule(list, body, a[0], a[1], var, false);
		return new CSommeDansFormule(list, code, body, a[0], a[1], var);
	}
}
