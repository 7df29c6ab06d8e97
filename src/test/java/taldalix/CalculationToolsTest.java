/*
 * Runs the Calculs menu tools through the live application that MainAppTest starts, and shares its
 * single MainApp instance with the other test classes. Each test opens a new figure and seeds it
 * with objects that are built directly and recomputed on the Swing event thread. It then drives a
 * tool by clicking its menu item, filling the dialog's text fields and lists in layout order and
 * pressing OK. Results are read back from the figure's object list by index, so every test depends
 * on the exact order in which objects are added. Refused entries are checked through the text of
 * the message box, and after each test every frame is disposed and MainAppTest.errors must be
 * empty.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import app.drawing.DoubleResult;
import io.DataReaderStream;
import io.DataWriterStream;
import objets.CMathGrafDoc;
import app.drawing.LineStyle;
import objets.CCalculBase;
import objets.CCalculComplexe;
import objets.CCommentaire;
import objets.CFoncComplexe;
import objets.CFoncComplexeNVar;
import objets.CMaxFonc;
import objets.CMinFonc;
import objets.CModule;
import objets.CPartieImaginaire;
import objets.CProduit;
import objets.CSomme;
import objets.CGrapheSuiteRec;
import objets.CPointBaseEnt;
import objets.CRepere;
import objets.CSuiteRec;
import objets.CSuiteRecComplexe2;
import objets.CValeurAssocieeAVariable;
import objets.CSuiteRecComplexe3;
import objets.CTestExistence;
import objets.CVariableBornee;
import objets.CArgument;
import objets.CCalcul;
import objets.CElementBase;
import objets.CFonc;
import objets.CTestEquivalence;
import objets.CFoncNVar;
import objets.CGrapheSuiteRecComplexe;
import objets.CHomothetie;
import objets.CIntegrale;
import objets.CLieuParVariable;
import objets.CPointImage;
import objets.CResultatValeur;
import objets.CSuiteRec2;
import objets.CSuiteRecComplexe;

/**
 * Les outils du menu Calculs (fonctions complexes, extremums, sommes et produits, parties d'un
 * complexe, tests et suites), lancés par leurs menus (même programme que MainAppTest).
 */
public class CalculationToolsTest {

	/**
	 * The application shared with MainAppTest, copied once per class in start.
	 */
	static MainApp app;

	@BeforeClass
	public static void start() throws Exception {
		// Starts the application only if no other test class has already done so, so that all
		// classes run against one instance.
		if (MainAppTest.app == null)
			MainAppTest.start();
		app = MainAppTest.app;
	}

