package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.JInternalFrame;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import objets.CMilieu;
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
}
