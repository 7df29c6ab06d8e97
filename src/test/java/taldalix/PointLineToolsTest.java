/*
 * Tests drive the construction tools of the shared MainApp through menu clicks and simulated mouse
 * clicks on a figure, then check the objects added to the figure's object list, found by index or
 * with last(), and their computed coordinates. Helper methods build free points, vectors, lines,
 * circles, frames and polygons directly in f.objects: each helper adds the object and then calls
 * updateElement. Dialogs are answered on the event queue, and an error box opened over a dialog is
 * found by scanning the showing windows. After each test the tool is ended, every figure window is
 * disposed and the error list of MainAppTest must be empty.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import app.drawing.LineStyle;
import objets.CBarycentre;
import objets.CMilieu;
import objets.CNoeudPointeurSurPoint;
import objets.CPolygone;
import objets.CPointInterieurPolygone;
import objets.CLigneBrisee;
import objets.CDemiDroite;
import objets.CDroite;
import objets.CBissectrice;
import objets.CDroiteParEq;
import objets.CCercleOR;
import objets.CDroiteAB;
import objets.CIntDroiteDroite;
import objets.CPointLieBipoint;
import objets.CValeurAssocieeAVariable;
import objets.CPointParAbscisse;
import objets.CPointParAffixe;
import objets.CPointParMultVect;
import objets.CPointParSommeVect;
import objets.CRepere;
import objets.CVecteur;
import objets.CPointBaseEnt;

/**
 * Outils de construction de points, droites, vecteurs et polygones, lancés par le menu Créer et des
 * clics dans la figure (même programme que MainAppTest).
 */
public class PointLineToolsTest {

	/**
	 * Same instance as MainAppTest.app, so both test classes work on one running application.
	 */
	static MainApp app;

	@BeforeClass
	public static void start() throws Exception {
		// Starts the application only if MainAppTest has not already done so, which lets this
		// class run alone or after MainAppTest.
		if (MainAppTest.app == null)
			MainAppTest.start();
		app = MainAppTest.app;
	}

	@After
	public void closeFigures() throws Exception {
		// Runs on the event dispatch thread because it touches Swing frames: the current tool is
		// ended, then every figure window is disposed, so the next test starts with no figure and
		// no construction in progress.
		EventQueue.invokeAndWait(() -> {
			app.endTool();
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		// Errors gathered by MainAppTest during the test fail it here, with their text as the
		// assertion message.
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	/** Point libre de nom name en (x, y) ajouté à la figure f */
	static CPointBaseEnt point(Figure f, String name, double x, double y) {
		// The position (x, y) is the last pair of arguments and the name comes before it; the
		// other arguments are fixed.
		CPointBaseEnt p = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, name, 13, 0, false, x, y);
		f.objects.add(p);
		// The point is added before it is computed; the other helpers keep the same order.
		f.objects.updateElement(p);
		return p;
	}

	@Test
	public void midpointOfAClickedPointAndAPointCreatedOnTheFly() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		MainAppTest.click("menuCreerMilieu", true);
		// The first click lands on A and selects it. The second lands on empty space, so a point
		// is created there on the fly at index 1, and the midpoint follows at index 2.
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 200, 160, true);
		CMilieu m = (CMilieu) f.objects.get(2);
		// ((100 + 200) / 2, (100 + 160) / 2) = (150, 130).
		assertEquals(150, m.x, 1e-9);
		assertEquals(130, m.y, 1e-9);
		// After A moves and updateAll runs, the midpoint follows: x = (300 + 200) / 2 = 250.
		a.setPosition(300, 100);
		f.objects.updateAll();
		assertEquals(250, m.x, 1e-9);
	}

