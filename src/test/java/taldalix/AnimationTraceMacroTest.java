/*
 * Drives the GUI application shared with MainAppTest through the macro for animation with a trace.
 * In the first test the macro is built from the Macros menu and clicks; in the others it is built
 * with its constructor. It runs when its button is clicked. After each test every frame is closed
 * on the event thread, and the errors MainAppTest collected must be empty. The last test also
 * writes the macro out with the list and reads it back.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import objets.CMacroAnimationAvecTrace;
import objets.CPointBaseEnt;
import objets.CPointLieDroite;
import objets.CSegment;
import objets.CSousListeObjets;

/**
 * Macro d'animation avec trace : création par le menu Macros, exécution par un clic sur son bouton.
 */
public class AnimationTraceMacroTest {

	static MainApp app;

	@BeforeClass
	public static void start() throws Exception {
		// The application is started once and shared by the GUI test classes.
		if (MainAppTest.app == null)
			MainAppTest.start();
		app = MainAppTest.app;
		// The MacroToolsTest helpers use their own static app field, so it is set here.
		MacroToolsTest.app = app;
	}

	@After
	public void closeFigures() throws Exception {
		// Frames are disposed on the event thread and the test waits for this, so the next test
		// starts with an empty desktop.
		EventQueue.invokeAndWait(() -> {
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	/** Segment AB de (100, 200) à (300, 200) et point P lié à AB au milieu */
	static CPointLieDroite segmentPoint(Figure f) throws Exception {
		// The one-element array carries the point out of the lambda run on the event thread.
		CPointLieDroite[] p = new CPointLieDroite[1];
		EventQueue.invokeAndWait(() -> {
			CPointBaseEnt a = MacroToolsTest.point(f, "A", 100, 200);
			CPointBaseEnt b = MacroToolsTest.point(f, "B", 300, 200);
			CSegment ab = new CSegment(f.objects, null, false, a, b);
			// Abscissa 0.5 on AB puts P at (200, 200).
			p[0] = new CPointLieDroite(f.objects, null, false, Color.black, false, 0, 0, false, "P", 13, 0, false, 0.5, ab);
			f.objects.addAll(List.of(ab, p[0]));
			f.objects.updateAll();
			ab.hide();
		});
		return p[0];
	}

	/** Champs de texte de la boîte : titre, commentaire, positions, durée, nombre de pas */
	static List<JTextComponent> fields(JDialog d) {
		return MacroToolsTest.texts(d.getContentPane(), new Vector<JTextComponent>());
	}

	@Test
	public void menuAndClicksBuildTheMacroWhoseButtonAnimatesThePointAndTracesIt() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointLieDroite p = segmentPoint(f);
		MainAppTest.click("macroAnimationAvecTraceDlg1", true);
		// (300, 30) is the spot where the other tests place the macro in its constructor.
		MainAppTest.clickAt(f, 300, 30, true);
		// P is clicked twice; the test then finds it both as the driving point and as the only
		// macro object.
		MainAppTest.clickAt(f, (int) Math.round(p.x), (int) Math.round(p.y), true);
		MainAppTest.clickAt(f, (int) Math.round(p.x), (int) Math.round(p.y), true);
		MacroToolsTest.enter(f);
		JDialog d = MainAppTest.waitDialog();
		// Une seule position est refusée avec le message du nombre de pas
		EventQueue.invokeLater(() -> {
			fields(d).get(0).setText("Anim P");
			fields(d).get(2).setText("1");
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		assertEquals(MainApp.getMessage("ch71"), MacroToolsTest.message());
		assertTrue(d.isShowing());
		EventQueue.invokeAndWait(() -> fields(d).get(2).setText("5"));
		MacroToolsTest.fill(d, "Anim P", null);
		CMacroAnimationAvecTrace m = (CMacroAnimationAvecTrace) MacroToolsTest.last(f);
		assertSame(p, m.drivingPoint);
		assertEquals(List.of(p), m.macroObjects);
		assertEquals("Anim P", m.title);
		// The number of positions typed in field 2 is stored in selectedIndex.
		assertEquals(5, m.selectedIndex);
		assertEquals(0, m.count);
		MacroToolsTest.run(f, m);
		long t = MacroToolsTest.waitEnd(f, m);
		// Cinq positions, 20 ms entre deux pas
		assertTrue("t = " + t, t >= 60);
		// Five positions along 200 pixels are 50 pixels apart: x = 100, 150, 200, 250 and 300.
		// Each one is checked in a 6-pixel box around y = 200.
		for (int x = 100; x <= 300; x += 50)
			assertTrue("x = " + x, MacroToolsTest.traced(f, x - 3, 197, x + 3, 203) > 0);
		// The band above the segment must stay untouched.
		assertEquals(0, MacroToolsTest.traced(f, 100, 150, 300, 180));
		// Position fixe : P revient au milieu
		assertEquals(0.5, p.abscissa, 1e-9);
		assertEquals(200, p.x, 1e-6);
	}

	@Test
	public void unlimitedRepeatedAnimationGoesOnUntilItsButtonIsClickedAgain() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointLieDroite p = segmentPoint(f);
		CMacroAnimationAvecTrace[] m = new CMacroAnimationAvecTrace[1];
		EventQueue.invokeAndWait(() -> {
			CSousListeObjets l = new CSousListeObjets();
			l.add(p);
			p.hide();
			// In the order the last test reads them back, this gives 3 positions, count 0, repeat
			// on and no fixed position.
			m[0] = new CMacroAnimationAvecTrace(f.objects, null, false, Color.black, 300, 30, 0, 0, false, null, 13, 0,
					false, Color.white, "Loop", "", l, p, 3, true, 10, 0, false, true, false, false, 0, 0);
			f.objects.add(m[0]);
			f.objects.updateAll();
		});
		MacroToolsTest.run(f, m[0]);
		// P masqué est montré pendant l'animation
		assertFalse(p.masked);
		// After 300 ms the repeated animation must still be running.
		Thread.sleep(300);
		assertTrue(m[0].active);
		// Clicking the button a second time stops the animation.
		MacroToolsTest.run(f, m[0]);
		MacroToolsTest.waitEnd(f, m[0]);
		assertTrue(p.masked);
		// An empty task on the event thread makes earlier events finish before P is read.
		EventQueue.invokeAndWait(() -> {
		});
		// Sans position fixe, P reste à l'une des trois positions (0, 1/2 ou 1)
		assertEquals(0, (p.abscissa * 2) % 1, 1e-9);
		for (int x = 100; x <= 300; x += 100)
			assertTrue("x = " + x, MacroToolsTest.traced(f, x - 3, 197, x + 3, 203) > 0);
	}

	@Test
	public void noLinkedPointRefusesTheToolAndTheMacroIsSavedAndLoaded() throws Exception {
		Figure f = MainAppTest.newFigure();
		// With no linked point in the figure the tool is refused and the message for that key is
		// shown.
		MainAppTest.click("macroAnimationAvecTraceDlg1", false);
		assertTrue(MacroToolsTest.message().endsWith(MainApp.getMessage("messagePasDePointLie")));
		CPointLieDroite p = segmentPoint(f);
		EventQueue.invokeAndWait(() -> {
			CSousListeObjets l = new CSousListeObjets();
			l.add(p);
			f.objects.add(new CMacroAnimationAvecTrace(f.objects, null, false, Color.black, 300, 30, 0, 0, false, null,
					13, 0, false, Color.white, "Saved", "c", l, p, 7, true, 35, 12, true, true, true, false, 0, 0));
			f.objects.updateAll();
		});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		f.objects.write(new DataWriterStream(out));
		CListeObjets l = new CListeObjets();
		// The list is read into a new CListeObjets that belongs to no figure.
		l.read(new DataReaderStream(new ByteArrayInputStream(out.toByteArray())));
		CMacroAnimationAvecTrace m = (CMacroAnimationAvecTrace) l.get(l.size() - 1);
		assertEquals("Saved", m.title);
		// P is read back at rank 3, after A, B and the segment.
		assertSame(l.get(3), m.drivingPoint);
		assertEquals(List.of(l.get(3)), m.macroObjects);
		// The eight values read back match the constructor arguments 7, true, 35, 12, true, true,
		// true, false in order.
		assertEquals(List.of(7, true, 35, 12, true, true, true, false),
				List.of(m.selectedIndex, m.selectedObject, m.option, m.count, m.animated, m.repeat, m.keepVisible, m.fixed));
	}
}
