/*
 * Exercises angle marks, unit length, measures, linked texts and values, coordinate frames,
 * graduations, formula editors and cursors, mostly through menu tools and simulated clicks in the
 * application shared with MainAppTest. Helpers add points and frames on the event thread through
 * edt, read and close message boxes, find buttons by message key and fields by type, and fill in
 * the cursor dialog. Tests check the objects appended to the figure's list and their values,
 * including after a point is moved. They also check the messages shown for refused input and a
 * write-then-read round trip of the document. closeFigures ends the current tool before disposing
 * the frames, then checks that no errors were recorded.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import app.drawing.DoubleResult;
import app.drawing.LineStyle;
import objets.CAbscisseOrigineRep;
import objets.CCalcul;
import objets.CCalculBase;
import objets.CCommentaire;
import objets.CEditeurFormule;
import objets.CElementBase;
import objets.CLieuDiscretParVariable;
import objets.CLongueur;
import objets.CMarqueAngleGeometrique;
import objets.CMarqueAngleOriente;
import objets.CMesureAbscisse;
import objets.CPointLieDroite;
import objets.CMesureAffixe;
import objets.CMesureAngleOriente;
import objets.CMesureX;
import objets.CPointBaseEnt;
import objets.CRepere;
import objets.CUniteyRep;
import objets.CValeurAffichee;

/**
 * Marques d'angle, textes et valeurs liés, repères, unités et mesures, lancés par leurs menus.
 */
public class MeasureToolsTest {

	/**
	 * Shared application instance, copied from MainAppTest.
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
		EventQueue.invokeAndWait(() -> {
			// Any tool a test left half way is ended before the frames go.
			app.endTool();
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	/** Change la figure dans le fil de Swing, qui la dessine */
	static void edt(Runnable r) throws Exception {
		// invokeAndWait throws if it is called from the event thread itself, so r runs directly
		// there.
		if (EventQueue.isDispatchThread())
			r.run();
		else
			EventQueue.invokeAndWait(r);
	}

