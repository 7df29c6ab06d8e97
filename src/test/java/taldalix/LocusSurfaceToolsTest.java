/*
 * Tests the locus, surface, half-plane, curtain, trace-marking and linked-point animation tools
 * through their menus, on the window shared with MainAppTest. Helpers build small figures straight
 * into the object list on the event thread, with coordinates chosen so expected shapes follow from
 * simple arithmetic. Tests then click at canvas positions, answer the dialogs the tools open, and
 * inspect the last object added. Shapes are checked with distanceTo, which the assertions expect
 * to give 0 or more on the shape and -1 away from it. Cleanup ends the active tool before
 * disposing figures.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static taldalix.MainAppTest.click;
import static taldalix.MainAppTest.clickAt;
import static taldalix.MainAppTest.closeDialog;
import static taldalix.MainAppTest.find;
import static taldalix.MainAppTest.newFigure;
import static taldalix.MainAppTest.okButton;
import static taldalix.MainAppTest.waitDialog;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import app.drawing.LineStyle;
import app.drawing.PointSequence;
import app.tools.MoveAnimatePointLinkedTool;
import objets.CCercleOR;
import objets.CDemiPlan;
import objets.CDroiteAB;
import objets.CHomothetie;
import objets.CLieuDiscretParVariable;
import objets.CLieuObjetParVariable;
import objets.CLieuParPointLie;
import objets.CLieuParVariable;
import objets.CListeObjets;
import objets.CLongueur;
import objets.CMilieu;
import objets.CPointBaseEnt;
import objets.CPointImage;
import objets.CPointLieCercle;
import objets.CPointLieDroite;
import objets.CResultatValeur;
import objets.CSurfaceDeuxLieux;
import objets.CSurfaceLieuDeuxPoints;
import objets.CSurfaceLieuDroite;
import objets.CValeurAssocieeAVariable;
import objets.CVariableBornee;

/**
 * Lieux, surfaces, demi-plan, rideau, points marqués pour la trace et animation d'un point lié,
 * lancés par leurs menus (même programme que MainAppTest).
 */
