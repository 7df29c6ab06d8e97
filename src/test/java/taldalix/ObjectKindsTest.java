/*
 * Checks tools that accept or reject objects according to their kind or type. Each test builds
 * objects directly or through menu items, then opens a tool and checks one of three results: the
 * unavailability message, the entries of the tool's lists, or the object it created. The
 * application is the one started by MainAppTest, and helpers from MacroToolsTest,
 * CalculationToolsTest and ModifyObjectTest are reused. fill and rowsThenOk put texts into a
 * dialog's fields in order and press OK. valuesAfterPoints builds points of several kinds before
 * values of several kinds, so that filtered lists can be compared exactly.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import app.dialog.FormulaEditorDialog;
import app.drawing.LineStyle;
import objets.CBarycentre;
import objets.CCalcul;
import objets.CCalculBase;
import objets.CDeriveePartielle;
import objets.CDroiteAB;
import objets.CEditeurFormule;
import objets.CFonc;
import objets.CGrapheSuiteRec;
import objets.CGrapheSuiteRecComplexe;
import objets.CImage;
import objets.CIntDroiteDroite;
import objets.CNoeudPondere;
import objets.CPointDansRepere;
import objets.CRepere;
import objets.CSuiteRec;
import objets.CValeurAssocieeAVariable;
import objets.CHomothetie;
import objets.CPointBaseEnt;
import objets.CValeurAffichee;

/**
 * Les outils qui distinguent les objets par leur nature ou leur type (masques de bits), lancés par
 * leurs menus (même programme que MainAppTest).
 */
public class ObjectKindsTest {

	/**
	 * A local alias of MainAppTest.app, set once the shared window exists.
	 */
	static MainApp app;

	@BeforeClass
	public static void start() throws Exception {
		if (MainAppTest.app == null)
			MainAppTest.start();
		app = MainAppTest.app;
	}

	@After
	public void closeFigures() throws Exception {
		EventQueue.invokeAndWait(() -> app.setDefaultTool());
		new MainAppTest().closeFigures();
	}

	/** Remplit les zones de texte de la boîte qui s'ouvre, dans l'ordre, puis OK */
	static void fill(String... texts) throws Exception {
		// The texts go into the dialog's text components in the order MacroToolsTest.texts returns
		// them; passing more texts than there are fields fails with an index error.
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			List<JTextComponent> t = MacroToolsTest.texts(d.getContentPane(), new Vector<JTextComponent>());
			for (int i = 0; i < texts.length; i++)
				t.get(i).setText(texts[i]);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
	}

	static String unavailable(String key) {
		// A tool that is unavailable for a given reason shows the generic message, a newline, then
		// the message of key.
		return MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage(key);
	}