	/** Tape text dans le premier champ de la boîte d puis clique OK */
	static void fillAndOk(JDialog d, String text) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// Text and OK click happen in one event-queue task, so the dialog reads the text
			// before it is validated.
			MainAppTest.find(d.getContentPane(), JTextComponent.class).setText(text);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		// Empty task: it returns only after the events queued by the OK click have been processed.
		EventQueue.invokeAndWait(() -> {
		});
	}

	/** Clic en (x, y) qui ouvre une boîte : la boîte ouverte */
	static JDialog clickForDialog(Figure f, int x, int y) throws Exception {
		MainAppTest.clickAt(f, x, y, false);
		// Returns the dialog that the click opened.
		return MainAppTest.waitDialog();
	}

	@Test
	public void barycenterAsksTheWeightOfEachPointAndRefusesAnInvalidOne() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 100, 100);
		point(f, "B", 200, 100);
		MainAppTest.click("menuCreerBarycentre", true);
		// Clicking A opens the weight dialog, which is answered with 1.
		fillAndOk(clickForDialog(f, 100, 100), "1");
		JDialog d = clickForDialog(f, 200, 100);
		// invokeLater rather than invokeAndWait: the invalid entry "3+" makes OK open a modal
		// error box, and waiting for that task would block the test.
		EventQueue.invokeLater(() -> {
			MainAppTest.find(d.getContentPane(), JTextComponent.class).setText("3+");
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		// Gives the error box time to appear.
		Thread.sleep(300);
		JDialog error = null;
		// The error box is any showing dialog other than the weight dialog d.
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && w != d)
				error = (JDialog) w;
		JOptionPane pane = MainAppTest.find(error.getContentPane(), JOptionPane.class);
		assertEquals(MainApp.getMessage("ch5"), pane.getMessage());
		MainAppTest.closeDialog(error);
		// The weight dialog is still open after the error and now takes 3.
		fillAndOk(d, "3");
		// Clicking A again completes the barycenter. With weight 1 at x = 100 and weight 3 at x =
		// 200, x = (100 + 600) / 4 = 175.
		MainAppTest.clickAt(f, 100, 100, true);
		CBarycentre g = (CBarycentre) f.objects.get(2);
		assertEquals(175, g.x, 1e-9);
		assertEquals(100, g.y, 1e-9);
	}

	@Test
	public void centroidOfAClickedPolygon() throws Exception {
		Figure f = MainAppTest.newFigure();
		// A, B and C take indexes 0 to 2 and the polygon takes index 3, so the centroid lands at
		// index 4.
		polygon(f, point(f, "A", 100, 100), point(f, "B", 200, 100), point(f, "C", 150, 190));
		MainAppTest.click("menuCreerCentreGravite", true);
		// (150, 100) lies on side AB, so the click selects the polygon.
		MainAppTest.clickAt(f, 150, 100, true);
		CBarycentre g = (CBarycentre) f.objects.get(4);
		// Mean of the vertices: ((100 + 200 + 150) / 3, (100 + 100 + 190) / 3) = (150, 130).
		assertEquals(150, g.x, 1e-9);
		assertEquals(130, g.y, 1e-9);
	}

	/** Vecteur de (x1, y1) à (x2, y2) ajouté à la figure f avec ses extrémités */
	static CVecteur vector(Figure f, double x1, double y1, double x2, double y2) {
		// Both unnamed end points are added before the vector, so a vector added after n objects
		// has its ends at n and n + 1 and sits itself at n + 2.
		CVecteur v = new CVecteur(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, point(f, "", x1, y1),
				point(f, "", x2, y2), 0);
		f.objects.add(v);
		f.objects.updateElement(v);
		return v;
	}

	/** Message de la boîte d'information ouverte, refermée ensuite */
	static String message() throws Exception {
		// Waits for the information box, reads its JOptionPane message, then closes the box.
		JDialog d = MainAppTest.waitDialog();
		String s = (String) MainAppTest.find(d.getContentPane(), JOptionPane.class).getMessage();
		MainAppTest.closeDialog(d);
		return s;
	}

	@Test
	public void pointByAbscissaOnTheLineOfTwoClickedPoints() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "O", 100, 100);
		point(f, "I", 150, 120);
		MainAppTest.click("menuCreerPointParAbscisse", true);
		MainAppTest.clickAt(f, 100, 100, true);
		fillAndOk(clickForDialog(f, 150, 120), "3");
		CPointParAbscisse m = (CPointParAbscisse) f.objects.get(2);
		assertEquals(250, m.x, 1e-9);
		assertEquals(160, m.y, 1e-9);
	}

	@Test
	public void pointBySumOfTwoClickedVectors() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 100, 100);
		// A is at index 0, this vector at 3 with its ends at 1 and 2, and the next one at 6, so
		// the result is at 7.
		vector(f, 300, 300, 320, 300);
		vector(f, 300, 350, 300, 380);
		MainAppTest.click("menuCreerPointParSommeVect", true);
		MainAppTest.clickAt(f, 100, 100, true);
		// (310, 300) and (300, 365) are points on the two vectors, which selects them.
		MainAppTest.clickAt(f, 310, 300, true);
		MainAppTest.clickAt(f, 300, 365, true);
		CPointParSommeVect m = (CPointParSommeVect) f.objects.get(7);
		// A + (20, 0) + (0, 30) = (120, 130).
		assertEquals(120, m.x, 1e-9);
		assertEquals(130, m.y, 1e-9);
	}

	@Test
	public void toolsRefuseToStartWithoutTheObjectsTheyNeed() throws Exception {
		// An empty figure holds no vector, polygon or frame, so each tool below refuses to start.
		MainAppTest.newFigure();
		String prefix = MainApp.getMessage("messageOutilPasDisponible") + "\n";
		// The menu clicks pass false because each one opens an information box at once, which
		// message() then reads and closes.
		MainAppTest.click("menuCreerPointParMultVect", false);
		assertEquals(prefix + MainApp.getMessage("messagePasDeVecteur"), message());
		MainAppTest.click("menuPointInterieur", false);
		assertEquals(prefix + MainApp.getMessage("messagePasDePolygone"), message());
		MainAppTest.click("menuCreerPointParAffixe", false);
		assertEquals(prefix + MainApp.getMessage("messagePasDeRepere"), message());
	}

	@Test
	public void aCancelledConstructionRemovesThePointsCreatedOnTheFlyAndAPointIsNotUsedTwice() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuCreerMilieu", true);
		// The first click creates a point on the fly. The second lands on that same point and is
		// not accepted again, so the figure still holds one object.
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 100, 100, true);
		assertEquals(1, f.objects.size());
		// A right-button (BUTTON3) click cancels the construction and removes the point created on
		// the fly.
		EventQueue.invokeAndWait(() -> f.canvas.dispatchEvent(
				new MouseEvent(f.canvas, MouseEvent.MOUSE_CLICKED, 0L, 0, 100, 100, 1, false, MouseEvent.BUTTON3)));
		assertEquals(0, f.objects.size());
		// After the cancel, a further click and starting the vector tool still leave the figure
		// empty.
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.click("menuCreerVecteur", true);
		assertEquals(0, f.objects.size());
	}

	@Test
	public void pointByVectorMultipleAsksTheCoefficient() throws Exception {
		Figure f = MainAppTest.newFigure();
		vector(f, 300, 300, 320, 310);
		MainAppTest.click("menuCreerPointParMultVect", true);
		// The vector uses indexes 0 to 2, and the point created here on the fly takes index 3.
		MainAppTest.clickAt(f, 100, 100, true);
		// (310, 305) is the midpoint of the vector. Coefficient 2.5 gives (100 + 2.5 * 20, 100 +
		// 2.5 * 10) = (150, 125).
		fillAndOk(clickForDialog(f, 310, 305), "2.5");
		CPointParMultVect m = (CPointParMultVect) f.objects.get(4);
		assertEquals(150, m.x, 1e-9);
		assertEquals(125, m.y, 1e-9);
	}

	@Test
	public void pointByAffixInTheFrame() throws Exception {
		Figure f = MainAppTest.newFigure();
		CRepere r = new CRepere(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, "R", point(f, "O", 200, 200),
				point(f, "I", 250, 200), point(f, "J", 200, 150), 0, 0, 1, 1);
		f.objects.add(r);
		f.objects.updateElement(r);
		MainAppTest.click("menuCreerPointParAffixe", false);
		// Affix 2 + 3i maps to (200 + 2 * 50, 200 - 3 * 50) = (300, 50).
		fillAndOk(MainAppTest.waitDialog(), "2+3*i");
		CPointParAffixe m = (CPointParAffixe) f.objects.get(4);
		assertEquals(300, m.x, 1e-9);
		assertEquals(50, m.y, 1e-9);
	}

	/** Droite passant par (x1, y1) et (x2, y2) ajoutée à la figure f avec ses points */
	static CDroiteAB line(Figure f, double x1, double y1, double x2, double y2) {
		// Same order as in vector(): first point, second point, then the line.
		CDroiteAB d = new CDroiteAB(f.objects, null, false, Color.black, false, 0, 0, false, "", 13, LineStyle.DEFAULT,
				point(f, "", x1, y1), point(f, "", x2, y2));
		f.objects.add(d);
		f.objects.updateElement(d);
		return d;
	}

	/** Cercle de centre (x, y) et de rayon r ajouté à la figure f avec son centre */
	static CCercleOR circle(Figure f, double x, double y, double r) {
		// Only the center and the circle are added to f.objects, one after the other.
		CCercleOR c = new CCercleOR(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, point(f, "", x, y),
				new CValeurAssocieeAVariable(f.objects, r), true);
		f.objects.add(c);
		f.objects.updateElement(c);
		return c;
	}

	@Test
	public void intersectionOfTwoLinesAndOfALineAndACircle() throws Exception {
		Figure f = MainAppTest.newFigure();
		line(f, 100, 100, 300, 100);
		line(f, 200, 50, 200, 300);
		MainAppTest.click("menuCreerIntersection", true);
		// The first click is on the first line and the second is on the second line. Each line
		// comes after its two points, so the lines sit at 2 and 5 and the intersection at 6.
		MainAppTest.clickAt(f, 150, 100, true);
		MainAppTest.clickAt(f, 200, 200, true);
		CIntDroiteDroite i = (CIntDroiteDroite) f.objects.get(6);
		assertEquals(200, i.x, 1e-9);
		assertEquals(100, i.y, 1e-9);
		line(f, 100, 300, 300, 300);
		circle(f, 200, 330, 50);
		// The click at (235, 365) is about 49.5 pixels from the center, which puts it on the
		// circle of radius 50.
		MainAppTest.clickAt(f, 120, 300, true);
		MainAppTest.clickAt(f, 235, 365, true);
		CPointLieBipoint p1 = (CPointLieBipoint) f.objects.get(13), p2 = (CPointLieBipoint) f.objects.get(14);
		assertEquals(300, p1.y, 1e-9);
		assertEquals(300, p2.y, 1e-9);
		// The line y = 300 is 30 below the center, so dx = ±sqrt(50² - 30²) = ±40. This gives x =
		// 160 and x = 240: their sum is 400 and their difference is 80, whatever their order.
		assertEquals(400, p1.x + p2.x, 1e-9);
		assertEquals(80, Math.abs(p1.x - p2.x), 1e-9);
	}

	/** Dernier objet de la figure f */
	static Object last(Figure f) {
		return f.objects.get(f.objects.size() - 1);
	}

	@Test
	public void vectorBetweenTwoPointsCreatedOnTheFly() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuCreerVecteur", true);
		MainAppTest.clickAt(f, 100, 100, true);
		// Both clicks create points on the fly at indexes 0 and 1, so the vector is at index 2 and
		// its direction is (50, 30).
		MainAppTest.clickAt(f, 150, 130, true);
		CVecteur v = (CVecteur) f.objects.get(2);
		assertEquals(150, v.secondPoint.x, 1e-9);
		assertEquals(30, v.direction.y, 1e-9);
	}

	@Test
	public void parallelogramAndDirectSquareGetTheirLastVertices() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 100, 100);
		point(f, "B", 200, 100);
		point(f, "C", 250, 200);
		MainAppTest.click("menuParallelogramme", true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 200, 100, true);
		// The fourth vertex is A + C - B = (100 + 250 - 200, 100 + 200 - 100) = (150, 200).
		MainAppTest.clickAt(f, 250, 200, true);
		CPolygone p = (CPolygone) last(f);
		// Four vertices plus a closing node that repeats the first one.
		assertEquals(5, p.nodes.size());
		assertEquals(150, p.nodes.get(3).pointAncetre.x, 1e-9);
		assertEquals(200, p.nodes.get(3).pointAncetre.y, 1e-9);
		MainAppTest.click("menuCarreDirect", true);
		// From side (400, 300) to (500, 300), the direct square turns up the screen, since screen
		// y grows downward, giving (500, 200) and then (400, 200).
		MainAppTest.clickAt(f, 400, 300, true);
		MainAppTest.clickAt(f, 500, 300, true);
		CPolygone sq = (CPolygone) last(f);
		assertEquals(500, sq.nodes.get(2).pointAncetre.x, 1e-9);
		assertEquals(200, sq.nodes.get(2).pointAncetre.y, 1e-9);
		assertEquals(400, sq.nodes.get(3).pointAncetre.x, 1e-9);
		assertEquals(200, sq.nodes.get(3).pointAncetre.y, 1e-9);
	}

	/** Repère d'origine (200, 200), d'unités 50 pixels, ajouté à la figure f */
	static CRepere frame(Figure f) {
		// Same frame as in pointByAffixInTheFrame. Its four objects take indexes 0 to 3 in an
		// empty figure.
		CRepere r = new CRepere(f.objects, null, false, Color.black, false, LineStyle.DEFAULT, "R", point(f, "O", 200, 200),
				point(f, "I", 250, 200), point(f, "J", 200, 150), 0, 0, 1, 1);
		f.objects.add(r);
		f.objects.updateElement(r);
		return r;
	}

	@Test
	public void bisectorOfThreeClickedPoints() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 200, 100);
		point(f, "B", 100, 100);
		point(f, "C", 100, 200);
		MainAppTest.click("menuCreerBissectrice", true);
		MainAppTest.clickAt(f, 200, 100, true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 100, 200, true);
		CBissectrice d = (CBissectrice) f.objects.get(3);
		// The angle at B lies between +x toward A and +y toward C, so the bisector is the line x =
		// y through B, and (300, 300) lies on it.
		assertEquals(0, d.pointDistance(300, 300, false), 1e-9);
		// The distance from A (200, 100) to x = y is |200 - 100| / sqrt(2) = 50 * sqrt(2).
		assertEquals(Math.sqrt(2) * 50, d.pointDistance(200, 100, false), 1e-9);
	}

	@Test
	public void lineByEquationRefusesAnInvalidEquation() throws Exception {
		Figure f = MainAppTest.newFigure();
		frame(f);
		MainAppTest.click("droiteParEquationDlg1", false);
		JDialog d = MainAppTest.waitDialog();
		// invokeLater for the same reason as in the barycenter test: the error box that the
		// invalid equation opens is modal.
		EventQueue.invokeLater(() -> {
			MainAppTest.find(d.getContentPane(), JTextComponent.class).setText("y=2*");
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		Thread.sleep(300);
		assertEquals(MainApp.getMessage("ch180"), otherMessage(d));
		// In the frame this is y = 2x + 1. Its points (0, 1) and (1, 3) map to (200, 150) and
		// (250, 50) on screen.
		fillAndOk(d, "y-2*x-1");
		CDroiteParEq l = (CDroiteParEq) f.objects.get(4);
		assertEquals(0, l.pointDistance(200, 150, false), 1e-9);
		assertEquals(0, l.pointDistance(250, 50, false), 1e-9);
	}

	/** Message de la boîte d'information ouverte par-dessus d, refermée ensuite */
	static String otherMessage(JDialog d) throws Exception {
		JDialog error = null;
		// Polls up to 50 times, 100 ms apart, for about 5 seconds. It stops once a showing dialog
		// other than d is found.
		for (int i = 0; (i < 50) && (error == null); i++) {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && w != d)
					error = (JDialog) w;
			Thread.sleep(100);
		}
		String s = (String) MainAppTest.find(error.getContentPane(), JOptionPane.class).getMessage();
		MainAppTest.closeDialog(error);
		return s;
	}

	@Test
	public void horizontalPerpendicularBisectorAndSlopeLines() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuCreerDroiteHorizontale", true);
		// The click on empty space creates a point there on the fly, and the horizontal line
		// passes through it at y = 120.
		MainAppTest.clickAt(f, 100, 120, true);
		CDroite h = (CDroite) last(f);
		assertEquals(0, h.pointDistance(300, 120, false), 1e-9);
		line(f, 100, 400, 300, 500);
		MainAppTest.click("menuCreerDroitePerpendiculaire", true);
		// (200, 450) is the midpoint of the line from (100, 400) to (300, 500), so it selects that
		// line. The next click creates the point the perpendicular goes through.
		MainAppTest.clickAt(f, 200, 450, true);
		MainAppTest.clickAt(f, 150, 300, true);
		CDroite p = (CDroite) last(f);
		// The line's direction is (200, 100), so the perpendicular runs along (1, -2): from (150,
		// 300), 50 to the right reaches (200, 200).
		assertEquals(0, p.pointDistance(200, 200, false), 1e-9);
		MainAppTest.click("menuCreerMediatrice", true);
		MainAppTest.clickAt(f, 500, 100, true);
		MainAppTest.clickAt(f, 600, 100, true);
		CDroite m = (CDroite) last(f);
		// The perpendicular bisector of (500, 100) and (600, 100) is x = 550, which lies 50 from
		// either end.
		assertEquals(0, m.pointDistance(550, 400, false), 1e-9);
		assertEquals(50, m.pointDistance(600, 100, false), 1e-9);
		MainAppTest.click("menuCreerDroiteParCoef", true);
		fillAndOk(clickForDialog(f, 400, 300), "2");
		CDroite c = (CDroite) last(f);
		// Slope 2 with y pointing up: from (400, 300), 50 to the right means 100 up the screen,
		// which reaches (450, 200).
		assertEquals(0, c.pointDistance(450, 200, false), 1e-9);
	}

	@Test
	public void translationCancelledThenAClickAddsNothing() throws Exception {
		Figure f = MainAppTest.newFigure();
		frame(f);
		point(f, "P", 300, 300);
		MainAppTest.click("menuImageParTranslationCoord", false);
		JDialog d = MainAppTest.waitDialog();
		// The cancel button is found by its name "btnCancel".
		EventQueue.invokeAndWait(() -> MeasureToolsTest.button(d.getContentPane(), "btnCancel").doClick());
		EventQueue.invokeAndWait(() -> {
		});
		// L'outil par défaut reprend la main : le clic sur P ne crée rien
		assertSame(app.selectMode, app.pointerMode);
		MainAppTest.clickAt(f, 300, 300, true);
		// Four frame objects plus P: the click added nothing.
		assertEquals(5, f.objects.size());
	}

	@Test
	public void lineBySlopeCancelledLeavesTheFigureAsItWas() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuCreerDroiteParCoef", true);
		JDialog d = clickForDialog(f, 400, 300);
		EventQueue.invokeAndWait(() -> MeasureToolsTest.button(d.getContentPane(), "btnCancel").doClick());
		EventQueue.invokeAndWait(() -> {
		});
		// Cancelling the slope dialog also removes the point that the click created on the fly.
		assertEquals(0, f.objects.size());
	}

	@Test
	public void halfLineStartsAtItsFirstPoint() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuCreerDemiDroite", true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 200, 150, true);
		CDemiDroite d = (CDemiDroite) last(f);
		assertEquals(0, d.distanceTo(300, 200, false), 1e-9);
		// (0, 50) lies on the supporting line before the first point, and distanceTo returns -1
		// there.
		assertEquals(-1, d.distanceTo(0, 50, false), 1e-9);
	}

	@Test
	public void brokenLineEndsOnItsLastVertexClickedAgain() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		MainAppTest.click("menuCreerLigneBrisee", true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 200, 100, true);
		MainAppTest.clickAt(f, 200, 200, true);
		// Clicking A adds it as the fourth vertex. Clicking the last vertex again at 456 ends the
		// broken line.
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 100, 100, true);
		CLigneBrisee l = (CLigneBrisee) last(f);
		assertEquals(4, l.nodes.size());
		assertEquals(a, l.nodes.get(3).pointAncetre);
		assertEquals(0, l.pointDistance(200, 150, false), 1e-9);
		// (150, 150) lies on the last segment, from (200, 200) back to A.
		assertEquals(0, l.pointDistance(150, 150, false), 1e-9);
	}

	/** Polygone fermé de sommets pts ajouté à la figure f */
	static CPolygone polygon(Figure f, CPointBaseEnt... pts) {
		Vector<CNoeudPointeurSurPoint> nodes = new Vector<CNoeudPointeurSurPoint>();
		// Runs pts.length + 1 times, and the modulo makes the last node repeat the first point,
		// closing the polygon. Three points give the nodes A, B, C, A.
		for (int i = 0; i <= pts.length; i++)
			nodes.add(new CNoeudPointeurSurPoint(f.objects, pts[i % pts.length]));
		CPolygone poly = new CPolygone(f.objects, nodes, Color.black, LineStyle.DEFAULT);
		f.objects.add(poly);
		f.objects.updateElement(poly);
		return poly;
	}

	@Test
	public void interiorPointIsPlacedInsideAndFollowsThePolygon() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt b = point(f, "B", 300, 100);
		// B is created first, so B, A and C take indexes 0 to 2 and the polygon takes index 3.
		polygon(f, point(f, "A", 100, 100), b, point(f, "C", 100, 300));
		MainAppTest.click("menuPointInterieur", true);
		MainAppTest.clickAt(f, 200, 100, true);
		// The click on side AB selects the polygon. (290, 290) lies outside the triangle, since x
		// + y exceeds 400, so the point is refused and the figure keeps its 4 objects.
		MainAppTest.clickAt(f, 290, 290, true);
		assertEquals(4, f.objects.size());
		MainAppTest.clickAt(f, 150, 150, true);
		CPointInterieurPolygone m = (CPointInterieurPolygone) last(f);
		b.setPosition(500, 100);
		f.objects.updateAll();
		// (150, 150) is A + 0.25 (B - A) + 0.25 (C - A). With B at (500, 100), the same weights
		// give (100 + 100, 100 + 50) = (200, 150).
		assertEquals(200, m.x, 1e-9);
		assertEquals(150, m.y, 1e-9);
		// (400, 400) lies outside the moved triangle, and after updateDependents the point's x is
		// still 200.
		m.setPosition(400, 400);
		f.objects.updateDependents(m, false, null);
		assertEquals(200, m.x, 1e-9);
	}
}