	@After
	public void closeFigures() throws Exception {
		// Frames are disposed on the event thread so that the next test starts from an empty
		// desktop.
		EventQueue.invokeAndWait(() -> {
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		// Fails the test, showing the collected errors, if MainAppTest.errors holds anything at
		// the end.
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	/** Les composants de type t de c, dans l'ordre de la boîte */
	@SuppressWarnings("unchecked")
	static <T extends Component> List<T> all(Container c, Class<T> t) {
		// Searches depth first in getComponents order. A matching component is added without
		// searching inside it, and only non-matching containers are searched recursively. The
		// unchecked cast is backed by the isInstance test.
		List<T> l = new Vector<T>();
		for (Component child : c.getComponents())
			if (t.isInstance(child))
				l.add((T) child);
			else if (child instanceof Container)
				l.addAll(all((Container) child, t));
		return l;
	}

	static List<JTextComponent> fields(Container c) {
		// The index of a text component in this list is the index that fill uses for texts.
		return all(c, JTextComponent.class);
	}

	/** Ouvre la boîte de l'item de menu key, remplit ses champs (null : inchangé) puis clique OK */
	static JDialog fill(String key, String... texts) throws Exception {
		// A value of -1 leaves the dialog's lists untouched.
		return fill(key, -1, texts);
	}

	/** Comme fill, la ligne value (si elle est positive) étant choisie dans la deuxième liste de la boîte */
	static JDialog fill(String key, int value, String... texts) throws Exception {
		MainAppTest.click(key, false);
		JDialog d = MainAppTest.waitDialog();
		// Fields are set on the event thread. A null entry skips its field so that it keeps the
		// dialog's default, as the sequence tests do for their second field.
		EventQueue.invokeAndWait(() -> {
			List<JTextComponent> l = fields(d.getContentPane());
			for (int i = 0; i < texts.length; i++)
				if (texts[i] != null)
					l.get(i).setText(texts[i]);
			// Only the second list of the dialog, at index 1, is changed, so the first list keeps
			// the row the dialog selected.
			if (value >= 0)
				all(d.getContentPane(), JList.class).get(1).setSelectedIndex(value);
		});
		// OK may open a message box: clicked later so that the test is not blocked
		EventQueue.invokeLater(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		// Returns once the event thread has handled the OK click queued above. When that click
		// opens a modal message box, Swing keeps dispatching events under it, so this call still
		// returns and the caller can read and close the box with closeMessage.
		EventQueue.invokeAndWait(() -> {
		});
		// Returned so that callers can check its title, or check that it is still showing after a
		// refused entry.
		return d;
	}

	/** Attend la boîte de message ouverte par-dessus les boîtes de l'outil, puis la ferme */
	static String closeMessage() throws Exception {
		// Polls up to 100 times with 100 ms pauses, about 10 seconds in all, and returns null if
		// no option pane shows up.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && MainAppTest.find(((JDialog) w).getContentPane(), JOptionPane.class) != null) {
					JOptionPane pane = MainAppTest.find(((JDialog) w).getContentPane(), JOptionPane.class);
					// Setting the pane's value to OK_OPTION closes the dialog built around it. The
					// empty call that follows waits for that close to be handled before the
					// message is read.
					EventQueue.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
					EventQueue.invokeAndWait(() -> {
					});
					return pane.getMessage().toString();
				}
			Thread.sleep(100);
		}
		return null;
	}

	/** Ajoute les objets à la figure et la recalcule, dans le fil de Swing qui la dessine */
	static void add(Figure f, CElementBase... els) throws Exception {
		// With no element given, this only recomputes the figure, which setFormula and several
		// tests rely on after changing an object in place.
		EventQueue.invokeAndWait(() -> {
			for (CElementBase e : els)
				f.objects.add(e);
			f.objects.updateAll();
		});
	}

	static CCalculComplexe complexCalc(Figure f, String name, String formula) throws Exception {
		// The formula is parsed over its whole length, from position 0 to length - 1.
		CCalculComplexe c = new CCalculComplexe(f.objects, null, false, name, formula,
				CCalculBase.create(formula, f.objects, 0, formula.length() - 1, null));
		add(f, c);
		return c;
	}

	static CVariableBornee variable(Figure f, String name, double value) throws Exception {
		CVariableBornee k = new CVariableBornee(f.objects, null, false);
		k.setName(name);
		// The value is assigned directly, so no bounds are given to the variable.
		k.value = value;
		add(f, k);
		return k;
	}

	/** Change la formule de c et recalcule la figure */
	static void setFormula(Figure f, CCalculComplexe c, String formula) throws Exception {
		// Replaces the calculation in place, so objects built on c, such as a modulus, follow it
		// once updateAll has run.
		c.calculation = CCalculBase.create(formula, f.objects, 0, formula.length() - 1, null);
		add(f);
	}

	static CCommentaire comment(Figure f) {
		// A black-on-white comment object, used to place a non-complex object first in the figure.
		return new CCommentaire(f.objects, null, false, Color.BLACK, 10, 10, 0, 0, false, null, 12, 1, true, Color.WHITE,
				"text", 0, 0);
	}

	@Test
	public void moduleToolMeasuresTheModulusOfTheChosenComplex() throws Exception {
		Figure f = MainAppTest.newFigure();
		// With the comment at index 0 and z at index 1, the modulus created by OK lands at index
		// 2.
		add(f, comment(f));
		CCalculComplexe z = complexCalc(f, "z", "3+4*i");
		fill("menuCreerModule", "m");
		CModule m = (CModule) f.objects.get(2);
		assertEquals("m", m.getName());
		// |3+4i| = sqrt(9+16) = 5. After the change, |-5+12i| = sqrt(25+144) = 13.
		assertEquals(5, m.getValue(), 1e-12);
		setFormula(f, z, "-5+12*i");
		assertEquals(13, m.getValue(), 1e-12);
	}

	@Test
	public void imaginaryPartToolTakesTheImaginaryPart() throws Exception {
		Figure f = MainAppTest.newFigure();
		CCalculComplexe z = complexCalc(f, "z", "(1+2*i)*(3+i)");
		JDialog d = fill("menuCreerPartieImaginaire", "b");
		assertEquals(MainApp.getMessage("menuCreerPartieImaginaire"), d.getTitle());
		CPartieImaginaire b = (CPartieImaginaire) f.objects.get(1);
		// (1+2i)(3+i) = 3 + i + 6i - 2 = 1 + 7i, so the imaginary part is 7.
		assertEquals(7, b.getValue(), 1e-12);
		setFormula(f, z, "2-3*i");
		assertEquals(-3, b.getValue(), 1e-12);
	}

	@Test
	public void existenceTestToolIsOneWhenTheValueExists() throws Exception {
		Figure f = MainAppTest.newFigure();
		CCalculComplexe z = complexCalc(f, "z", "1+i");
		fill("menuCreerTestExistence", "t");
		CTestExistence t = (CTestExistence) f.objects.get(1);
		assertEquals(1, t.getValue(), 0);
		// i - i is zero, so the division gives no value and the existence test drops to 0.
		setFormula(f, z, "1/(i-i)");
		assertEquals(0, t.getValue(), 0);
	}

	@Test
	public void sumToolAddsTheTermsOverTheIndex() throws Exception {
		Figure f = MainAppTest.newFigure();
		variable(f, "k", 2);
		realCalc(f, "c", "k*k");
		// The fields get the name s and the bounds 1 and 3, so the sum of k*k is 1 + 4 + 9 = 14.
		fill("menuCreerSomme", 1, "s", "1", "3");
		CSomme s = (CSomme) f.objects.get(2);
		assertEquals(14, s.getValue(), 1e-12);
	}

	@Test
	public void productToolMultipliesTheTermsOverTheIndex() throws Exception {
		Figure f = MainAppTest.newFigure();
		CVariableBornee k = variable(f, "k", 2);
		realCalc(f, "c", "k");
		fill("menuCreerProduit", 1, "p", "1", "5");
		CProduit p = (CProduit) f.objects.get(2);
		// 1 × 2 × 3 × 4 × 5 = 120.
		assertEquals(120, p.getValue(), 1e-9);
		// The index takes back its value
		assertEquals(2, k.value, 0);
	}

	@Test
	public void complexFunctionToolParsesAComplexFormula() throws Exception {
		Figure f = MainAppTest.newFigure();
		// The three fields get the name, the variable and the formula, and the variable is kept in
		// the expression field.
		fill("menuCreerFonctionComplexe", "f", "z", "z*z+i");
		CFoncComplexe fz = (CFoncComplexe) f.objects.get(0);
		assertEquals("f", fz.getName());
		assertEquals("z", fz.expression);
		CCalculComplexe c = complexCalc(f, "c", "f(1+i)");
		DoubleResult r = new DoubleResult();
		c.getComplexValue(r);
		// f(1+i) = (1+i)² + i = 2i + i = 3i.
		assertEquals(0, r.real, 1e-12);
		assertEquals(3, r.imag, 1e-12);
	}

	@Test
	public void complexFunctionsOfTwoAndThreeVariables() throws Exception {
		Figure f = MainAppTest.newFigure();
		// The null entry keeps the default of the fourth field, which is left unused by the
		// two-variable dialog.
		fill("menuCreerFonctionComplexe2Var", "g", "x", "y", null, "x*y+i");
		CFoncComplexeNVar g = (CFoncComplexeNVar) f.objects.get(0);
		assertEquals(2, g.variableNames.length);
		fill("menuCreerFonctionComplexe3Var", "h", "x", "y", "t", "x+y*t");
		CFoncComplexeNVar h = (CFoncComplexeNVar) f.objects.get(1);
		assertEquals("t", h.variableNames[2]);
		CCalculComplexe c = complexCalc(f, "c", "g(2,i)+h(1,i,i)");
		DoubleResult r = new DoubleResult();
		c.getComplexValue(r);
		// g(2,i) = 2i + i = 3i and h(1,i,i) = 1 + i·i = 0, so the sum is 3i.
		assertEquals(0, r.real, 1e-12);
		assertEquals(3, r.imag, 1e-12);
	}

	@Test
	public void sequenceToolBuildsAComplexRecurrentSequence() throws Exception {
		Figure f = MainAppTest.newFigure();
		fill("menuCreerFonctionComplexe2Var", "g", "n", "u", null, "u*i");
		// The first term is 1 and 4 is the count of terms. The function g is the only one in the
		// figure and is not chosen through a field.
		fill("menuCreerSuiteRecurrenteComplexe2", "u", null, "1", "4");
		CSuiteRecComplexe2 u = (CSuiteRecComplexe2) f.objects.get(1);
		assertTrue(u.valid);
		CCalculComplexe c = complexCalc(f, "c", "u(3)");
		DoubleResult r = new DoubleResult();
		c.getComplexValue(r);
		// Each step multiplies by i, so the terms are 1, i, -1, -i and u(3) = -i.
		assertEquals(0, r.real, 1e-12);
		assertEquals(-1, r.imag, 1e-12);
	}

	@Test
	public void sequence3ToolBuildsAComplexSequenceOfOrderThree() throws Exception {
		Figure f = MainAppTest.newFigure();
		fill("menuCreerFonctionComplexe3Var", "g", "n", "a", "b", "a+b");
		fill("menuCreerSuiteRecurrenteComplexe3", "u", "1", "i", "5");
		CSuiteRecComplexe3 u = (CSuiteRecComplexe3) f.objects.get(1);
		assertTrue(u.valid);
		CCalculComplexe c = complexCalc(f, "c", "u(4)");
		DoubleResult r = new DoubleResult();
		c.getComplexValue(r);
		assertEquals(2, r.real, 1e-12);
		// With a first term of 1 and a second of i, adding the two previous terms gives 1, i, 1+i,
		// 1+2i, 2+3i, so u(4) = 2 + 3i.
		assertEquals(3, r.imag, 1e-12);
	}

	static CPointBaseEnt point(Figure f, double x, double y) throws Exception {
		CPointBaseEnt p = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "", 13, 0, false, x, y);
		add(f, p);
		return p;
	}

	@Test
	public void recurrenceGraphToolDrawsTheWebOfARealSequence() throws Exception {
		Figure f = MainAppTest.newFigure();
		// The frame has its origin at pixel (100,300) and units of 100 px, with J above O, so y
		// grows upward on screen.
		CRepere r = new CRepere(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, "R", point(f, 100, 300),
				point(f, 200, 300), point(f, 100, 200), 0, 0, 1, 1);
		add(f, r);
		CFonc half = new CFonc(f.objects, null, false, "h", "x", "", CCalculBase.parse("x/2", f.objects, 0, 2, new String[] { "x" }));
		add(f, half);
		// With first term 1 and 3 terms, halving gives 1, 0.5 and 0.25. The first term is kept so
		// that it can be changed later.
		CValeurAssocieeAVariable first = new CValeurAssocieeAVariable(f.objects, 1);
		add(f, new CSuiteRec(f.objects, null, false, "u", half, new CValeurAssocieeAVariable(f.objects, 3), first));
		fill("menuCreerGrapheSuiteRecurrenteReelle");
		// Three points, the frame, h and u take indices 0 to 5, so the graph is at index 6.
		CGrapheSuiteRec g = (CGrapheSuiteRec) f.objects.get(6);
		// (1 ; 0), (1 ; 0.5), (0.5 ; 0.5), (0.5 ; 0.25), (0.25 ; 0.25)
		assertEquals(0, g.distanceTo(200, 275, false), 1e-9);
		// (175,250) lies on the horizontal step from (200,250) to (150,250), that is from x = 1 to
		// x = 0.5 at y = 0.5.
		assertEquals(0, g.distanceTo(175, 250, false), 1e-9);
		// (150,260) lies on the vertical step from (0.5;0.5) down to (0.5;0.25), that is from
		// pixel y 250 to 275.
		assertEquals(0, g.distanceTo(150, 260, false), 1e-9);
		// (125,285) is 10 px below the last horizontal step, which runs at pixel y 275 from x 150
		// to 125.
		assertEquals(10, g.distanceTo(125, 285, false), 1e-9);
		// With a first term of 2, the first vertical step runs from (300,300) to (300,200),
		// through (300,250).
		first.setConstant(2);
		add(f);
		assertEquals(0, g.distanceTo(300, 250, false), 1e-9);
	}

	@Test
	public void maximumMinimumToolFindsTheExtremumAbscissa() throws Exception {
		Figure f = MainAppTest.newFigure();
		// Positions 0 to 6 cover the seven characters of the formula.
		CFonc fx = new CFonc(f.objects, null, false, "f", "x", "", CCalculBase.parse("x*(2-x)", f.objects, 0, 6, new String[] { "x" }));
		add(f, fx);
		MainAppTest.click("maximumMinimumDlg0", false);
		JOptionPane pane = MainAppTest.find(MainAppTest.waitDialog().getContentPane(), JOptionPane.class);
		// Answers the first option pane with the minimum choice, which opens the tool's dialog.
		EventQueue.invokeAndWait(() -> pane.setValue(MainApp.getMessage("extremumMin")));
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			List<JTextComponent> l = fields(d.getContentPane());
			l.get(0).setText("m");
			l.get(1).setText("-1");
			l.get(2).setText("0.5");
			// The fields receive the name m, the bounds -1 and 0.5 and 0.000001. x(2-x) rises on
			// that interval because 2 - 2x > 0 for x < 1, so the minimum is at the left end -1,
			// where f is -3.
			l.get(3).setText("0.000001");
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		CMaxFonc m = (CMaxFonc) f.objects.get(1);
		// The minimum comes back as a CMinFonc, and the cast to CMaxFonc shows that it is one.
		assertTrue(m instanceof CMinFonc);
		assertEquals(-1, m.getValue(), 1e-5);
	}

	@Test
	public void argumentToolMeasuresTheArgumentAndNotThatOfZero() throws Exception {
		Figure f = MainAppTest.newFigure();
		CCalculComplexe z = complexCalc(f, "z", "-1+i");
		JDialog d = fill("menuCreerArgument", "a");
		assertEquals(MainApp.getMessage("menuCreerArgument"), d.getTitle());
		CArgument a = (CArgument) f.objects.get(1);
		// -1+i lies in the second quadrant, so its argument is 3π/4. -2i points straight down,
		// which gives -π/2.
		assertEquals(3 * Math.PI / 4, a.getValue(), 1e-12);
		setFormula(f, z, "-2*i");
		assertEquals(-Math.PI / 2, a.getValue(), 1e-12);
		setFormula(f, z, "0*i");
		// Zero has no argument, so the object becomes invalid.
		assertFalse(a.valid);
	}

	static CCalcul realCalc(Figure f, String name, String formula) throws Exception {
		// Unlike complexCalc, the formula is parsed as a real calculation.
		CCalcul c = new CCalcul(f.objects, null, false, name, formula,
				CCalculBase.parse(formula, f.objects, 0, formula.length() - 1, null));
		add(f, c);
		return c;
	}

	@Test
	public void equivalenceTestToolComparesTheSimplifiedFormulas() throws Exception {
		Figure f = MainAppTest.newFigure();
		CVariableBornee k = variable(f, "k", 2);
		realCalc(f, "a", "2*(3*k)+0");
		CCalcul b = realCalc(f, "b", "6*k");
		add(f);
		MainAppTest.click("menuCreerTestEquivalence", false);
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			fields(d.getContentPane()).get(0).setText("t");
			all(d.getContentPane(), JList.class).get(0).setSelectedIndex(1);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		CTestEquivalence t = (CTestEquivalence) f.objects.get(3);
		// 2*(3*k)+0 and 6*k reduce to the same formula, so the test gives 1. After b becomes 5*k
		// it gives 0, and k keeps its value 2.
		assertEquals(1, t.getValue(), 0);
		// Positions 0 to 2 cover "5*k".
		b.calculation = CCalculBase.parse("5*k", f.objects, 0, 2, null);
		add(f);
		assertEquals(0, t.getValue(), 0);
		assertEquals(2, k.value, 0);
	}

	@Test
	public void toolsWithoutTheirObjectsAreRefusedWithTheirMessage() throws Exception {
		Figure f = MainAppTest.newFigure();
		// A comment has the nature bits of the complex values, but is none
		add(f, comment(f));
		MainAppTest.click("menuCreerModule", false);
		// The same text that unavailable builds: the general refusal and the reason, joined by a
		// newline.
		assertEquals(MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage("messagePasDeComplexe"),
				closeMessage());
		MainAppTest.click("menuCreerSomme", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage("messagePasDeVariable"),
				closeMessage());
	}

	@Test
	public void aTakenNameOrAWrongFormulaKeepsTheDialogOpen() throws Exception {
		Figure f = MainAppTest.newFigure();
		complexCalc(f, "z", "1+i");
		// z is already the name of the complex value, so the name is refused with ch20 and the
		// dialog stays open.
		JDialog d = fill("menuCreerModule", "z");
		assertEquals(MainApp.getMessage("ch20"), closeMessage());
		assertTrue(d.isShowing());
		MainAppTest.closeDialog(d);
		// "w*+1" cannot be parsed, which gives ch5.
		JDialog d2 = fill("menuCreerFonctionComplexe", "g", "w", "w*+1");
		assertEquals(MainApp.getMessage("ch5"), closeMessage());
		assertTrue(d2.isShowing());
		MainAppTest.closeDialog(d2);
		// x and X count as the same variable, as the two-variable test also shows, which gives
		// ch1.
		JDialog d3 = fill("menuCreerFonctionComplexe3Var", "h", "x", "y", "X", "x+y");
		assertEquals(MainApp.getMessage("ch1"), closeMessage());
		MainAppTest.closeDialog(d3);
		// Only z remains, so no refused dialog added an object.
		assertEquals(1, f.objects.size());
	}

	@Test
	public void theNewObjectsAreSavedAndReadBack() throws Exception {
		Figure f = MainAppTest.newFigure();
		CCalculComplexe z = complexCalc(f, "z", "1+i");
		fill("menuCreerArgument", "a");
		CCalcul c = realCalc(f, "c", "2*(3*a)");
		realCalc(f, "d", "6*a");
		add(f);
		MainAppTest.click("menuCreerTestEquivalence", false);
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			fields(d.getContentPane()).get(0).setText("t");
			all(d.getContentPane(), JList.class).get(0).setSelectedIndex(1);
			all(d.getContentPane(), JList.class).get(1).setSelectedIndex(2);
		});
		// Clicked later, as in fill, so that a message box cannot block the test thread.
		EventQueue.invokeLater(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		EventQueue.invokeAndWait(() -> {
		});
		fill("menuCreerFonctionComplexe3Var", "g", "n", "p", "q", "p*q");
		fill("menuCreerSuiteRecurrenteComplexe3", "u", "2", "i", "4");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The figure's document is written to memory and then read into a new CMathGrafDoc.
		try (DataWriterStream w = new DataWriterStream(out)) {
			f.document.write(w);
		}
		CMathGrafDoc doc = new CMathGrafDoc(app);
		try (DataReaderStream in = new DataReaderStream(new ByteArrayInputStream(out.toByteArray()))) {
			doc.read(in);
		}
		// The values of the document read back are only computed after updateAll.
		doc.objects.updateAll();
		// z, a, c, d, t, g and u make seven objects, and a is arg(1+i) = π/4.
		assertEquals(7, doc.objects.size());
		assertEquals(Math.PI / 4, ((CArgument) doc.objects.get(1)).getValue(), 1e-12);
		assertEquals(1, ((CTestEquivalence) doc.objects.get(4)).getValue(), 0);
		assertEquals(c.getName(), ((CTestEquivalence) doc.objects.get(4)).first.getName());
		CSuiteRecComplexe3 u = (CSuiteRecComplexe3) doc.objects.get(6);
		assertEquals("i", u.secondValue.getExpression());
		assertTrue(u.valid);
		assertTrue(z.valid);
	}

