package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;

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
import objets.CPointBaseEnt;

/**
 * Outils de construction de points, droites, vecteurs et polygones, lancés par le menu Créer et des
 * clics dans la figure (même programme que MainAppTest).
 */
public class PointLineToolsTest {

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
			app.endTool();
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	/** Point libre de nom name en (x, y) ajouté à la figure f */
	static CPointBaseEnt point(Figure f, String name, double x, double y) {
		CPointBaseEnt p = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, name, 13, 0, false, x, y);
		f.objects.add(p);
		f.objects.updateElement(p);
		return p;
	}

	@Test
	public void midpointOfAClickedPointAndAPointCreatedOnTheFly() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		MainAppTest.click("menuCreerMilieu", true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 200, 160, true);
		CMilieu m = (CMilieu) f.objects.get(2);
		assertEquals(150, m.x, 1e-9);
		assertEquals(130, m.y, 1e-9);
		a.setPosition(300, 100);
		f.objects.updateAll();
		assertEquals(250, m.x, 1e-9);
	}

	/** Tape text dans le premier champ de la boîte d puis clique OK */
	static void fillAndOk(JDialog d, String text) throws Exception {
		EventQueue.invokeAndWait(() -> {
			MainAppTest.find(d.getContentPane(), JTextComponent.class).setText(text);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
	}

	/** Clic en (x, y) qui ouvre une boîte : la boîte ouverte */
	static JDialog clickForDialog(Figure f, int x, int y) throws Exception {
		MainAppTest.clickAt(f, x, y, false);
		return MainAppTest.waitDialog();
	}

	@Test
	public void barycenterAsksTheWeightOfEachPointAndRefusesAnInvalidOne() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 100, 100);
		point(f, "B", 200, 100);
		MainAppTest.click("menuCreerBarycentre", true);
		fillAndOk(clickForDialog(f, 100, 100), "1");
		JDialog d = clickForDialog(f, 200, 100);
		EventQueue.invokeLater(() -> {
			MainAppTest.find(d.getContentPane(), JTextComponent.class).setText("3+");
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		Thread.sleep(300);
		JDialog error = null;
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && w != d)
				error = (JDialog) w;
		JOptionPane pane = MainAppTest.find(error.getContentPane(), JOptionPane.class);
		assertEquals(MainApp.getMessage("ch5"), pane.getMessage());
		MainAppTest.closeDialog(error);
		fillAndOk(d, "3");
		MainAppTest.clickAt(f, 100, 100, true);
		CBarycentre g = (CBarycentre) f.objects.get(2);
		assertEquals(175, g.x, 1e-9);
		assertEquals(100, g.y, 1e-9);
	}

	@Test
	public void centroidOfAClickedPolygon() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100), b = point(f, "B", 200, 100), c = point(f, "C", 150, 190);
		Vector<CNoeudPointeurSurPoint> nodes = new Vector<CNoeudPointeurSurPoint>();
		for (CPointBaseEnt p : new CPointBaseEnt[] { a, b, c, a })
			nodes.add(new CNoeudPointeurSurPoint(f.objects, p));
		CPolygone poly = new CPolygone(f.objects, nodes, Color.black, LineStyle.DEFAULT);
		f.objects.add(poly);
		f.objects.updateElement(poly);
		MainAppTest.click("menuCreerCentreGravite", true);
		MainAppTest.clickAt(f, 150, 100, true);
		CBarycentre g = (CBarycentre) f.objects.get(4);
		assertEquals(150, g.x, 1e-9);
		assertEquals(130, g.y, 1e-9);
	}
}