	static CPointBaseEnt point(Figure f, String name, double x, double y) throws Exception {
		CPointBaseEnt p = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, name, 13, 0, false, x, y);
		edt(() -> {
			f.objects.add(p);
			f.objects.updateAll();
		});
		return p;
	}

	/** Repère d'origine O(100, 200), I(150, 200), J(100, 150), l'origine ayant pour coordonnées (ox, 0) */
	static CRepere frame(Figure f, double ox) throws Exception {
		CRepere r = new CRepere(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, "R", point(f, "O", 100, 200),
				point(f, "I", 150, 200), point(f, "J", 100, 150), ox, 0, 1, 2);
		edt(() -> {
			f.objects.add(r);
			f.objects.updateAll();
		});
		return r;
	}

	static CElementBase last(Figure f) {
		return f.objects.get(f.objects.size() - 1);
	}

	/** Ferme le message affiché et en renvoie le texte */
	static Object closeMessage() throws Exception {
		// Returns the JOptionPane message as an Object, so it can be compared with a String
		// through assertEquals.
		JDialog d = MainAppTest.waitDialog();
		Object m = MainAppTest.find(d.getContentPane(), JOptionPane.class).getMessage();
		MainAppTest.closeDialog(d);
		return m;
	}

	/** La boîte ouverte autre que d */
	static JDialog waitOtherDialog(JDialog d) throws Exception {
		// Polls up to 100 times, 100 ms apart, for any showing JDialog other than d, and fails
		// after about 10 seconds.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w != d && w.isShowing())
					return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	/** Le bouton de texte getMessage(key) de la boîte d */
	static AbstractButton button(java.awt.Container c, String key) {
		// Depth-first search that returns the first button whose text equals the message for key,
		// or null.
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof AbstractButton && MainApp.getMessage(key).equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof java.awt.Container && button((java.awt.Container) child, key) != null)
				return button((java.awt.Container) child, key);
		}
		return null;
	}

	/** Les champs de type t de la boîte d, dans l'ordre */
	static <T extends java.awt.Component> java.util.List<T> all(java.awt.Container c, Class<T> t, java.util.List<T> found) {
		// Unlike a walk that stops at matches, this one also descends into matching components.
		for (java.awt.Component child : c.getComponents()) {
			if (t.isInstance(child))
				found.add(t.cast(child));
			if (child instanceof java.awt.Container)
				all((java.awt.Container) child, t, found);
		}
		return found;
	}

	/** Remplit min, max et nom de la boîte du curseur ; integer : valeurs entières */
	static JDialog cursorDialog(String min, String max, String name, boolean integer) throws Exception {
		// The first two value fields get the minimum and the maximum. OK is not clicked, so the
		// caller can change more before validating.
		app.dialog.CursorDialog d = (app.dialog.CursorDialog) MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			java.util.List<app.dialog.ValueField> f = all(d.getContentPane(), app.dialog.ValueField.class, new java.util.ArrayList<>());
			f.get(0).setText(min);
			f.get(1).setText(max);
			d.nameField.setText(name);
			d.integerCheck.setSelected(integer);
		});
		return d;
	}

	/** Tape text dans le premier champ de la boîte ouverte puis valide */
	static void fillAndOk(String text) throws Exception {
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			// null leaves the dialog's default text in place.
			if (text != null)
				MainAppTest.find(d.getContentPane(), JTextComponent.class).setText(text);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
	}

	@Test
	public void angleMarksAreBuiltOnThreeClickedPoints() throws Exception {
		Figure f = MainAppTest.newFigure();
		// A(200, 100), B(100, 100) and C(100, 200) form a right angle at B, the second click,
		// which is the mark's centre.
		point(f, "A", 200, 100);
		point(f, "B", 100, 100);
		point(f, "C", 100, 200);
		MainAppTest.click("menuCreerMarqueAngleNonOriente", true);
		MainAppTest.clickAt(f, 200, 100, true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 100, 200, true);
		CMarqueAngleGeometrique m = (CMarqueAngleGeometrique) last(f);
		assertTrue(m.valid);
		assertEquals(100, m.centerX, 1e-9);
		assertEquals(Math.PI / 2, Math.abs(m.startVector.angleTo(m.endVector)), 1e-9);
		MainAppTest.click("menuCreerMarqueAngleOrienteSensDirect", true);
		MainAppTest.clickAt(f, 100, 200, true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 200, 100, true);
		CMarqueAngleOriente o = (CMarqueAngleOriente) last(f);
		assertTrue(o.valid);
		// The figure holds three points and two marks.
		assertEquals(5, f.objects.size());
	}

	@Test
	public void unitLengthThenLengthMeasuredWithIt() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 100, 100);
		point(f, "B", 150, 100);
		CPointBaseEnt c = point(f, "", 100, 250);
		MainAppTest.click("menuCreerLongueurUnite", true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 150, 100, true);
		// The unit is AB, 50 pixels long.
		assertSame(last(f), f.objects.unit);
		assertEquals(50, f.objects.unit.getValue(), 1e-9);
		MainAppTest.click("menuMesureLongueur", true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 100, 250, true);
		// Index 4 follows A, B, C and the unit; C lies 150 pixels from A, so AC = 150/50 = 3.
		CLongueur l = (CLongueur) f.objects.get(4);
		assertEquals(3, l.getValue(), 1e-9);
		// The tool names the unnamed point C and names the length after both ends.
		assertEquals("AC", l.getName());
		assertEquals("C", c.getName());
		assertSame(l, ((CValeurAffichee) last(f)).valueSource);
		// Le point C s'éloigne : la mesure suit
		edt(() -> {
			c.setPosition(100, 300);
			f.objects.updateDependents(c, false, f.context);
		});
		// C moved to (100, 300) lies 200 pixels from A, so AC = 200/50 = 4.
		assertEquals(4, l.getValue(), 1e-9);
	}

	@Test
	public void frameValuesAndAbscissaMeasure() throws Exception {
		Figure f = MainAppTest.newFigure();
		CRepere r = frame(f, 3);
		MainAppTest.click("menuAbscisseOrigine", false);
		fillAndOk("xo");
		CAbscisseOrigineRep xo = (CAbscisseOrigineRep) last(f);
		assertSame(r, xo.frame);
		assertEquals(3, xo.getValue(), 1e-9);
		MainAppTest.click("menuUnitey", false);
		fillAndOk("uy");
		// The y unit is the 2 passed to the frame.
		assertEquals(2, ((CUniteyRep) last(f)).getValue(), 1e-9);
		point(f, "M", 200, 120);
		MainAppTest.click("menuMesureAbscisseDansRepere", true);
		MainAppTest.clickAt(f, 200, 120, false);
		fillAndOk("xM");
		CMesureX x = (CMesureX) last(f);
		assertEquals("xM", x.getName());
		// The abscissa of M is (200 − 100)/50 + 3 = 5.
		assertEquals(5, x.getValue(), 1e-9);
	}

	@Test
	public void linkedCommentAndValueFollowTheirPoint() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		point(f, "B", 200, 100);
		edt(() -> {
			// The unit is set directly, so the value tool has a measure to show.
			f.objects.unit = new CLongueur(f.objects, null, false, "u", a, (CPointBaseEnt) f.objects.get(1));
			f.objects.add(f.objects.unit);
			f.objects.updateAll();
		});
		MainAppTest.click("liePoint", true);
		MainAppTest.clickAt(f, 100, 100, false);
		fillAndOk("Hello");
		CCommentaire com = (CCommentaire) last(f);
		assertEquals("Hello", com.text);
		assertSame(a, com.linkedPoint);
		// Le second item « lié à un point » du menu Créer est l'affichage de valeur
		EventQueue.invokeAndWait(() -> {
			// Every item whose action is ShowLinkedValueAction is clicked.
			for (int i = 0; i < app.createMenus.getItemCount(); i++)
				if (app.createMenus.getItem(i).getAction() instanceof ui.actions.ShowLinkedValueAction)
					app.createMenus.getItem(i).doClick();
		});
		MainAppTest.clickAt(f, 200, 100, false);
		// The defaults are kept; the value shown is the unit, and it is placed at B's x of 200.
		fillAndOk(null);
		CValeurAffichee v = (CValeurAffichee) last(f);
		assertSame(f.objects.unit, v.valueSource);
		assertEquals(200, v.xPos, 1e-9);
	}

	@Test
	public void toolsRefuseMissingObjectsAndCoincidentPoints() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuMesureLongueur", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage("messagePasDeLongueurUnite"),
				closeMessage());
		MainAppTest.click("menuAbscisseOrigine", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible") + "\n" + MainApp.getMessage("messagePasDeRepere"),
				closeMessage());
		point(f, "A", 100, 100);
		point(f, "B", 150, 100);
		MainAppTest.click("menuCreerLongueurUnite", true);
		MainAppTest.clickAt(f, 100, 100, true);
		// The second click falls on the first point, so the points coincide.
		MainAppTest.clickAt(f, 100, 100, false);
		assertEquals(MainApp.getMessage("messagePointsConfondus"), closeMessage());
		assertNull(f.objects.unit);
		assertEquals(2, f.objects.size());
		// Une marque d'angle dont le sommet est confondu avec le premier point
		EventQueue.invokeAndWait(() -> app.endTool());
		MainAppTest.click("menuCreerMarqueAngleNonOriente", true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 150, 100, false);
		assertEquals(MainApp.getMessage("messagePointsConfondus"), closeMessage());
		assertEquals(2, f.objects.size());
		// Trois points alignés ne font pas un repère : les points créés pour lui sont retirés
		EventQueue.invokeAndWait(() -> app.endTool());
		MainAppTest.click("menuCreerRepere", true);
		MainAppTest.clickAt(f, 100, 300, true);
		MainAppTest.clickAt(f, 150, 300, true);
		MainAppTest.clickAt(f, 200, 300, false);
		assertEquals(MainApp.getMessage("messageAxesParalleles"), closeMessage());
		EventQueue.invokeAndWait(() -> {
		});
		// Only A and B remain, once the pending events have run.
		assertEquals(2, f.objects.size());
	}

	@Test
	public void trigonometricGraduationsAreMultiplesOfHalfPi() throws Exception {
		Figure f = MainAppTest.newFigure();
		frame(f, 0);
		// The graduation dialog is modal, so it opens with invokeLater while fillAndOk waits for
		// it.
		EventQueue.invokeLater(() -> new app.dialog.GraduationDialog(app, true).setVisible(true));
		fillAndOk("4");
		CLieuDiscretParVariable gx = (CLieuDiscretParVariable) f.objects.get(f.objects.size() - 3);
		// A tick lies within 0.5 pixel of 3π/2 units from O. At 5π/2 units, distanceTo returns −1,
		// which the test takes as no tick there.
		assertEquals(0, gx.distanceTo(100 + 50 * 3 * Math.PI / 2, 200, false), 0.5);
		assertEquals(-1, gx.distanceTo(100 + 50 * 5 * Math.PI / 2, 200, false), 0);
	}

	@Test
	public void abscissaAngleAndAffixMeasures() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 100, 100);
		point(f, "B", 150, 100);
		CPointBaseEnt m = point(f, "M", 250, 100);
		MainAppTest.click("menuMesureAbscisse", true);
		for (int x : new int[] { 100, 150, 250 })
			MainAppTest.clickAt(f, x, 100, true);
		CMesureAbscisse xm = (CMesureAbscisse) f.objects.get(3);
		// With A as origin and B as unit, M has abscissa (250 − 100)/50 = 3, and after the move to
		// x 75 it is −25/50 = −0.5.
		assertEquals(3, xm.getValue(), 1e-9);
		edt(() -> {
			m.setPosition(75, 100);
			f.objects.updateDependents(m, false, f.context);
		});
		assertEquals(-0.5, xm.getValue(), 1e-9);
		point(f, "C", 150, 0);
		MainAppTest.click("menuMesureAngleOriente", true);
		MainAppTest.clickAt(f, 150, 100, true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 150, 0, true);
		// Taking y as pointing up, AB = (50, 0) and AC = (50, 100), so the angle from B to C at A
		// is atan2(100, 50). Clicking in the reverse order below gives its opposite.
		CMesureAngleOriente a = (CMesureAngleOriente) f.objects.get(f.objects.size() - 2);
		assertEquals(Math.atan2(100, 50), a.getValue(), 1e-9);
		MainAppTest.click("menuMesureAngleOriente", true);
		MainAppTest.clickAt(f, 150, 0, true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 150, 100, true);
		assertEquals(-Math.atan2(100, 50), ((CMesureAngleOriente) f.objects.get(f.objects.size() - 2)).getValue(), 1e-9);
		frame(f, 3);
		point(f, "N", 200, 120);
		MainAppTest.click("menuMesureAffixe", true);
		MainAppTest.clickAt(f, 200, 120, true);
		CMesureAffixe z = (CMesureAffixe) last(f);
		DoubleResult r = new DoubleResult();
		z.getComplexValue(r);
		// N has real part (200 − 100)/50 + 3 = 5 and imaginary part (200 − 120)/50 · 2 = 3.2.
		assertEquals(5, r.real, 1e-9);
		assertEquals(3.2, r.imag, 1e-9);
		assertEquals("zN", z.getName());
	}

	@Test
	public void abscissaOfAPointOffTheLineIsRefused() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 100, 100);
		point(f, "B", 150, 100);
		point(f, "M", 250, 150);
		MainAppTest.click("menuMesureAbscisse", true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 150, 100, true);
		MainAppTest.clickAt(f, 250, 150, false);
		assertEquals(MainApp.getMessage("messagePointsNonAlignes"), closeMessage());
		// Only the three points remain.
		assertEquals(3, f.objects.size());
	}

	@Test
	public void coordinateFrameOnCreatedPointsThenModified() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuCreerRepere", true);
		MainAppTest.clickAt(f, 100, 200, true);
		MainAppTest.clickAt(f, 150, 200, true);
		MainAppTest.clickAt(f, 100, 150, false);
		// The first dialog sets the origin's abscissa to 2.
		fillAndOk("2");
		CRepere r = (CRepere) f.objects.get(3);
		// Graduations de pas 0,5 en abscisses (20 de chaque côté de l'origine)
		fillAndOk("0.5");
		assertEquals(16, f.objects.size());
		CLieuDiscretParVariable gx = (CLieuDiscretParVariable) f.objects.get(13);
		assertTrue(gx.valid);
		// A step of 0.5 unit is 25 pixels, so 3 steps is x = 175. The last object has a tick 3
		// units of 50 pixels above O.
		assertEquals(0, gx.distanceTo(100 + 3 * 25, 200, false), 1e-9);
		assertEquals(0, ((CLieuDiscretParVariable) last(f)).distanceTo(100, 200 - 3 * 50, false), 1e-9);
		assertEquals(2, r.originAbscissa, 1e-9);
		assertEquals(1, r.unitY, 1e-9);
		assertEquals(150, r.yPoint.y, 1e-9);
		point(f, "M", 200, 200);
		CMesureX x = new CMesureX(f.objects, null, false, r, (CPointBaseEnt) last(f), "xM");
		edt(() -> {
			f.objects.add(x);
			f.objects.updateAll();
		});
		// M at (200, 200) has abscissa 100/50 + 2 = 4, and it becomes 2 − 1 = 1 once the origin's
		// abscissa is set to −1.
		assertEquals(4, x.getValue(), 1e-9);
		MainAppTest.click("menuModifierRepere", false);
		JDialog d = MainAppTest.waitDialog();
		// The edit dialog is modal, so it is opened with invokeLater and found with
		// waitOtherDialog.
		EventQueue.invokeLater(() -> button(d.getContentPane(), "btnModifier").doClick());
		JDialog edit = waitOtherDialog(d);
		EventQueue.invokeAndWait(() -> {
			MainAppTest.find(edit.getContentPane(), JTextComponent.class).setText("-1");
			MainAppTest.okButton(edit.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		assertEquals(-1, r.originAbscissa, 1e-9);
		assertEquals(1, x.getValue(), 1e-9);
		// The list dialog stays open after the edit and is closed here.
		MainAppTest.closeDialog(d);
	}

	@Test
	public void formulaEditorChangesTheFormulaOfItsCalculation() throws Exception {
		Figure f = MainAppTest.newFigure();
		CCalcul a = new CCalcul(f.objects, null, false, "a", "2", CCalculBase.parse("2", f.objects, 0, 0, null));
		edt(() -> {
			f.objects.add(a);
			f.objects.updateAll();
		});
		MainAppTest.click("editeurFormuleDlg1", true);
		MainAppTest.clickAt(f, 100, 100, false);
		fillAndOk("x =");
		CEditeurFormule ed = (CEditeurFormule) last(f);
		assertSame(a, ed.editedCalcul);
		assertEquals("x =", ed.displayName);
		assertSame(f.canvas, ed.textField.getParent());
		assertEquals("2", ed.textField.getText());
		EventQueue.invokeAndWait(() -> {
			ed.textField.setText("3+4");
			// Posting an action event applies the field's text, giving 3 + 4 = 7.
			ed.textField.postActionEvent();
		});
		assertEquals(7, a.getValue(), 1e-9);
		// invokeLater is used because the error box for "3+" is modal.
		EventQueue.invokeLater(() -> {
			ed.textField.setText("3+");
			ed.textField.postActionEvent();
		});
		assertEquals(MainApp.getMessage("ch5"), closeMessage());
		assertEquals(7, a.getValue(), 1e-9);
		// The rejected formula leaves both the value and the formula text unchanged.
		assertEquals("3+4", a.formula);
	}

	@Test
	public void cursorsGiveTheValueOfTheirKnob() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 100, 300);
		MainAppTest.click("menuCreerCurseur", true);
		MainAppTest.clickAt(f, 100, 300, false);
		// Bounds 2 to 12, named c, not integer-valued.
		JDialog d = cursorDialog("2", "12", "c", false);
		EventQueue.invokeAndWait(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		EventQueue.invokeAndWait(() -> {
		});
		assertEquals(15, f.objects.size());
		CCalcul c = (CCalcul) f.objects.get(13);
		assertEquals("c", c.getName());
		assertEquals(7, c.getValue(), 1e-9);
		CPointLieDroite knob = (CPointLieDroite) f.objects.get(11);
		// The default value 7 is the middle of 2 to 12, with the knob at x 175.
		assertEquals(175, knob.x, 1e-9);
		edt(() -> {
			knob.setAbscissa(0.25);
			f.objects.updateDependents(knob, false, f.context);
		});
		// A knob abscissa of 0.25 gives 2 + 0.25 · 10 = 4.5.
		assertEquals(4.5, c.getValue(), 1e-9);
		assertSame(c, ((CValeurAffichee) last(f)).valueSource);
		// Curseur entier vertical : la valeur est arrondie
		point(f, "B", 300, 300);
		MainAppTest.click("menuCreerCurseur", true);
		MainAppTest.clickAt(f, 300, 300, false);
		JDialog e = cursorDialog("0", "3", "n", true);
		EventQueue.invokeAndWait(() -> {
			((app.dialog.CursorDialog) e).logRadio.setSelected(true);
			MainAppTest.okButton(e.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		CCalcul n = (CCalcul) f.objects.get(f.objects.size() - 2);
		assertEquals("n", n.getName());
		assertEquals(2, n.getValue(), 1e-9);
		// Value 2 out of the range 0 to 3, over 150 pixels, puts the linked point at 300 − 100 =
		// 200.
		assertEquals(300 - 150 * 2 / 3.0, ((CValeurAffichee) last(f)).linkedPoint.y, 1e-9);
	}

	@Test
	public void cursorRefusesEqualBoundsAndCancelKeepsTheFigure() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 100, 300);
		MainAppTest.click("menuCreerCurseur", true);
		MainAppTest.clickAt(f, 100, 300, false);
		JDialog d = cursorDialog("1", "1", "c", false);
		// invokeLater is used because the refusal message for equal bounds is modal.
		EventQueue.invokeLater(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		JDialog m = waitOtherDialog(d);
		assertEquals(MainApp.getMessage("ch71"), MainAppTest.find(m.getContentPane(), JOptionPane.class).getMessage());
		MainAppTest.closeDialog(m);
		EventQueue.invokeAndWait(() -> button(d.getContentPane(), "btnCancel").doClick());
		EventQueue.invokeAndWait(() -> {
		});
		// After Cancel, only A remains.
		assertEquals(1, f.objects.size());
	}

	@Test
	public void measuresAndFormulaEditorAreSavedWithTheFigure() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 200), b = point(f, "B", 150, 200), c = point(f, "C", 100, 150);
		CRepere r = frame(f, 1);
		CCalcul k = new CCalcul(f.objects, null, false, "k", "2", CCalculBase.parse("2", f.objects, 0, 0, null));
		CEditeurFormule ed = new CEditeurFormule(f.objects, null, false, Color.red, 10, 20, 13, Color.white, k);
		ed.displayName = "k =";
		ed.customOption = true;
		ed.columnCount = 7;
		edt(() -> {
			f.objects.addAll(java.util.List.of(k, ed, new CMesureAbscisse(f.objects, null, false, "x", a, b, c),
					new CMesureAngleOriente(f.objects, null, false, "w", b, a, c), new CMesureAffixe(f.objects, null, false, r, b, "z")));
			f.objects.updateAll();
		});
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try (io.DataWriterStream w = new io.DataWriterStream(out)) {
			// The whole document is written, then read back into a new CMathGrafDoc below.
			f.document.write(w);
		}
		objets.CMathGrafDoc doc = new objets.CMathGrafDoc(app);
		try (io.DataReaderStream in = new io.DataReaderStream(new java.io.ByteArrayInputStream(out.toByteArray()))) {
			doc.read(in);
		}
		objets.CListeObjets l = doc.objects;
		// The reloaded objects are recomputed on the event thread before they are checked.
		edt(() -> l.updateAll());
		int n = l.size();
		// Counted from the end of the list: k, the editor, the abscissa, the angle and the affix.
		CEditeurFormule ed2 = (CEditeurFormule) l.get(n - 4);
		assertSame(l.get(n - 5), ed2.editedCalcul);
		assertEquals("k =", ed2.displayName);
		assertEquals(7, ed2.columnCount);
		assertTrue(ed2.customOption);
		assertEquals(Color.red, ed2.color);
		// C n'est pas sur (AB) : l'abscisse relue n'existe pas
		assertFalse(((CMesureAbscisse) l.get(n - 3)).valid);
		// At A(100, 200), B lies along x and C lies 50 pixels up, so the angle is π/2.
		assertEquals(Math.PI / 2, ((CMesureAngleOriente) l.get(n - 2)).getValue(), 1e-9);
		DoubleResult z = new DoubleResult();
		((CMesureAffixe) l.get(n - 1)).getComplexValue(z);
		// B has real part (150 − 100)/50 + 1 = 2, and it lies on the x axis, so its imaginary part
		// is 0.
		assertEquals(2, z.real, 1e-9);
		assertEquals(0, z.imag, 1e-9);
	}
}