	/** Le message de la boîte ouverte par l'item key quand l'outil n'est pas disponible */
	static String refusal(String key) throws Exception {
		// Clicking a tool whose objects are missing opens only a message box, whose text is
		// returned.
		MainAppTest.click(key, false);
		return closeMessage();
	}

	static String unavailable(String reasonKey) {
		// Builds the text expected from refusal: the general message, a newline, then the reason
		// looked up by reasonKey.
		return MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage(reasonKey);
	}

	@Test
	public void function2VarToolDefinesARealFunctionOfTwoVariables() throws Exception {
		Figure f = MainAppTest.newFigure();
		fill("menuCreerFonction2Var", "g", "x", "y", "x*y");
		CFoncNVar g = (CFoncNVar) f.objects.get(0);
		assertEquals("g", g.getName());
		// g(2,3) = 2 × 3 = 6 and g(-1,4) = -4.
		assertEquals(6, realCalc(f, "c", "g(2,3)").getValue(), 1e-12);
		assertEquals(-4, realCalc(f, "d", "g(-1,4)").getValue(), 1e-12);
	}

	@Test
	public void function2VarToolRefusesTheSameVariableTwiceAndAWrongFormula() throws Exception {
		Figure f = MainAppTest.newFigure();
		JDialog d = fill("menuCreerFonction2Var", "g", "x", "X", "x*X");
		// x and X are refused as the same variable with ch1, and "x*+y" is refused with ch5.
		// Neither dialog creates an object.
		assertEquals(MainApp.getMessage("ch1"), closeMessage());
		assertTrue(d.isShowing());
		MainAppTest.closeDialog(d);
		JDialog d2 = fill("menuCreerFonction2Var", "g", "x", "y", "x*+y");
		assertEquals(MainApp.getMessage("ch5"), closeMessage());
		MainAppTest.closeDialog(d2);
		assertEquals(0, f.objects.size());
	}

