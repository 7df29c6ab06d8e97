/*
 * Drives the formula engine the way the dialogs do. checkSyntax tests a text against the list and
 * the variable names and reports where it fails; parse or create then builds a CCalculBase tree.
 * The tree is evaluated, derived, simplified, printed back as text or LaTeX, or saved and read
 * again. The parse helper asserts the check first, so a refused text fails at once rather than
 * producing a broken tree.
 */
package objets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;
import app.drawing.ErrorPosition;
import io.DataReaderStream;
import io.DataWriterStream;

/**
 * The formula engine as the dialogs use it: check, then parse, then evaluate.
 */
public class CCalculBaseTest {
	/**
	 * JUnit builds a new instance for each test, so objects added to the list in one test never
	 * reach another.
	 */
	private final CListeObjets list = new CListeObjets();
	private static final String[] X = { "x" };

	private CCalculBase parse(String text, String[] vars) {
		// The fourth argument is the last list rank the formula may name; size() - 1 makes every
		// element visible and gives -1 for an empty list.
		assertTrue(text, CCalculBase.checkSyntax(list, text, new ErrorPosition(), list.size() - 1, vars));
		// The end index is inclusive, hence text.length() - 1.
		return CCalculBase.parse(text, list, 0, text.length() - 1, vars);
	}

	// Position of the error, -1 when the text is accepted
	private int error(String text, String[] vars) {
		ErrorPosition err = new ErrorPosition();
		// Returns -1 when the text is accepted; otherwise it returns the position stored in err.
		return CCalculBase.checkSyntax(list, text, err, list.size() - 1, vars) ? -1 : err.getPosition();
	}

	@Test
	public void functionOfXAndItsDerivative() throws CalcLimitException {
		// At x = 1 the value is 2 - 3 + 1 = 0; at x = 2 it is 8 - 6 + 1 = 3.
		CCalculBase f = parse("2*x^2-3*x+1", X);
		assertEquals(0, f.evaluateAt(false, 1), 1e-12);
		assertEquals(3, f.evaluateAt(false, 2), 1e-12);
		assertTrue(f.isDerivable(0));
		// The argument 0 selects the first variable, x. Simplifying reduces the derivative to
		// 4*x-3, which gives 1 at x = 1.
		CCalculBase d = f.derivative(0).simplify();
		assertEquals(1, d.evaluateAt(false, 1), 1e-12);
		assertEquals("4*x-3", d.getFormula(X));
	}

	@Test
	public void complexMode() throws CalcLimitException {
		String text = "(1+2*i)*(3-i)";
		assertTrue(CCalculBase.isValidSyntax(list, text, new ErrorPosition(), -1, null));
		DoubleResult r = new DoubleResult();
		// (1+2i)(3-i) = 3 - i + 6i - 2i² = 5 + 5i.
		CCalculBase.create(text, list, 0, text.length() - 1, null).evaluateComplex(false, r);
		assertEquals(5, r.real, 1e-12);
		assertEquals(5, r.imag, 1e-12);
		// i is only a name in complex mode
		assertEquals(5, error(text, null));
		// a comparison orders the real parts, negative ones too
		CCalculBase.create("-3<1", list, 0, 3, null).evaluateComplex(false, r);
		assertEquals(1, r.real, 0);
	}

	@Test
	public void builtInFunctions() throws CalcLimitException {
		// abs(-2) + sqrt(9) = 2 + 3.
		assertEquals(5, parse("abs(-2)+sqrt(9)", null).evaluate(false), 1e-12);
		// The total of 8 requires mod(-3,5) = 2 and mini(7,6) = 6, so mod gives a non-negative
		// result for a negative first operand.
		assertEquals(8, parse("mod(-3,5)+mini(7,fact(3))", null).evaluate(false), 1e-12);
	}

	@Test
	public void syntaxErrorsAreRefusedWithTheirPosition() {
		// The error sits at the first offending character: 5 is the end of the text, 2 the unknown
		// y, 3 the second <, and 5 the comma of a second argument.
		assertEquals(5, error("2*(x+", X));
		assertEquals(2, error("2*y", X));
		assertEquals(3, error("1<2<3", null));
		assertEquals(5, error("sin(1,2)", null));
	}

