/*
 * Builds named objects the way the dialogs do: parse the formula in the list, add the object, then
 * let updateAll recompute everything in list order. The variable and calcul helpers append a
 * bounded variable or a calculation. Functions, a partial derivative, a sum, a product and an
 * integral are checked with getValue or evaluateAt. The last test writes the whole list, reads it
 * into a new one, and checks that values and names still follow their parents.
 */
package objets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import app.drawing.CalcLimitException;
import io.DataReaderStream;
import io.DataWriterStream;

/**
 * Named values as the dialogs build them: the formula is parsed in the list, the object is added,
 * then the list recomputes its objects in order.
 */
public class CCalculTest {
	private final CListeObjets list = new CListeObjets();

	private CCalculBase parse(String text, String[] vars) {
		// Unlike the engine tests, this parse runs without a syntax check, so each text here is
		// expected to be valid.
		return CCalculBase.parse(text, list, 0, text.length() - 1, vars);
	}

	private CVariableBornee variable(String name, double value) {
		CVariableBornee v = new CVariableBornee(list, null, false);
		v.name = name;
		// The range 0 to 100 holds every value the tests give to a variable.
		v.minValue = 0;
		v.maxValue = 100;
		v.value = value;
		list.add(v);
		return v;
	}

	private CCalcul calcul(String name, String text) {
		// The formula is parsed before the object is appended to the list.
		CCalcul c = new CCalcul(list, null, false, name, text, parse(text, null));
		list.add(c);
		return c;
	}

	@Test
	public void calculationFollowsTheValuesItNames() {
		CVariableBornee a = variable("a", 2);
		CCalcul b = calcul("b", "3*a");
		CCalcul c = calcul("c", "b+1");
		list.updateAll();
		// a = 2 gives b = 6 and c = 7; after a = 5, b = 15 and c = 16.
		assertEquals(7, c.getValue(), 0);
		a.setValue(5);
		list.updateAll();
		assertEquals(15, b.getValue(), 0);
		assertEquals(16, c.getValue(), 0);
		assertTrue(c.dependsOn(a));
		// 1/(a-5) has no value at a = 5
		CCalcul d = calcul("d", "1/(a-5)");
		list.updateAll();
		// At a = 5 the divisor is zero, so updateAll leaves d invalid.
		assertFalse(d.valid);
	}

	@Test
	public void functionOfTwoVariablesCalledInAFormula() {
		CFoncNVar f = new CFoncNVar(list, null, false, "f", new String[] {"x", "y"}, "x*y+1", null);
		// The formula is parsed with the function's own variable names, so x and y read as
		// variables. f(2,3) = 2·3 + 1 = 7.
		f.calculation = parse("x*y+1", f.variableNames);
		list.add(f);
		CCalcul c = calcul("c", "f(2,3)");
		list.updateAll();
		assertEquals(1L << 30, f.getType());
		assertEquals(7, c.getValue(), 1e-12);
	}

	@Test
	public void partialDerivative() throws CalcLimitException {
		String[] xy = {"x", "y"};
		CFoncNVar f = new CFoncNVar(list, null, false, "f", xy, "x^2*y", parse("x^2*y", xy));
		list.add(f);
		CDeriveePartielle d = new CDeriveePartielle(list, null, false, "g", f, 0);
		list.add(d);
		list.updateAll();
		// ∂(x²y)/∂x = 2xy = 12 at (3, 2).
		assertEquals(12, d.evaluateAt(false, new double[] {3, 2}), 1e-12);
		d.variableIndex = 1;
		// rebuild is called after the index changes to 1, and the derivative becomes x² = 9.
		d.rebuild();
		assertEquals(9, d.evaluateAt(false, new double[] {3, 2}), 1e-12);
	}

	@Test
	public void sumOverAnIndex() {
		CVariableBornee k = variable("k", 7);
		CCalcul t = calcul("t", "k^2");
		CSomme s = new CSomme(list, null, false);
		s.name = "s";
		s.element = k;
		s.valueElement = t;
		// The index k runs up to 4 over t = k², and the total of 30 implies it starts at 1.
		s.upperBound = new CValeurAssocieeAVariable(list, 4);
		list.add(s);
		list.updateAll();
		// 1 + 4 + 9 + 16, and the index gets its value back
		assertEquals(30, s.getValue(), 1e-12);
		assertEquals(49, t.getValue(), 1e-12);
		CProduit p = new CProduit(list, null, false);
		p.elements = k;
		p.values = t;
		p.lastValue = new CValeurAssocieeAVariable(list, 3);
		// With values t = k² and k from 1 to 3, the product is 1·4·9 = 36.
		p.update();
		list.add(p);
		list.updateAll();
		assertEquals(36, p.getValue(), 1e-12);
		s.upperBound = new CValeurAssocieeAVariable(list, 1e6);
		list.updateAll();
		// An upper bound of a million leaves the sum invalid.
		assertFalse(s.valid);
	}

	@Test
	public void integralOfXSquared() {
		CFonc f = new CFonc(list, null, false, "f", "x", "x^2", null);
		f.calculation = parse("x^2", new String[] {"x"});
		list.add(f);
		CIntegrale i = new CIntegrale(list, null, false, "I", f, new CValeurAssocieeAVariable(list, 0),
				new CValeurAssocieeAVariable(list, 1), new CValeurAssocieeAVariable(list, 10));
		list.add(i);
		list.updateAll();
		assertTrue(i.valid);
		// ∫₀¹ x² dx = 1/3.
		assertEquals(1.0 / 3, i.getValue(), 1e-12);
	}

	@Test
	public void calculationSavedAndReadBack() throws Exception {
		variable("a", 3);
		calcul("b", "a^2-1");
		String[] xy = {"x", "y"};
		list.add(new CFoncNVar(list, null, false, "f", xy, "x-y", parse("x-y", xy)));
		calcul("c", "f(b,a)");
		list.updateAll();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriterStream out = new DataWriterStream(bytes);
		// Ranks 0 to 3 hold a, b, f and c in the list that is read back.
		list.write(out);
		out.close();
		CListeObjets read = new CListeObjets();
		read.read(new DataReaderStream(new ByteArrayInputStream(bytes.toByteArray())));
		read.updateAll();
		CCalcul b = (CCalcul) read.get(1);
		assertEquals("b", b.getName());
		// a = 3 gives b = 9 - 1 = 8; a = 4 gives 15, and c = f(b,a) = 15 - 4 = 11.
		assertEquals(8, b.getValue(), 1e-12);
		((CVariableBornee) read.get(0)).setValue(4);
		read.updateAll();
		assertEquals(15, b.getValue(), 1e-12);
		CFoncNVar f = (CFoncNVar) read.get(2);
		assertEquals("y", f.variableNames[1]);
		assertEquals(11, ((CCalcul) read.get(3)).getValue(), 1e-12);
	}
}