public class LocusSurfaceToolsTest {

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
			// Ends whatever tool a test left active, the animation included, before its figure is
			// disposed.
			app.endTool();
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	/** Construit la figure dans le fil de Swing, qui la dessine */
	@SuppressWarnings("unchecked")
	static <T> T onEdt(Callable<T> c) throws Exception {
		// The cast to T is unchecked. If the caller expects another type than c returns, the
		// ClassCastException appears at the call site.
		Object[] r = new Object[1];
		EventQueue.invokeAndWait(() -> {
			try {
				// Checked exceptions from c are wrapped, and invokeAndWait rethrows them as
				// InvocationTargetException.
				r[0] = c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return (T) r[0];
	}

	static Object last(Figure f) {
		// Tools append their result, so the created object is the last element.
		return f.objects.get(f.objects.size() - 1);
	}

	static CPointBaseEnt point(CListeObjets l, String name, double x, double y) {
		CPointBaseEnt p = new CPointBaseEnt(l, null, false, Color.black, false, 0, 0, false, name, 13, 0, false, x, y);
		// Each point is added at once, so the order of point calls fixes object indices.
		l.add(p);
		return p;
	}

	/**
	 * Cercle de centre O(cx, 150) et de rayon 50, M lié au cercle, A(300, 150) et le milieu I de [AM]
	 */
	static CMilieu circleFigure(Figure f, double cx) {
		// Longueur unité de 1 pixel, qu'un cercle par son rayon demande
		f.objects.unit = new CLongueur(f.objects, null, false, "u", point(f.objects, "U", 0, 0), point(f.objects, "V", 1, 0));
		f.objects.add(f.objects.unit);
		CPointBaseEnt o = point(f.objects, "O", cx, 150);
		CCercleOR c = new CCercleOR(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, o,
				new CValeurAssocieeAVariable(f.objects, 50), true);
		f.objects.add(c);
		// Indices run U 0, V 1, u 2, O 3, circle 4 and M 5. The animation test relies on M being
		// at index 5.
		CPointLieCercle m = new CPointLieCercle(f.objects, null, false, Color.black, false, 0, 0, false, "M", 13, 0, false, 0, c);
		f.objects.add(m);
		CPointBaseEnt a = point(f.objects, "A", 300, 150);
		CMilieu i = new CMilieu(f.objects, null, false, Color.black, 0, a, m);
		f.objects.add(i);
		f.objects.updateAll();
		return i;
	}

	/** Lieu (cercle de centre (cx+300)/2, 150 et de rayon 25) ajouté par l'outil */
	static CLieuParPointLie locus(Figure f, double cx) throws Exception {
		onEdt(() -> circleFigure(f, cx));
		click("menuCreerLieuParPointLie", true);
		clickAt(f, (int) cx + 50, 150, true);
		clickAt(f, (int) (cx + 350) / 2, 150, false);
		JDialog d = waitDialog();
		EventQueue.invokeAndWait(() -> okButton(d.getContentPane()).doClick());
		EventQueue.invokeAndWait(() -> {
		});
		return (CLieuParPointLie) last(f);
	}

	@Test
	public void locusByLinkedPointDrawsTheCircleOfTheMidpoints() throws Exception {
		// Two circle positions show that the locus follows the figure rather than one fixed place.
		for (double cx : new double[] { 200, 100 }) {
			Figure f = newFigure();
			CLieuParPointLie l = locus(f, cx);
			assertTrue(l.valid);
			// Le milieu de [AM] décrit le cercle de centre le milieu de [AO] et de rayon 25
			assertTrue(l.distanceTo((cx + 300) / 2 + 25, 150, false) >= 0);
			assertTrue(l.distanceTo((cx + 300) / 2, 125, false) >= 0);
			// The centre lies 25 pixels from the curve, so it must miss.
			assertEquals(-1, l.distanceTo((cx + 300) / 2, 150, false), 0);
		}
	}

	@Test
	public void locusByLinkedPointRefusesAPointThatDoesNotDependOnIt() throws Exception {
		Figure f = newFigure();
		onEdt(() -> circleFigure(f, 200));
		int n = f.objects.size();
		click("menuCreerLieuParPointLie", true);
		// M is clicked at (250, 150), then A at (300, 150). A does not depend on M, so the tool
		// shows lieuParPointLie3 and adds nothing.
		clickAt(f, 250, 150, true);
		clickAt(f, 300, 150, false);
		JDialog d = waitDialog();
		assertEquals(MainApp.getMessage("lieuParPointLie3"), find(d.getContentPane(), JOptionPane.class).getMessage());
		closeDialog(d);
		assertEquals(n, f.objects.size());
	}

	@Test
	public void locusToolsNeedTheirObjects() throws Exception {
		newFigure();
		// On an empty figure, each of these tools shows a message beginning with
		// messageOutilPasDisponible.
		for (String key : new String[] { "menuCreerLieuParPointLie", "menuCreerSurfaceLieuDroite", "menuDemiPlan" }) {
			click(key, false);
			JDialog d = waitDialog();
			assertTrue(find(d.getContentPane(), JOptionPane.class).getMessage().toString().startsWith(MainApp.getMessage("messageOutilPasDisponible")));
			closeDialog(d);
		}
	}

	/** Variable k (2 dans [0, 10]), O(100, 150), A(110, 150) et l'image M de A par l'homothétie de centre O et de rapport k */
	static CVariableBornee variableFigure(Figure f) {
		CVariableBornee k = new CVariableBornee(f.objects, null, false);
		k.setName("k");
		k.value = 2;
		f.objects.add(k);
		CPointBaseEnt o = point(f.objects, "O", 100, 150);
		CPointBaseEnt a = point(f.objects, "A", 110, 150);
		// The image of A through the homothety of centre O and ratio k is M = (100 + 10k, 150).
		// For k = 2 this is (120, 150).
		CHomothetie h = new CHomothetie(f.objects, null, false, o,
				new CValeurAssocieeAVariable(f.objects, new CResultatValeur(f.objects, k)));
		CPointImage m = new CPointImage(f.objects, null, false, Color.black, 13, 0, a, h);
		f.objects.addAll(List.of(h, m));
		f.objects.updateAll();
		return k;
	}

	@Test
	public void discreteLocusHasOnePointForEachValueOfTheVariable() throws Exception {
		Figure f = newFigure();
		CVariableBornee k = onEdt(() -> variableFigure(f));
		click("menuCreerLieuDiscretParVariable", false);
		JDialog d = waitDialog();
		EventQueue.invokeAndWait(() -> {
			find(d.getContentPane(), JList.class).setSelectedIndex(0);
			okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		// (120, 150) is M for k = 2.
		clickAt(f, 120, 150, true);
		CLieuDiscretParVariable l = (CLieuDiscretParVariable) last(f);
		assertTrue(l.valid);
		// k de 0 à 10 par pas de 1 : 11 points, de O à O + 10 OA
		assertEquals(11, l.pointCount);
		assertTrue(l.distanceTo(100, 150, false) >= 0);
		assertTrue(l.distanceTo(200, 150, false) >= 0);
		// Building the locus varies k, but k must end at its earlier value 2.
		assertEquals(2, k.getValue(), 0);
	}

	@Test
	public void locusByVariableIsTheSegmentDescribedByThePoint() throws Exception {
		Figure f = newFigure();
		CVariableBornee k = onEdt(() -> variableFigure(f));
		click("menuCreerLieuParVariable", false);
		JDialog d = waitDialog();
		EventQueue.invokeAndWait(() -> {
			find(d.getContentPane(), JList.class).setSelectedIndex(0);
			okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		// M is clicked, then the confirmation box it opens is validated.
		clickAt(f, 120, 150, false);
		JDialog d2 = waitDialog();
		EventQueue.invokeAndWait(() -> okButton(d2.getContentPane()).doClick());
		EventQueue.invokeAndWait(() -> {
		});
		CLieuParVariable l = (CLieuParVariable) last(f);
		// k de 0 à 10 : M va de O(100, 150) à (200, 150)
		assertTrue(l.distanceTo(100, 150, false) >= 0);
		assertTrue(l.distanceTo(150, 150, false) >= 0);
		assertTrue(l.distanceTo(200, 150, false) >= 0);
		// (230, 150) lies 30 pixels beyond the end (200, 150) reached at k = 10.
		assertEquals(-1, l.distanceTo(230, 150, false), 0);
		assertEquals(2, k.getValue(), 0);
	}

	@Test
	public void locusOfObjectsByVariableCopiesTheObjectForEvenlySpacedValues() throws Exception {
		Figure f = newFigure();
		CVariableBornee k = onEdt(() -> variableFigure(f));
		click("menuCreerLieuObjetParVariable", false);
		JDialog d = waitDialog();
		EventQueue.invokeAndWait(() -> {
			find(d.getContentPane(), JList.class).setSelectedIndex(0);
			okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		// A ne dépend pas de k
		clickAt(f, 110, 150, false);
		JDialog w = waitDialog();
		assertEquals(MainApp.getMessage("lieuObjetsVariable2"), find(w.getContentPane(), JOptionPane.class).getMessage());
		closeDialog(w);
		clickAt(f, 120, 150, false);
		JDialog d2 = waitDialog();
		EventQueue.invokeAndWait(() -> {
			// Three evenly spaced values of k over [0, 10] give a step of 10 / (3 − 1) = 5.
			find(d2.getContentPane(), JTextComponent.class).setText("3");
			okButton(d2.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		CLieuObjetParVariable l = (CLieuObjetParVariable) last(f);
		assertTrue(l.valid);
		// Copies de M pour k = 0, 5 et 10
		assertTrue(l.distanceTo(150, 150, false) >= 0);
		assertTrue(l.distanceTo(200, 150, false) >= 0);
		// (175, 150) would be M for k = 7.5, which is not among the copies.
		assertEquals(-1, l.distanceTo(175, 150, false), 0);
		assertEquals(2, k.getValue(), 0);
	}

	/** Lieu du milieu de [AM], M lié à la droite y = 100 : la droite y = (ay + 100) / 2 */
	static CLieuParPointLie lineLocus(Figure f, CPointLieDroite m, double ay) {
		CMilieu i = new CMilieu(f.objects, null, false, Color.black, 0, point(f.objects, "A", 250, ay), m);
		f.objects.add(i);
		CLieuParPointLie l = new CLieuParPointLie(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, i,
				new PointSequence(100, false, false), m);
		f.objects.add(l);
		l.update();
		f.objects.updateAll();
		return l;
	}

	/** M lié à la droite y = 100, le lieu y = 75 du milieu de [AM] et la droite (BC) y = 300 */
	static Object[] surfaceFigure(Figure f) {
		CDroiteAB d = new CDroiteAB(f.objects, null, false, Color.black, false, 0, 0, false, "", 13, LineStyle.DEFAULT,
				point(f.objects, "P", 0, 100), point(f.objects, "Q", 10, 100));
		f.objects.add(d);
		CPointLieDroite m = new CPointLieDroite(f.objects, null, false, Color.black, false, 0, 0, false, "M", 13, 0, false, 0, d);
		f.objects.add(m);
		CLieuParPointLie l1 = lineLocus(f, m, 50);
		// B(50, 300) and C(450, 300) define the horizontal line y = 300.
		CPointBaseEnt b = point(f.objects, "B", 50, 300);
		CDroiteAB e = new CDroiteAB(f.objects, null, false, Color.black, false, 0, 0, false, "", 13, LineStyle.DEFAULT, b,
				point(f.objects, "C", 450, 300));
		f.objects.add(e);
		f.objects.updateAll();
		return new Object[] { m, l1, b };
	}

	@Test
	public void surfacesAreBoundedByTheLocus() throws Exception {
		Figure f = newFigure();
		Object[] o = onEdt(() -> surfaceFigure(f));
		CPointLieDroite m = (CPointLieDroite) o[0];
		CLieuParPointLie l1 = (CLieuParPointLie) o[1];
		CPointBaseEnt b = (CPointBaseEnt) o[2];
		// Entre le lieu y = 75 et la droite y = 300
		click("menuCreerSurfaceLieuDroite", true);
		// (250, 75) lies on the locus, and (100, 300) on the line BC.
		clickAt(f, 250, 75, true);
		clickAt(f, 100, 300, true);
		CSurfaceLieuDroite s = (CSurfaceLieuDroite) last(f);
		assertTrue(s.valid);
		// (250, 200) is between y = 75 and y = 300, so it is inside. (250, 50) is above the locus,
		// so it is outside.
		assertEquals(0, s.distanceTo(250, 200, false), 0);
		assertEquals(-1, s.distanceTo(250, 50, false), 0);
		EventQueue.invokeAndWait(() -> app.endTool());

		// Entre les lieux y = 75 et y = 250
		CLieuParPointLie l2 = onEdt(() -> lineLocus(f, m, 400));
		click("menuCreerSurfaceDeuxLieux", true);
		clickAt(f, 250, 75, true);
		clickAt(f, 300, 250, true);
		CSurfaceDeuxLieux s2 = (CSurfaceDeuxLieux) last(f);
		assertTrue(s2.valid);
		// The second click at (300, 250) picked this second locus.
		assertEquals(l2, s2.lieu2);
		assertEquals(0, s2.distanceTo(250, 150, false), 0);
		assertEquals(-1, s2.distanceTo(250, 270, false), 0);
		EventQueue.invokeAndWait(() -> app.endTool());

		click("menuCreerSurfaceLieuDeuxPoints", true);
		clickAt(f, 250, 75, true);
		// (50, 300) is B, the first point bounding the surface.
		clickAt(f, 50, 300, true);
		// Un clic dans le vide crée le second point
		clickAt(f, 400, 400, true);
		CSurfaceLieuDeuxPoints s3 = (CSurfaceLieuDeuxPoints) last(f);
		assertTrue(s3.valid);
		assertEquals(l1, s3.lieu);
		assertEquals(b, s3.point1);
		assertEquals(400, s3.point2.x, 0);
		assertEquals(0, s3.distanceTo(250, 200, false), 0);
		// (100, 390) is outside the region bounded by the locus, B and the new point at (400,
		// 400).
		assertEquals(-1, s3.distanceTo(100, 390, false), 0);
	}

	@Test
	public void halfPlaneContainsTheClickedPointAndRefusesAPointOfTheLine() throws Exception {
		Figure f = newFigure();
		CPointBaseEnt b = onEdt(() -> {
			CPointBaseEnt p = point(f.objects, "B", 50, 300);
			f.objects.add(new CDroiteAB(f.objects, null, false, Color.black, false, 0, 0, false, "", 13, LineStyle.DEFAULT, p,
					point(f.objects, "C", 450, 200)));
			f.objects.updateAll();
			return p;
		});
		click("menuDemiPlan", true);
		// Line BC runs from (50, 300) to (450, 200). At x = 250 it is at y = 250, so this click
		// picks the line.
		clickAt(f, 250, 250, true);
		// (450, 200) is C, a point on the line. The tool refuses it with demiPlan3.
		clickAt(f, 450, 200, false);
		JDialog d = waitDialog();
		assertEquals(MainApp.getMessage("demiPlan3"), find(d.getContentPane(), JOptionPane.class).getMessage());
		closeDialog(d);
		clickAt(f, 100, 100, true);
		CDemiPlan h = (CDemiPlan) last(f);
		assertTrue(h.valid);
		// At x = 400 the line is at y = 212.5, so (400, 100) is on the same side as the clicked
		// point (100, 100). (100, 400) is on the other side.
		assertEquals(0, h.distanceTo(400, 100, false), 0);
		assertEquals(-1, h.distanceTo(100, 400, false), 0);
		// Le demi-plan suit la droite
		EventQueue.invokeAndWait(() -> {
			// With B at (50, 50), the line passes y = 68.75 at x = 100 and y = 181.25 at x = 400.
			// (100, 100) and (400, 100) now lie on opposite sides.
			b.setPosition(50, 50);
			f.objects.updateAll();
		});
		assertEquals(-1, h.distanceTo(400, 100, false), 0);
	}

	@Test
	public void curtainHidesAndShowsTheClickedObject() throws Exception {
		Figure f = newFigure();
		CPointBaseEnt a = onEdt(() -> point(f.objects, "A", 100, 100));
		click("menuRideau", true);
		clickAt(f, 100, 100, true);
		// The first click with the curtain tool masks A, the second unmasks it and the third masks
		// it again.
		assertTrue(a.masked);
		// Rideau levé, le point masqué reste désignable et réapparaît
		clickAt(f, 100, 100, true);
		assertFalse(a.masked);
		clickAt(f, 100, 100, true);
		EventQueue.invokeAndWait(() -> app.endTool());
		assertTrue(app.hitFilter);
		assertTrue(a.masked);
		// After endTool, hitFilter is on and the masked A no longer answers at its own position.
		assertEquals(-1, a.distanceTo(100, 100, app.hitFilter), 0);
	}

	@Test
	public void markedPointLeavesItsTraceWhenItMoves() throws Exception {
		Figure f = newFigure();
		CPointBaseEnt a = onEdt(() -> point(f.objects, "A", 100, 100));
		click("menuMarquerPointPourTrace", true);
		clickAt(f, 100, 100, true);
		assertEquals(List.of(a), f.tracedObjects);
		EventQueue.invokeAndWait(() -> {
			app.endTool();
			f.clearLayers();
			// Press, drag and release are dispatched straight to the canvas with no tool active,
			// moving A from (100, 100) to (200, 150). clearLayers beforehand empties the layers,
			// so only this move's trace is tested.
			java.awt.event.MouseEvent p = new java.awt.event.MouseEvent(f.canvas, java.awt.event.MouseEvent.MOUSE_PRESSED, 0L, 0, 100, 100, 1, false);
			f.canvas.dispatchEvent(p);
			f.canvas.dispatchEvent(new java.awt.event.MouseEvent(f.canvas, java.awt.event.MouseEvent.MOUSE_DRAGGED, 0L, 0, 200, 150, 1, false));
			f.canvas.dispatchEvent(new java.awt.event.MouseEvent(f.canvas, java.awt.event.MouseEvent.MOUSE_RELEASED, 0L, 0, 200, 150, 1, false));
		});
		assertEquals(200, a.x, 0);
		// Shifting right by 24 keeps the alpha byte. It is non-zero where the trace was drawn, at
		// A's new position, and zero at the start point.
		assertTrue((f.traceImage.getRGB(200, 150) >>> 24) != 0);
		assertTrue((f.traceImage.getRGB(100, 100) >>> 24) == 0);
		// Un second clic démarque le point
		click("menuMarquerPointPourTrace", true);
		clickAt(f, 200, 150, true);
		assertTrue(f.tracedObjects.isEmpty());
	}

	@Test
	public void animatedLinkedPointGoesRoundItsCircleAndStopsOnAClick() throws Exception {
		Figure f = newFigure();
		CMilieu i = onEdt(() -> circleFigure(f, 200));
		CPointLieCercle m = (CPointLieCercle) f.objects.get(5);
		click("menuMouvoirAnimationPointLie", true);
		clickAt(f, 250, 150, true);
		// Cast to the concrete tool to reach isAnimating.
		MoveAnimatePointLinkedTool tool = (MoveAnimatePointLinkedTool) app.moveAnimatePointLinkedTool;
		assertTrue(tool.isAnimating());
		// The sleep lets the animation advance. The empty task then waits for the updates it
		// queued on the event thread.
		Thread.sleep(300);
		EventQueue.invokeAndWait(() -> {
		});
		double a = m.abscissa;
		// M's abscissa has moved from its start at 0.
		assertTrue(a > 0);
		// Le milieu suit le point animé
		assertEquals((300 + m.x) / 2, i.x, 1e-6);
		// Clicking M's current position, rounded to the nearest pixel, must stop the animation.
		clickAt(f, (int) Math.round(m.x), (int) Math.round(m.y), true);
		assertFalse(tool.isAnimating());
	}
}