	@Test
	public void textIsReadBackAsTheSameTree() throws CalcLimitException {
		String[] vars = { "x", "y" };
		// Covers si with && and !=, mini, chained powers, unary minus, nested parentheses, pi and
		// an integral. The printed text must parse back to a tree with the same text, the same
		// LaTeX and the same value at (1.5, 2).
		CCalculBase c = parse("si(x>=1&&y!=0,mini(x,2)^2^y,-x/(y-(x-1))*pi)+integrale(t*y,t,0,x)", vars);
		String text = c.getFormula(vars);
		CCalculBase back = parse(text, vars);
		assertEquals(text, back.getFormula(vars));
		assertEquals(c.toLatex(vars), back.toLatex(vars));
		double[] v = { 1.5, 2 };
		assertEquals(c.evaluateAt(false, v), back.evaluateAt(false, v), 0);
	}

	@Test
	public void valuesOfTheFigureBeforeTheEditedOne() {
		CCalcul a = new CCalcul(list, null, false, "a", "3", parse("3", null));
		list.add(a);
		list.add(new CFonc(list, null, false, "g", "x", "x^2", parse("x^2", X)));
		CCalculBase c = parse("a*g(a+1)", null);
		// a is found both as a factor and inside the argument of g.
		assertTrue(c.usesElement(a));
		assertFalse(parse("g(2)", null).usesElement(a));
		// not visible before itself; a function must be called, a value must not
		assertFalse(CCalculBase.checkSyntax(list, "a+1", new ErrorPosition(), -1, null));
		assertEquals(2, error("1+g", null));
		assertEquals(0, error("a(2)", null));
	}

	@Test
	public void integralSumAndProductBindTheirVariable() throws CalcLimitException {
		// The integral is approximated, hence the 1e-9 tolerance. The sum is 1 + 4 + 9 = 14 plus x
		// = 2, and the product is 4! = 24.
		assertEquals(1.0 / 3, parse("integrale(x^2,x,0,1)", null).evaluate(false), 1e-9);
		assertEquals(14 + 2, parse("somme(k^2,k,1,3)+x", X).evaluateAt(false, 2), 1e-12);
		assertEquals(24, parse("produit(k,k,1,x)", X).evaluateAt(false, 4), 1e-12);
		// the bound variable must be a new name
		assertEquals(10, error("somme(x*k,x,1,3)", X));
	}

	@Test
	public void onlyTheChosenBranchIsEvaluated() throws CalcLimitException {
		// si computes only the selected branch, so 1/x is never evaluated at x = 0.
		CCalculBase c = parse("si(x!=0,1/x,0)", X);
		assertEquals(0, c.evaluateAt(false, 0), 0);
		try {
			parse("1/x", X).evaluateAt(false, 0);
			fail();
		} catch (CalcLimitException e) {
			// Division by zero raises a non-silent limit exception.
			assertFalse(e.silent);
		}
	}

	@Test
	public void evaluationBudgetStopsLongSums() {
		CCalculBase c = parse("somme(k,k,1,1000000)", null);
		// The counter is reset before the run, so the whole budget goes to this sum.
		c.counter.reset();
		try {
			c.evaluate(false);
			fail();
		} catch (CalcLimitException e) {
			// Running over the budget raises a silent exception.
			assertTrue(e.silent);
		}
	}

	@Test
	public void savedTreeIsReadBack() throws Exception {
		// At x = 4 the value is -(2³) + (4 + 8) = 4.
		CCalculBase c = parse("-sqrt(x)^3+somme(k*x,k,1,2)", X);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new DataWriterStream(bytes).writeObject(c);
		CCalculBase back = new DataReaderStream(new ByteArrayInputStream(bytes.toByteArray())).readObject(list);
		assertEquals(c.getFormula(X), back.getFormula(X));
		assertEquals(c.evaluateAt(false, 4), back.evaluateAt(false, 4), 0);
	}
}