	@Test
	public void derivativeOfARealFunctionIsARealFunctionOfTheSameVariable() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuCreerFonction", false);
		// Creates the real function f(x) = x^3 through its menu; its derivative is then created
		// under the name d.
		fill("f", "x", "x^3");
		MainAppTest.click("menuCreerDeriveePartielle", false);
		fill("d");
		CDeriveePartielle d = (CDeriveePartielle) MacroToolsTest.last(f);
		// The derivative must have the type bitmask of a real function, compared as a long.
		assertEquals(4194304L, d.getType());
		assertEquals("x", d.expression);
		// d(x) = 3x², so d(2) = 3 × 4 = 12.
		assertEquals(12, CCalculBase.parse("d(2)", f.objects, 0, 3, null).evaluate(false), 1e-9);
	}

	@Test
	public void linesAreNotTakenForMacros() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = MacroToolsTest.point(f, "A", 100, 100);
		MacroToolsTest.appearance(f, a);
		// The half-plane tool needs a line, and the figure has only the point A, so the tool
		// reports that no line is available.
		MainAppTest.click("menuDemiPlan", false);
		assertEquals(unavailable("messagePasDeDroite"), MacroToolsTest.message());
		// The horizontal line is drawn through A at (100, 100); the later click at (200, 100),
		// made with the default tool, lies on that line.
		MainAppTest.click("menuCreerDroiteHorizontale", true);
		MainAppTest.clickAt(f, 100, 100, true);
		EventQueue.invokeAndWait(() -> app.setDefaultTool());
		MainAppTest.clickAt(f, 200, 100, true);
		// A is hidden before the macro runs; the launch dialog must list a single macro, and
		// running it leaves A unmasked.
		a.hide();
		MainAppTest.click("menuLancerMacro", false);
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			assertEquals(1, MainAppTest.find(d.getContentPane(), JList.class).getModel().getSize());
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		assertFalse(a.masked);
	}

	@Test
	public void aValueDisplayIsNotTakenForAFrame() throws Exception {
		Figure f = MainAppTest.newFigure();
		CCalcul c = new CCalcul(f.objects, null, false, "c", "2", CCalculBase.parse("2", f.objects, 0, 0, null));
		f.objects.add(c);
		// The figure contains a value display but no frame, so the line-by-equation tool reports
		// that no frame is available.
		f.objects.add(new CValeurAffichee(f.objects, null, false, Color.black, 100, 100, 0, 0, false, null, 13, 0, false,
				Color.white, c, "c = ", "", 2, 0, 0));
		f.objects.updateAll();
		MainAppTest.click("droiteParEquationDlg1", false);
		assertEquals(unavailable("messagePasDeRepere"), MacroToolsTest.message());
	}

	@Test
	public void aPictureOrATransformationIsNotTakenForAFunction() throws Exception {
		Figure f = MainAppTest.newFigure();
		// The figure holds an image, a point and a homothety but no function, so the derivative
		// tool shows only the generic message, without a reason.
		f.objects.add(new CImage(f.objects, null, false, Color.black, 100, 100, 0, 0, false, null, 13, 0, false,
				Color.white, (byte) 0, new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), 0, 0));
		CPointBaseEnt o = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "O", 13, 0, false, 200, 150);
		f.objects.add(o);
		f.objects.add(new CHomothetie(f.objects, null, false, o, new CValeurAssocieeAVariable(f.objects, 2)));
		f.objects.updateAll();
		MainAppTest.click("menuCreerDeriveePartielle", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible"), MacroToolsTest.message());
	}

	@Test
	public void aBrokenLineIsNotTakenForAFunction() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuCreerLigneBrisee", true);
		// The last vertex (300, 100) is clicked twice, as the broken line is drawn with the tool.
		for (int[] p : new int[][] { { 100, 100 }, { 200, 150 }, { 300, 100 }, { 300, 100 } })
			MainAppTest.clickAt(f, p[0], p[1], true);
		CalculationToolsTest.fill("menuCreerFonction", "f", "x", "x^2");
		MainAppTest.click("menuCreerIntegrale", false);
		JDialog d = MainAppTest.waitDialog();
		// Only the function f is offered for the integral; the broken line is not listed.
		assertEquals(1, MainAppTest.find(d.getContentPane(), JList.class).getModel().getSize());
		MainAppTest.closeDialog(d);
	}

	@Test
	public void doubleClickOnAFormulaEditorOpensItsDialog() throws Exception {
		Figure f = MainAppTest.newFigure();
		CCalcul k = new CCalcul(f.objects, null, false, "k", "2", CCalculBase.parse("2", f.objects, 0, 0, null));
		CEditeurFormule ed = new CEditeurFormule(f.objects, null, false, Color.red, 100, 100, 13, Color.white, k);
		ed.displayName = "k =";
		EventQueue.invokeAndWait(() -> {
			f.objects.add(k);
			f.objects.add(ed);
			f.objects.updateAll();
			app.setDefaultTool();
		});
		// The double click lands 3 pixels inside the left edge of the editor's bounds, at their
		// vertical middle, so it hits the editor.
		ModifyObjectTest.doubleClickAt(f, ed.bounds.x + 3, ed.bounds.y + ed.bounds.height / 2);
		JDialog d = MainAppTest.waitDialog();
		assertTrue(d instanceof FormulaEditorDialog);
		MainAppTest.closeDialog(d);
	}

	/**
	 * Repère R d'origine (100, 300) et d'unité 100 pixels ; puis un point du repère, un barycentre et
	 * l'intersection de deux droites, de natures 16, 8 et 2 ; puis les valeurs de mêmes types : un
	 * calcul a, une suite réelle u (de la fonction h) et une suite complexe w (de la fonction k).
	 */
	static Figure valuesAfterPoints() throws Exception {
		// O(100, 300), I(200, 300) and J(100, 200) give a frame R whose unit is 100 pixels, with
		// the y axis pointing up on screen.
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt o = CalculationToolsTest.point(f, 100, 300), i = CalculationToolsTest.point(f, 200, 300),
				j = CalculationToolsTest.point(f, 100, 200);
		CRepere r = new CRepere(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, "R", o, i, j, 0, 0, 1, 1);
		ArrayList<CNoeudPondere> nodes = new ArrayList<>();
		nodes.add(new CNoeudPondere(f.objects, i, new CValeurAssocieeAVariable(f.objects, 1)));
		nodes.add(new CNoeudPondere(f.objects, j, new CValeurAssocieeAVariable(f.objects, 1)));
		// The lines OI and IJ meet at I, which gives the intersection point K.
		CDroiteAB oi = new CDroiteAB(f.objects, null, false, Color.black, false, 0, 0, false, "", 13, LineStyle.DEFAULT, o, i);
		CDroiteAB ij = new CDroiteAB(f.objects, null, false, Color.black, false, 0, 0, false, "", 13, LineStyle.DEFAULT, i, j);
		// h(x) = x/2 is the real function that the real sequence u iterates.
		CFonc h = new CFonc(f.objects, null, false, "h", "x", "", CCalculBase.parse("x/2", f.objects, 0, 2, new String[] { "x" }));
		CalculationToolsTest.add(f, r,
				new CPointDansRepere(f.objects, null, false, Color.black, false, 0, 0, false, "P", 13, 0, false, r,
						new CValeurAssocieeAVariable(f.objects, 2), new CValeurAssocieeAVariable(f.objects, 1)),
				new CBarycentre(f.objects, null, false, Color.black, false, 0, 0, false, "G", 2, 2, nodes, false), oi, ij,
				new CIntDroiteDroite(f.objects, null, false, Color.black, false, 0, 0, false, "K", 2, 2, oi, ij, false));
		CalculationToolsTest.realCalc(f, "a", "2");
		CalculationToolsTest.add(f, h, new CSuiteRec(f.objects, null, false, "u", h, new CValeurAssocieeAVariable(f.objects, 3),
				new CValeurAssocieeAVariable(f.objects, 1)));
		// Creates the complex function k(z) = z·i + 1 and the complex sequence w through their
		// menus; the null entry leaves its field untouched.
		CalculationToolsTest.fill("menuCreerFonctionComplexe", "k", "z", "z*i+1");
		CalculationToolsTest.fill("menuCreerSuiteRecurrenteComplexe", "w", null, "0", "5");
		return f;
	}

	/** Les lignes des listes de la boîte de l'item key, dont les champs reçoivent texts, puis OK */
	static List<List<Object>> rowsThenOk(String key, String... texts) throws Exception {
		// The k-th text goes to the k-th field found by CalculationToolsTest.fields, and each list
		// is copied before OK, while the dialog still shows it.
		MainAppTest.click(key, false);
		JDialog d = MainAppTest.waitDialog();
		List<List<Object>> rows = new Vector<List<Object>>();
		EventQueue.invokeAndWait(() -> {
			for (int k = 0; k < texts.length; k++)
				CalculationToolsTest.fields(d.getContentPane()).get(k).setText(texts[k]);
			for (JList<?> l : CalculationToolsTest.all(d.getContentPane(), JList.class)) {
				List<Object> r = new Vector<Object>();
				for (int k = 0; k < l.getModel().getSize(); k++)
					r.add(l.getModel().getElementAt(k));
				rows.add(r);
			}
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		// The empty task waits until the object created by OK has been added.
		EventQueue.invokeAndWait(() -> {
		});
		return rows;
	}

	@Test
	public void theComplexGraphListsOnlyComplexSequences() throws Exception {
		Figure f = valuesAfterPoints();
		// Among all the values only the complex sequence w is listed, and among the objects only
		// the frame R.
		assertEquals(List.of(List.of("w"), List.of("R")), rowsThenOk("menuCreerGrapheSuiteRecurrente"));
		CGrapheSuiteRecComplexe g = (CGrapheSuiteRecComplexe) MacroToolsTest.last(f);
		// 0, 1, 1+i, i, 0
		for (int[] p : new int[][] { { 100, 300 }, { 200, 300 }, { 200, 200 }, { 100, 200 } })
			assertEquals(0, g.distanceTo(p[0], p[1], false), 1e-9);
	}

	@Test
	public void theRealGraphListsOnlyRealSequences() throws Exception {
		Figure f = valuesAfterPoints();
		// (200, 275) is the middle of the segment from (1 ; 0) to (1 ; 0.5), that is from pixel
		// (200, 300) to (200, 250), and it lies on the graph of u.
		assertEquals(List.of(List.of("u"), List.of("R")), rowsThenOk("menuCreerGrapheSuiteRecurrenteReelle"));
		// (1 ; 0), (1 ; 0.5)
		assertEquals(0, ((CGrapheSuiteRec) MacroToolsTest.last(f)).distanceTo(200, 275, false), 1e-9);
	}

	@Test
	public void theEquivalenceTestListsOnlyCalculationsAndFunctions() throws Exception {
		Figure f = valuesAfterPoints();
		List<Object> formulas = List.of("a", "h", "k");
		// Both lists offer the calculation a and the functions h and k, but no sequence; the field
		// names the new test t.
		assertEquals(List.of(formulas, formulas), rowsThenOk("menuCreerTestEquivalence", "t"));
		assertEquals("t", MacroToolsTest.last(f).getName());
	}
}