	@Test
	public void variableToolMakesTheIndexOfASum() throws Exception {
		Figure f = MainAppTest.newFigure();
		// The fields receive k, 0, 10, 1 and 3. The checks below show that 3 becomes the value and
		// 10 the upper bound.
		fill("menuCreerVariable", "k", "0", "10", "1", "3");
		CVariableBornee k = (CVariableBornee) f.objects.get(0);
		assertEquals(3, k.getValue(), 0);
		assertEquals(10, k.maxValue, 0);
		realCalc(f, "c", "k^2");
		realCalc(f, "r", "2*k");
		JDialog d = fill("menuCreerSomme", 1, "s", "1", "4");
		// Only the variable can be the index
		assertEquals(1, all(d.getContentPane(), JList.class).get(0).getModel().getSize());
		// 1 + 4 + 9 + 16 = 30, and k is back to 3 afterward.
		assertEquals(30, ((CSomme) f.objects.get(3)).getValue(), 1e-12);
		assertEquals(3, k.getValue(), 0);
	}

	@Test
	public void variableToolRefusesBoundsInTheWrongOrder() throws Exception {
		Figure f = MainAppTest.newFigure();
		// A lower bound of 10 above an upper bound of 0 gives variableDlg8, and an empty name
		// gives ch19.
		JDialog d = fill("menuCreerVariable", "k", "10", "0", "1", "3");
		assertEquals(MainApp.getMessage("variableDlg8"), closeMessage());
		MainAppTest.closeDialog(d);
		JDialog d2 = fill("menuCreerVariable", "", "0", "10", "1", "3");
		assertEquals(MainApp.getMessage("ch19"), closeMessage());
		MainAppTest.closeDialog(d2);
		assertEquals(0, f.objects.size());
	}

