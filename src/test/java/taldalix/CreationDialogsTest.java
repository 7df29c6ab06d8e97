/*
 * Tests for the creation dialogs that the menus open, run against the one MainApp that MainAppTest
 * starts. Each test opens a new figure, picks a menu item and clicks in the figure where needed.
 * It then types into the dialog's text fields through fillOk and checks the object that was
 * appended to the figure's list. The refusal tests check three things: the error message text,
 * that the dialog is still showing, and that the number of objects is unchanged. After each test
 * the tool is ended and every internal frame is disposed on the event thread, and the shared error
 * log must then be empty.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import app.drawing.LineStyle;
import objets.CDroiteAB;
import objets.CMacroModificationVariable;
import objets.CMesureCoefficientDirecteur;
import objets.CPointBaseEnt;
import objets.CPointDansRepere;
import objets.CPointImage;
import objets.CRepere;
import objets.CSimilitude;
import objets.CVariableBornee;

/**
 * Boîtes de création de la première version que rien n'ouvrait : point par ses coordonnées,
 * image par une similitude, macro de modification d'une variable et coefficient directeur d'une
 * droite dans un repère, lancés par leurs menus (même programme que MainAppTest).
 */
public class CreationDialogsTest {

	/**
	 * Shared application, copied from MainAppTest so that every test class drives the same running
	 * program.
	 */
	static MainApp app;

	@BeforeClass
	public static void start() throws Exception {
		// Starts the program only when no earlier test class has started it, so the classes can
		// run in any order.
		if (MainAppTest.app == null)
			MainAppTest.start();
		app = MainAppTest.app;
	}

