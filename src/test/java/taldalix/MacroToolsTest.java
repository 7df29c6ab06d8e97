package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import objets.CElementBase;
import objets.CMacro;
import objets.CMacroApparition;
import objets.CPointBaseEnt;
import objets.CVariableBornee;

/**
 * Outils des macros lancés par le menu Macros, et exécution des macros par un clic sur leur bouton
 * (même programme que MainAppTest).
 */
public class MacroToolsTest {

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

	/** Les zones de texte de c, dans l'ordre */
	static List<JTextComponent> texts(Container c, List<JTextComponent> l) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JTextComponent)
				l.add((JTextComponent) child);
			else if (child instanceof Container)
				texts((Container) child, l);
		}
		return l;
	}

	/** Donne le titre (premier champ) et, s'il y en a, la valeur (dernier champ), puis OK */
	static void fill(JDialog d, String title, String value) throws Exception {
		EventQueue.invokeAndWait(() -> {
			List<JTextComponent> t = texts(d.getContentPane(), new Vector<JTextComponent>());
			t.get(0).setText(title);
			if (value != null)
				t.get(t.size() - 1).setText(value);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
	}

	/** Entrée dans la figure, sans attendre (la boîte de la macro peut s'ouvrir) */
	static void enter(Figure f) throws Exception {
		EventQueue.invokeLater(() -> f.canvas.dispatchEvent(
				new KeyEvent(f.canvas, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n')));
	}

	static CPointBaseEnt point(Figure f, String name, double x, double y) {
		CPointBaseEnt p = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, name, 13, 0, false, x, y);
		f.objects.add(p);
		f.objects.updateAll();
		return p;
	}

	static CElementBase last(Figure f) {
		return f.objects.get(f.objects.size() - 1);
	}

	/** Clic sur le bouton de la macro m avec l'outil par défaut */
	static void run(Figure f, CMacro m) throws Exception {
		EventQueue.invokeAndWait(() -> app.setDefaultTool());
		MainAppTest.clickAt(f, m.bounds.x + 2, m.bounds.y + 2, true);
	}

	@Test
	public void appearanceMacroShowsTheClickedObjectsWhenItsButtonIsClicked() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		CPointBaseEnt b = point(f, "B", 200, 100);
		MainAppTest.click("menuCreerMacroApparition", true);
		MainAppTest.clickAt(f, 300, 50, true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 200, 100, true);
		enter(f);
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> MainAppTest.find(d.getContentPane(), JCheckBox.class).setSelected(true));
		fill(d, "Show", null);
		CMacroApparition m = (CMacroApparition) last(f);
		assertEquals("Show", m.title);
		assertEquals(List.of(a, b), m.macroObjects);
		assertTrue(m.visible);
		assertEquals(300, m.bounds.x);
		a.hide();
		b.hide();
		run(f, m);
		assertFalse(a.masked || b.masked);
		assertNull(f.runningMacro);
	}
}