	@Test
	public void aHiddenVariableIsNoIndex() throws Exception {
		Figure f = MainAppTest.newFigure();
		// The third argument true makes this variable one that the product tool does not accept as
		// an index.
		CVariableBornee k = new CVariableBornee(f.objects, null, true);
		k.setName("k");
		add(f, k);
		complexCalc(f, "c", "k+i");
		assertEquals(unavailable("messagePasDeVariable"), refusal("menuCreerProduit"));
	}

	@Test
	public void locusByAVariableOfTheVariableToolGoesFromItsLowerToItsUpperBound() throws Exception {
		Figure f = MainAppTest.newFigure();
		fill("menuCreerVariable", "k", "0", "10", "1", "3");
		CVariableBornee k = (CVariableBornee) f.objects.get(0);
		CPointBaseEnt o = point(f, 100, 150);
		CPointBaseEnt a = point(f, 110, 150);
		// The homothety has centre o and ratio k, so the image of a is (100 + 10k, 150). With k
		// from 0 to 10 it moves from (100,150) to (200,150).
		CHomothetie h = new CHomothetie(f.objects, null, false, o,
				new CValeurAssocieeAVariable(f.objects, new CResultatValeur(f.objects, k)));
		add(f, h, new CPointImage(f.objects, null, false, Color.black, 13, 0, a, h));
		MainAppTest.click("menuCreerLieuParVariable", false);
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		// (130,150) is the image point at the current k = 3, 100 + 3 × 10.
		MainAppTest.clickAt(f, 130, 150, false);
		JDialog d2 = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> MainAppTest.okButton(d2.getContentPane()).doClick());
		EventQueue.invokeAndWait(() -> {
		});
		// k, o, a, h and the image take indices 0 to 4, so the locus is at index 5.
		CLieuParVariable l = (CLieuParVariable) f.objects.get(5);
		// M goes from O (k = 0) to (200 ; 150) (k = 10): both ends are on the locus
		assertTrue(l.distanceTo(100, 150, false) >= 0);
		assertTrue(l.distanceTo(200, 150, false) >= 0);
		// Building the locus leaves k at 3.
		assertEquals(3, k.getValue(), 0);
	}

	@Test
	public void integralToolIntegratesTheChosenFunction() throws Exception {
		Figure f = MainAppTest.newFigure();
		add(f, new CFonc(f.objects, null, false, "f", "x", "", CCalculBase.parse("x^2", f.objects, 0, 2, new String[] { "x" })));
		// The fields receive the name and the bounds. The integral of x² is 3³/3 = 9 from 0 to 3
		// and (8 - 1)/3 = 7/3 from 1 to 2.
		fill("menuCreerIntegrale", "I", "0", "3");
		fill("menuCreerIntegrale", "J", "1", "2");
		assertEquals(9, ((CIntegrale) f.objects.get(1)).getValue(), 1e-9);
		assertEquals(7 / 3.0, ((CIntegrale) f.objects.get(2)).getValue(), 1e-9);
	}

	@Test
	public void integralToolRefusesAWrongBound() throws Exception {
		Figure f = MainAppTest.newFigure();
		add(f, new CFonc(f.objects, null, false, "f", "x", "", CCalculBase.parse("x", f.objects, 0, 0, new String[] { "x" })));
		// The upper bound "3+" cannot be parsed, which gives ch5.
		JDialog d = fill("menuCreerIntegrale", "I", "0", "3+");
		assertEquals(MainApp.getMessage("ch5"), closeMessage());
		assertTrue(d.isShowing());
		MainAppTest.closeDialog(d);
		assertEquals(1, f.objects.size());
	}

	@Test
	public void realSequenceToolFollowsAFunctionOfTheIndexAndOfThePreviousTerm() throws Exception {
		Figure f = MainAppTest.newFigure();
		fill("menuCreerFonction2Var", "h", "n", "u", "u/2+n");
		// Each term is the previous one halved plus the previous index: 1, 0.5, 1.25, 2.625,
		// 4.3125.
		fill("menuCreerSuiteRecurrenteReelle2", "u", null, "1", "5");
		assertTrue(((CSuiteRec2) f.objects.get(1)).valid);
		assertEquals(1.25, realCalc(f, "a", "u(2)").getValue(), 1e-12);
		assertEquals(4.3125, realCalc(f, "b", "u(4)").getValue(), 1e-12);
	}

	@Test
	public void sequence3ToolAddsTheTwoPreviousTerms() throws Exception {
		Figure f = MainAppTest.newFigure();
		fill("menuCreerFonction3Var", "g", "n", "a", "b", "a+b");
		// Starting from 1 and 2 and adding the two previous terms gives 1, 2, 3, 5, 8, 13, so F(5)
		// = 13.
		fill("menuCreerSuiteRecurrenteReelle3", "F", "1", "2", "10");
		assertEquals(13, realCalc(f, "c", "F(5)").getValue(), 1e-12);
	}

	@Test
	public void complexSequenceToolIteratesAComplexFunction() throws Exception {
		Figure f = MainAppTest.newFigure();
		fill("menuCreerFonctionComplexe", "f", "z", "z*i");
		// Multiplying by i each step gives 1, i, -1, -i, so v(3) = -i.
		fill("menuCreerSuiteRecurrenteComplexe", "v", null, "1", "5");
		assertTrue(((CSuiteRecComplexe) f.objects.get(1)).valid);
		DoubleResult r = new DoubleResult();
		complexCalc(f, "c", "v(3)").getComplexValue(r);
		assertEquals(0, r.real, 1e-12);
		assertEquals(-1, r.imag, 1e-12);
	}

	@Test
	public void sequenceDialogsRefuseATooSmallCountOrAWrongFirstTerm() throws Exception {
		Figure f = MainAppTest.newFigure();
		fill("menuCreerFonction2Var", "h", "n", "u", "u+n");
		// A count of 1 is refused with ch71, and a first term of "1+" is refused with ch5.
		JDialog d = fill("menuCreerSuiteRecurrenteReelle2", "u", null, "1", "1");
		assertEquals(MainApp.getMessage("ch71"), closeMessage());
		MainAppTest.closeDialog(d);
		fill("menuCreerFonctionComplexe", "f", "z", "z*i");
		JDialog d2 = fill("menuCreerSuiteRecurrenteComplexe", "v", null, "1+", "5");
		assertEquals(MainApp.getMessage("ch5"), closeMessage());
		MainAppTest.closeDialog(d2);
		// Only the two functions remain.
		assertEquals(2, f.objects.size());
	}

	@Test
	public void complexGraphToolMarksTheTermsInTheFrame() throws Exception {
		Figure f = MainAppTest.newFigure();
		// Same frame as the real web test: origin (100,300) and 100 px units with y upward.
		add(f, new CRepere(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, "R", point(f, 100, 300),
				point(f, 200, 300), point(f, 100, 200), 0, 0, 1, 1));
		fill("menuCreerFonctionComplexe", "f", "z", "z*i");
		fill("menuCreerSuiteRecurrenteComplexe", "v", null, "1", "3");
		fill("menuCreerGrapheSuiteRecurrente");
		// Three points, the frame, f and v take indices 0 to 5, so the graph is at index 6.
		CGrapheSuiteRecComplexe g = (CGrapheSuiteRecComplexe) f.objects.get(6);
		// 1, i, -1
		assertEquals(0, g.distanceTo(200, 300, false), 1e-9);
		assertEquals(0, g.distanceTo(100, 200, false), 1e-9);
		assertEquals(0, g.distanceTo(0, 300, false), 1e-9);
	}

	@Test
	public void theGraphToolsNameTheMissingSequence() throws Exception {
		Figure f = MainAppTest.newFigure();
		add(f, new CRepere(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, "R", point(f, 100, 300),
				point(f, 200, 300), point(f, 100, 200), 0, 0, 1, 1));
		// With no sequence, each graph tool gives the reason that matches its own kind, real or
		// complex.
		assertEquals(unavailable("messagePasDeSuite"), refusal("menuCreerGrapheSuiteRecurrenteReelle"));
		assertEquals(unavailable("messagePasDeSuiteComplexe"), refusal("menuCreerGrapheSuiteRecurrente"));
	}
}