	@After
	public void closeFigures() throws Exception {
		// Swing components are touched only on the event thread, so the cleanup runs there and
		// this thread waits for it.
		EventQueue.invokeAndWait(() -> {
			app.endTool();
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		// Errors that MainAppTest collected during the test fail it here, and their text becomes
		// the failure message.
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	/** Remplit les champs de la boîte ouverte (null : inchangé) puis clique OK sans attendre */
	static JDialog fillOk(String... texts) throws Exception {
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			// Fields are matched by position, so texts[i] goes to the i-th text component found in
			// the content pane.
			List<JTextComponent> l = CalculationToolsTest.fields(d.getContentPane());
			for (int i = 0; i < texts.length; i++)
				if (texts[i] != null)
					l.get(i).setText(texts[i]);
		});
		// The click is queued with invokeLater so that this thread is not blocked if OK opens a
		// modal message box. The empty invokeAndWait that follows waits until the events queued
		// before it have run.
		EventQueue.invokeLater(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		EventQueue.invokeAndWait(() -> {
		});
		return d;
	}

	/** Repère O(100, 200), I(150, 200), J(100, 150) d'unités 1 en abscisse et 2 en ordonnée */
	static CRepere frame(Figure f) throws Exception {
		// Delegates to the shared frame helper with index 0, which builds the frame described
		// above.
		return MeasureToolsTest.frame(f, 0);
	}

	@Test
	public void pointByCoordinatesIsPlacedInTheFrame() throws Exception {
		Figure f = MainAppTest.newFigure();
		CRepere r = frame(f);
		MainAppTest.click("menuCreerPointParCoordonnees", false);
		// Traced through the frame: x = 100 + 2 × 50 = 200, and y = 200 − (−1) × 25 = 225, since
		// 50 pixels make 2 ordinate units.
		fillOk("2", "-1");
		CPointDansRepere p = (CPointDansRepere) MeasureToolsTest.last(f);
		assertSame(r, p.repere);
		assertEquals(200, p.x, 1e-9);
		assertEquals(225, p.y, 1e-9);
	}

	@Test
	public void pointByCoordinatesRefusesAWrongFormula() throws Exception {
		Figure f = MainAppTest.newFigure();
		frame(f);
		MainAppTest.click("menuCreerPointParCoordonnees", false);
		// "2+" is an incomplete formula, so OK has to show an error and leave the dialog open.
		JDialog d = fillOk("2+", "-1");
		assertEquals(MainApp.getMessage("ch5"), CalculationToolsTest.closeMessage());
		assertTrue(d.isShowing());
		MainAppTest.closeDialog(d);
		// Only the four objects that frame(f) created remain; the refused point was not added.
		assertEquals(4, f.objects.size());
	}

	@Test
	public void similitudeImageIsTurnedAndScaledAboutTheCentre() throws Exception {
		Figure f = MainAppTest.newFigure();
		MeasureToolsTest.point(f, "O", 100, 200);
		MeasureToolsTest.point(f, "A", 150, 200);
		MainAppTest.click("menuImageParSimilitude", true);
		MainAppTest.clickAt(f, 100, 200, false);
		// With angle pi/2 and ratio 2 about O(100, 200), A's offset (50, 0) becomes (0, −100),
		// which puts the image at (100, 100).
		fillOk("pi/2", "2");
		MainAppTest.clickAt(f, 150, 200, true);
		CPointImage m = (CPointImage) MeasureToolsTest.last(f);
		// The similitude sits at index 2, after O and A and before its image point.
		assertTrue(f.objects.get(2) instanceof CSimilitude);
		assertEquals(100, m.x, 1e-9);
		assertEquals(100, m.y, 1e-9);
	}

	@Test
	public void similitudeRefusesARatioOfZero() throws Exception {
		Figure f = MainAppTest.newFigure();
		MeasureToolsTest.point(f, "O", 100, 200);
		MainAppTest.click("menuImageParSimilitude", true);
		MainAppTest.clickAt(f, 100, 200, false);
		// A ratio of 0 is refused, so O stays the only object.
		JDialog d = fillOk("pi/2", "0");
		assertEquals(MainApp.getMessage("ch10"), CalculationToolsTest.closeMessage());
		assertTrue(d.isShowing());
		MainAppTest.closeDialog(d);
		assertEquals(1, f.objects.size());
	}

	@Test
	public void modificationMacroSetsItsVariableWhenRun() throws Exception {
		Figure f = MainAppTest.newFigure();
		CVariableBornee[] k = new CVariableBornee[1];
		// The one-slot array is an out parameter: homothety stores the variable it creates in
		// k[0].
		CPointImage m = MacroToolsTest.homothety(f, k);
		MainAppTest.click("menuCreerMacroModificationVariable", true);
		MainAppTest.clickAt(f, 300, 50, false);
		// Fields in order: name, an unchanged second field, minimum −1, maximum 10, step 0.5 and
		// the value 3 that the macro sets.
		fillOk("Set", null, "-1", "10", "0.5", "3");
		CMacroModificationVariable mod = (CMacroModificationVariable) MeasureToolsTest.last(f);
		assertSame(k[0], mod.variable);
		// The default tool is switched on so that the next click runs the macro instead of placing
		// another one.
		EventQueue.invokeAndWait(() -> app.setDefaultTool());
		// Clicks 2 pixels inside the macro's bounds so that the click lands on it.
		MainAppTest.clickAt(f, mod.bounds.x + 2, mod.bounds.y + 2, true);
		assertEquals(3, k[0].getValue(), 1e-9);
		assertEquals(-1, k[0].minValue, 1e-9);
		assertEquals(10, k[0].maxValue, 1e-9);
		assertEquals(0.5, k[0].step, 1e-9);
		assertTrue(k[0].getShortDescription().endsWith(" [-1 ; 10] (0.5)"));
		assertEquals(250, m.x, 1e-9);
	}

	@Test
	public void modificationMacroRefusesAnEmptyName() throws Exception {
		Figure f = MainAppTest.newFigure();
		MacroToolsTest.homothety(f, new CVariableBornee[1]);
		MainAppTest.click("menuCreerMacroModificationVariable", true);
		MainAppTest.clickAt(f, 300, 50, false);
		// An empty name is refused; the 5 objects that homothety created stay as they were.
		JDialog d = fillOk("", null, "0", "10", "1", "3");
		assertEquals(MainApp.getMessage("ch115"), CalculationToolsTest.closeMessage());
		assertTrue(d.isShowing());
		MainAppTest.closeDialog(d);
		assertEquals(5, f.objects.size());
	}

	/** Droite (OP) du repère, P de coordonnées (2 ; 1) */
	static CPointBaseEnt line(Figure f, CRepere r) throws Exception {
		// P at (200, 175) in the frame is ((200 − 100)/50 ; (200 − 175)/25) = (2 ; 1).
		CPointBaseEnt p = MeasureToolsTest.point(f, "P", 200, 175);
		// Line through the frame origin and P. It is added on the event thread and then recomputed
		// before anyone reads it.
		CDroiteAB d = new CDroiteAB(f.objects, null, false, Color.black, false, 0, 0, false, "d", 13, LineStyle.DEFAULT, r.origin, p);
		MeasureToolsTest.edt(() -> {
			f.objects.add(d);
			f.objects.updateAll();
		});
		return p;
	}

	@Test
	public void slopeOfTheClickedLineIsMeasuredInTheFrame() throws Exception {
		Figure f = MainAppTest.newFigure();
		CRepere r = frame(f);
		CPointBaseEnt p = line(f, r);
		MainAppTest.click("menuMesureCoefficientDirecteur", true);
		// (300, 150) lies on line (OP): from (100, 200) the pixel slope is −25/100, so at x = 300
		// the line is at y = 150.
		MainAppTest.clickAt(f, 300, 150, false);
		fillOk("m");
		CMesureCoefficientDirecteur m = (CMesureCoefficientDirecteur) MeasureToolsTest.last(f);
		assertEquals("m", m.getName());
		assertSame(r, m.repere);
		// Rise 1 over run 2 gives the slope 0.5.
		assertEquals(0.5, m.getValue(), 1e-9);
		// P (2 ; 2) : coefficient 1
		MeasureToolsTest.edt(() -> {
			// (200, 150) is (2 ; 2) in the frame, so the measure must follow the move to 1.
			p.setPosition(200, 150);
			f.objects.updateAll();
		});
		assertEquals(1, m.getValue(), 1e-9);
	}

	@Test
	public void slopeRefusesAnInvalidName() throws Exception {
		Figure f = MainAppTest.newFigure();
		line(f, frame(f));
		MainAppTest.click("menuMesureCoefficientDirecteur", true);
		MainAppTest.clickAt(f, 300, 150, false);
		JDialog d = fillOk("");
		assertEquals(MainApp.getMessage("ch19"), CalculationToolsTest.closeMessage());
		assertTrue(d.isShowing());
		MainAppTest.closeDialog(d);
		// Six objects: the frame's four, P and the line; the unnamed measure was not added.
		assertEquals(6, f.objects.size());
	}
}
