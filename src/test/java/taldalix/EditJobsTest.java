package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import objets.CPointBaseEnt;

/**
 * Travaux d'édition et de la liste des objets, lancés par leurs menus (même programme que MainAppTest).
 */
public class EditJobsTest {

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
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	/** Point libre (x, y) nommé name, ajouté comme le fait un outil (étape d'historique comprise) */
	static CPointBaseEnt point(Figure f, String name, int x, int y) throws Exception {
		CPointBaseEnt p = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, name, 13, 0, false, x, y);
		EventQueue.invokeAndWait(() -> app.addObject(p));
		return p;
	}

	/** Le message affiché par l'action lancée sans attendre, puis la boîte refermée */
	static String message() throws Exception {
		JDialog d = MainAppTest.waitDialog();
		String s = String.valueOf(MainAppTest.find(d.getContentPane(), JOptionPane.class).getMessage());
		MainAppTest.closeDialog(d);
		return s;
	}

	@Test
	public void undoStepsBackAndRedoRestoresTheStep() throws Exception {
		Figure f = MainAppTest.newFigure();
		point(f, "A", 40, 50);
		point(f, "B", 120, 80);
		MainAppTest.click("menuAnnuler", true);
		assertEquals(1, f.objects.size());
		assertEquals("A", f.objects.get(0).getName());
		MainAppTest.click("menuAnnuler", true);
		assertEquals(0, f.objects.size());
		MainAppTest.click("menuRefaire", true);
		MainAppTest.click("menuRefaire", true);
		assertEquals(2, f.objects.size());
		CPointBaseEnt b = (CPointBaseEnt) f.objects.get(1);
		assertEquals(120, b.x, 0);
		assertEquals(80, b.y, 0);
	}

	@Test
	public void historyRulesNewStepDropsRedoAndEndsAreRefused() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuAnnuler", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible"), message());
		point(f, "A", 40, 50);
		point(f, "B", 60, 50);
		MainAppTest.click("menuAnnuler", true);
		point(f, "C", 80, 50);
		assertEquals("C", f.objects.get(1).getName());
		MainAppTest.click("menuRefaire", false);
		assertEquals(MainApp.getMessage("messageOutilPasDisponible"), message());
		assertEquals(2, f.objects.size());
	}
}
