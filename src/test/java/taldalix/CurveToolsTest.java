/*
 * Tests for the function curve, for a point placed on a curve by its abscissa, and for the tangent
 * at that point, in the frame of PointLineToolsTest. In that frame the origin is at pixel (200,
 * 200), one unit is 50 pixels and the y axis points up. The curve helper creates the function and
 * its curve through the function dialog, and the tests then place points with menu items and
 * clicks. Values are checked both in frame units and in pixels. One test also writes the list out
 * and reads it back to check the tangent. Between tests, the cleanup ends the active tool,
 * disposes of every frame and requires an empty error log.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import io.DataReaderStream;
import io.DataWriterStream;
import objets.CListeObjets;
import objets.CCourbeFonction;
import objets.CFonc;
import objets.CPointSurCourbe;
import objets.CTangente;
import objets.CValeurAssocieeAVariable;

/**
 * Courbe d'une fonction (option de la boîte des fonctions), point d'une courbe par son abscisse
 * et tangente, lancés par le menu Créer et des clics dans la figure.
 */
public class CurveToolsTest {

	/**
	 * Shared application taken from MainAppTest, so that every test class drives one running
	 * program.
	 */
	static MainApp app;

	@BeforeClass
	public static void start() throws Exception {
		if (MainAppTest.app == null)
			MainAppTest.start();
		app = MainAppTest.app;
	}

	/**
	 * Ends the running tool and disposes of the figures on the event thread, then fails on any
	 * error that MainAppTest logged.
	 */
	@After
	public void closeFigures() throws Exception {
		EventQueue.invokeAndWait(() -> {
			app.endTool();
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	static Object last(Figure f) {
		// The most recently appended object, since the tools add new objects at the end of the
		// list.
		return f.objects.get(f.objects.size() - 1);
	}

	/**
	 * Collects the text components depth first, in component order, so that the indexes of l
	 * follow the dialog's layout.
	 */
	static void textFields(Container c, List<JTextComponent> l) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextComponent)
				l.add((JTextComponent) child);
			else if (child instanceof Container)
				textFields((Container) child, l);
		}
	}

	/**
	 * Figure avec le repère de PointLineToolsTest (origine (200, 200), unités 50 pixels) et la
	 * fonction f(x) = formula créée avec sa courbe par la boîte des fonctions : la courbe.
	 */
	static CCourbeFonction curve(Figure f, String formula) throws Exception {
		// The frame is built on the event thread, before the menu opens the dialog.
		EventQueue.invokeAndWait(() -> PointLineToolsTest.frame(f));
		// Calculs > Fonction réelle
		MainAppTest.click("menuCreerFonction", false);
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			List<JTextComponent> l = new Vector<JTextComponent>();
			textFields(d.getContentPane(), l);
			// Fields 0, 1 and 2 take the function name, its variable and the formula, and OK is
			// clicked in the same event-thread task.
			l.get(0).setText("f");
			l.get(1).setText("x");
			l.get(2).setText(formula);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		// Waits until the events queued by the click have run, so that the new objects are in the
		// list.
		EventQueue.invokeAndWait(() -> {
		});
		// The dialog appends the function and then its curve, so the function is second to last.
		assertTrue(f.objects.get(f.objects.size() - 2) instanceof CFonc);
		return (CCourbeFonction) last(f);
	}

	@Test
	public void pointOnTheCurveOfAFunctionByItsAbscissa() throws Exception {
		Figure f = MainAppTest.newFigure();
		CCourbeFonction c = curve(f, "x^2");
		assertEquals(500, c.pointCount);
		// Le tracé passe par (1 ; 1), en (250, 150)
		BufferedImage im = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
		// Draws in white on a transparent ARGB image. Any non-zero pixel in column 250 between y =
		// 145 and y = 155 shows that the curve passes through (1 ; 1), which is pixel (200 + 50,
		// 200 − 50).
		c.drawWithStyle(im.createGraphics(), Color.white, 1f);
		int drawn = 0;
		for (int y = 145; y <= 155; y++)
			if (im.getRGB(250, y) != 0)
				drawn++;
		assertTrue(drawn > 0);
		MainAppTest.click("menuCreerPointSurCourbeParAbscisse", true);
		// (1 ; 1) est sur la courbe
		PointLineToolsTest.fillAndOk(PointLineToolsTest.clickForDialog(f, 250, 150), "1.5");
		CPointSurCourbe p = (CPointSurCourbe) last(f);
		assertEquals(2.25, p.ordonnee, 1e-9);
		assertEquals(275, p.x, 1e-9);
		assertEquals(87.5, p.y, 1e-9);
		// At abscissa −1 the ordinate is 1, which is pixel (150, 150).
		PointLineToolsTest.fillAndOk(PointLineToolsTest.clickForDialog(f, 150, 150), "-1");
		p = (CPointSurCourbe) last(f);
		assertEquals(150, p.x, 1e-9);
		assertEquals(150, p.y, 1e-9);
	}

	@Test
	public void tangentAtAClickedPointOfTheCurve() throws Exception {
		Figure f = MainAppTest.newFigure();
		curve(f, "x^3-x");
		MainAppTest.click("menuCreerPointSurCourbeParAbscisse", true);
		// (1 ; 0) est sur la courbe
		PointLineToolsTest.fillAndOk(PointLineToolsTest.clickForDialog(f, 250, 200), "2");
		CPointSurCourbe p = (CPointSurCourbe) last(f);
		assertEquals(300, p.x, 1e-9);
		assertEquals(-100, p.y, 1e-9);
		MainAppTest.click("menuCreerTangente", true);
		MainAppTest.clickAt(f, 300, -100, true);
		CTangente t = (CTangente) last(f);
		// The derivative 3x² − 1 at x = 2 gives 11. In pixels the direction ratio is −11, because
		// the y axis points down on screen.
		assertEquals(11, t.pente, 1e-9);
		assertEquals(-11, t.direction.y / t.direction.x, 1e-9);
		EventQueue.invokeAndWait(() -> {
			// With the abscissa fixed at 0 the slope becomes 3 × 0 − 1 = −1, and the point is the
			// origin at pixel (200, 200).
			p.abscisse = new CValeurAssocieeAVariable(f.objects, 0);
			f.objects.updateAll();
		});
		assertEquals(-1, t.pente, 1e-9);
		assertEquals(200, t.originX, 1e-9);
		assertEquals(200, t.originY, 1e-9);
		// La figure enregistrée puis relue redonne la tangente
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		f.objects.write(new DataWriterStream(out));
		CListeObjets l = new CListeObjets();
		l.read(new DataReaderStream(new ByteArrayInputStream(out.toByteArray())));
		// The list that was read back has to be recomputed before its tangent holds values.
		l.updateAll(false, null);
		CTangente t2 = (CTangente) l.get(l.size() - 1);
		assertEquals(-1, t2.pente, 1e-9);
		assertEquals(200, t2.originY, 1e-9);
	}

	@Test
	public void curveToolsRefuseToStartWithoutACurveOrAPointOnACurve() throws Exception {
		Figure f = MainAppTest.newFigure();
		// Each refusal message starts with the general "tool not available" text and a line break.
		String prefix = MainApp.getMessage("messageOutilPasDisponible") + "\n";
		MainAppTest.click("menuCreerPointSurCourbeParAbscisse", false);
		assertEquals(prefix + MainApp.getMessage("messagePasDeCourbe"), PointLineToolsTest.message());
		// The curve of f(x) = x means a curve now exists, but no point on it yet, so the tangent
		// tool must still refuse to start.
		curve(f, "x");
		MainAppTest.click("menuCreerTangente", false);
		assertEquals(prefix + MainApp.getMessage("messagePasDePointSurCourbe"), PointLineToolsTest.message());
	}
}
