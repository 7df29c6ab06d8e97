/*
 * Drives the macro menu tools and macro button clicks through the Swing application that
 * MainAppTest starts, then checks the objects each tool leaves in the figure. Each test opens a
 * new figure and adds objects either directly or by simulated clicks. It answers the macro dialog
 * with fill, or with refused when the input should be rejected. It then runs the macro with run
 * and checks visibility, variable values, traced pixels or the saved data. Animated macros are
 * awaited with waitEnd, which joins the figure's animation thread and then flushes the event
 * queue. After each test, closeFigures disposes every internal frame and fails if
 * MainAppTest.errors collected anything.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import app.dialog.ValueField;
import app.dialog.VariableList;
import io.DataReaderStream;
import io.DataWriterStream;
import objets.CElementBase;
import objets.CHomothetie;
import objets.CListeObjets;
import objets.CMacro;
import objets.CMacroApparition;
import objets.CMacroBoucleAvecTrace;
import objets.CMacroClignotement;
import objets.CMacroDecrementationVariable;
import objets.CMacroIncrementationVariable;
import objets.CMacroJouantSon;
import objets.CMacroModificationVariable;
import objets.CMacroModeTraceDesactivation;
import objets.CMacroPause;
import objets.CMacroTraceAuto;
import objets.CMacroTraceAutoParVariable;
import objets.CPointBaseEnt;
import objets.CPointImage;
import objets.CPointLieDroite;
import objets.CResultatValeur;
import objets.CSegment;
import objets.CSousListeObjets;
import objets.CValeurAssocieeAVariable;
import objets.CVariableBornee;

/**
 * Outils des macros lancés par le menu Macros, et exécution des macros par un clic sur leur bouton
 * (même programme que MainAppTest).
 */
public class MacroToolsTest {

	/**
	 * Shared application instance, copied from MainAppTest so that both test classes drive the
	 * same window.
	 */
	static MainApp app;

	@BeforeClass
	public static void start() throws Exception {
		// The application is started once for every test class: if another class already started
		// it, it is reused as is.
		if (MainAppTest.app == null)
			MainAppTest.start();
		app = MainAppTest.app;
	}

	@After
	public void closeFigures() throws Exception {
		// Frames are disposed on the event thread, and invokeAndWait makes the disposal finish
		// before the error list is checked.
		EventQueue.invokeAndWait(() -> {
			for (JInternalFrame f : app.desktop.getAllFrames())
				f.dispose();
		});
		// The error list is the assertion message, so a failure shows what went wrong during the
		// test.
		assertTrue(MainAppTest.errors.toString(), MainAppTest.errors.isEmpty());
	}

	/** Les zones de texte de c, dans l'ordre */
	static List<JTextComponent> texts(Container c, List<JTextComponent> l) {
		// Depth-first walk in component order. The else-if keeps the walk out of a text component,
		// which is itself a Container, so its inner parts are never collected.
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JTextComponent)
				l.add((JTextComponent) child);
			else if (child instanceof Container)
				texts((Container) child, l);
		}
		// Returns the list it was given, so a caller can pass a new list and use the result
		// directly.
		return l;
	}

	/** Donne le titre (premier champ) et, s'il y en a, la valeur (dernier champ), puis OK */
	static void fill(JDialog d, String title, String value) throws Exception {
		// The fields are set and OK is clicked in a single event-thread task. With only one text
		// field, a non-null value overwrites the title, because both go to the same field.
		EventQueue.invokeAndWait(() -> {
			List<JTextComponent> t = texts(d.getContentPane(), new Vector<JTextComponent>());
			t.get(0).setText(title);
			if (value != null)
				t.get(t.size() - 1).setText(value);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		// An empty task queued after OK returns only once the events posted by that click have
		// run, so callers can assert on the figure straight away.
		EventQueue.invokeAndWait(() -> {
		});
	}

	/** Entrée dans la figure, sans attendre (la boîte de la macro peut s'ouvrir) */
	static void enter(Figure f) throws Exception {
		// invokeLater is used because Enter may open a modal dialog, and invokeAndWait would not
		// return until that dialog closed; this way the test can go on to waitDialog.
		EventQueue.invokeLater(() -> f.canvas.dispatchEvent(
				new KeyEvent(f.canvas, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n')));
	}

	static CPointBaseEnt point(Figure f, String name, double x, double y) {
		// The point is appended to the figure's list, and updateAll recomputes the figure so the
		// point can be picked by a click.
		CPointBaseEnt p = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, name, 13, 0, false, x, y);
		f.objects.add(p);
		f.objects.updateAll();
		return p;
	}

	/**
	 * Tools append the object they create, so the last element is the one the previous step built.
	 */
	static CElementBase last(Figure f) {
		return f.objects.get(f.objects.size() - 1);
	}

	/** Clic sur le bouton de la macro m avec l'outil par défaut */
	static void run(Figure f, CMacro m) throws Exception {
		// The default tool is selected first, so the click acts on the macro's button and is not
		// taken as more input for the tool that created it.
		EventQueue.invokeAndWait(() -> app.setDefaultTool());
		// The offset of 2 pixels puts the click inside the button's bounds.
		MainAppTest.clickAt(f, m.bounds.x + 2, m.bounds.y + 2, true);
	}

	@Test
	public void appearanceMacroShowsTheClickedObjectsWhenItsButtonIsClicked() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		CPointBaseEnt b = point(f, "B", 200, 100);
		MainAppTest.click("menuCreerMacroApparition", true);
		// The first click places the button, which is why bounds.x is then 300. The next two
		// clicks pick A and B, and Enter ends the selection.
		MainAppTest.clickAt(f, 300, 50, true);
		MainAppTest.clickAt(f, 100, 100, true);
		MainAppTest.clickAt(f, 200, 100, true);
		enter(f);
		// Boîte laissée à ses valeurs par défaut, hormis le titre
		fill(MainAppTest.waitDialog(), "Show", null);
		CMacroApparition m = (CMacroApparition) last(f);
		assertEquals("Show", m.title);
		assertEquals(List.of(a, b), m.macroObjects);
		assertTrue(m.visible);
		assertEquals(300, m.bounds.x);
		// Both points are hidden first, so the test can see that running the macro shows them
		// again. A null runningMacro afterwards means the macro has already finished.
		a.hide();
		b.hide();
		run(f, m);
		assertFalse(a.masked || b.masked);
		assertNull(f.runningMacro);
	}

	/** Variable k (0 à 2, pas 0,5, valeur 1,5), O(100,150), A(150,150) et M image de A par l'homothétie (O, k) */
	static CPointImage homothety(Figure f, CVariableBornee[] k) {
		// Builds M = O + k·(A − O). With O at x 100 and A at x 150, M.x = 100 + 50k: 175 for k =
		// 1.5, 200 for 2, 150 for 1 and 250 for 3. These are the values the tests below expect.
		k[0] = new CVariableBornee(f.objects, null, false);
		k[0].setName("k");
		k[0].maxValue = 2;
		k[0].step = 0.5;
		k[0].value = 1.5;
		CPointBaseEnt o = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "O", 13, 0, false, 100, 150);
		CPointBaseEnt a = new CPointBaseEnt(f.objects, null, false, Color.black, false, 0, 0, false, "A", 13, 0, false, 150, 150);
		CHomothetie h = new CHomothetie(f.objects, null, false, o,
				new CValeurAssocieeAVariable(f.objects, new CResultatValeur(f.objects, k[0])));
		CPointImage m = new CPointImage(f.objects, null, false, Color.black, 13, 0, a, h);
		m.setName("M");
		f.objects.addAll(List.of(k[0], o, a, h, m));
		f.objects.updateAll();
		return m;
	}

	/** Attend la fin de l'animation de la macro m, lancée dans la figure f */
	static long waitEnd(Figure f, CMacro m) throws Exception {
		// Time is measured from the call. If the animation thread is already gone (null), there is
		// nothing to join, and the join gives up after 5 seconds.
		long t = System.currentTimeMillis();
		Thread thread = f.animationThread;
		if (thread != null)
			thread.join(5000);
		// The macro must have stopped once its thread ends; the empty task after this lets pending
		// repaints run.
		assertFalse(m.active);
		EventQueue.invokeAndWait(() -> {
		});
		// Returns the elapsed milliseconds, which pauseMacroWaitsItsDuration compares with the
		// pause length.
		return System.currentTimeMillis() - t;
	}

	/** Nombre de pixels non transparents de la couche de trace dans le rectangle donné */
	static int traced(Figure f, int x0, int y0, int x1, int y1) {
		// Bounds are inclusive, and >>> 24 keeps the alpha byte. For example, (0, 0, 30, 30)
		// checks 31 × 31 pixels and counts those whose alpha is not zero.
		int n = 0;
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++)
				if ((f.traceImage.getRGB(x, y) >>> 24) != 0) n++;
		return n;
	}

	/** Macro d'apparition des objets objs, bouton en (300, 50) */
	static CMacroApparition appearance(Figure f, CElementBase... objs) {
		// Builds an appearance macro directly, without the tool. runAMacro… builds the same kind
		// of macro with false as the last argument and the title Hide, and running that one masks
		// its object.
		CSousListeObjets l = new CSousListeObjets();
		l.addAll(List.of(objs));
		CMacroApparition m = new CMacroApparition(f.objects, null, false, Color.black, 300, 50, 0, 0, false, null, 13, 0,
				false, Color.white, "Show", "", l, 0, 0, true);
		f.objects.add(m);
		f.objects.updateAll();
		return m;
	}

	/** Texte de la boîte de message qui s'ouvre, refermée ensuite */
	static String message() throws Exception {
		// Polls up to 100 times, 100 ms apart, for a showing JDialog that holds a JOptionPane. It
		// closes that dialog and returns its text, or returns null if none appeared within about
		// 10 seconds.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && MainAppTest.find((JDialog) w, JOptionPane.class) != null) {
					String s = MainAppTest.find((JDialog) w, JOptionPane.class).getMessage().toString();
					MainAppTest.closeDialog((JDialog) w);
					return s;
				}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void macrosBuiltFromAnotherMacroShowAndHideItsObjects() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		CMacroApparition source = appearance(f, a);
		MainAppTest.click("menuMacroDisparitionAPartirAutreMacro", true);
		// The first click, at (305, 55), falls on the source macro's button at (300, 50). The
		// second click places the new button, hence bounds.y of 100.
		MainAppTest.clickAt(f, 305, 55, true);
		MainAppTest.clickAt(f, 300, 100, false);
		fill(MainAppTest.waitDialog(), "Hide", null);
		CMacroApparition hide = (CMacroApparition) last(f);
		assertFalse(hide.visible);
		assertEquals(List.of(a), hide.macroObjects);
		assertEquals(100, hide.bounds.y);
		run(f, hide);
		assertTrue(a.masked);
		MainAppTest.click("menuMacroApparitionAPartirAutreMacro", true);
		MainAppTest.clickAt(f, hide.bounds.x + 2, hide.bounds.y + 2, true);
		MainAppTest.clickAt(f, 300, 150, false);
		fill(MainAppTest.waitDialog(), "Show again", null);
		CMacroApparition show = (CMacroApparition) last(f);
		assertTrue(show.visible);
		assertEquals(List.of(a), show.macroObjects);
		run(f, show);
		assertFalse(a.masked);
		// The source macro stays at index 1, right after A, so building the derived macros
		// appended to the list and did not replace it.
		assertSame(source, f.objects.get(1));
	}

	@Test
	public void incrementAndDecrementMacrosChangeTheVariableAndRecomputeTheFigure() throws Exception {
		Figure f = MainAppTest.newFigure();
		CVariableBornee[] k = new CVariableBornee[1];
		CPointImage m = homothety(f, k);
		MainAppTest.click("menuCreerMacroIncrementationVariable", true);
		// There is only one click, for the button's position. The target variable is the figure's
		// bounded variable k, as the next assertion checks.
		MainAppTest.clickAt(f, 300, 50, false);
		fill(MainAppTest.waitDialog(), "Plus", null);
		CMacroIncrementationVariable plus = (CMacroIncrementationVariable) last(f);
		assertSame(k[0], plus.variable);
		run(f, plus);
		// Value 1.5 plus step 0.5 gives 2, so M.x = 100 + 50·2 = 200.
		assertEquals(2, k[0].getValue(), 1e-9);
		assertEquals(200, m.x, 1e-9);
		MainAppTest.click("menuCreerMacroDecrementationVariable", true);
		MainAppTest.clickAt(f, 300, 100, false);
		fill(MainAppTest.waitDialog(), "Minus", null);
		CMacroDecrementationVariable minus = (CMacroDecrementationVariable) last(f);
		run(f, minus);
		run(f, minus);
		// Two decrements go 2 → 1.5 → 1, so M.x = 150.
		assertEquals(1, k[0].getValue(), 1e-9);
		assertEquals(150, m.x, 1e-9);
	}

	@Test
	public void loopMacroWithTraceDrawsThePointForEachValueOfTheVariable() throws Exception {
		Figure f = MainAppTest.newFigure();
		CVariableBornee[] k = new CVariableBornee[1];
		CPointImage m = homothety(f, k);
		MainAppTest.click("menuCreerMacroBoucleAvecTrace", true);
		MainAppTest.clickAt(f, 300, 50, true);
		// The click at (175, 150) picks M, which sits there for k = 1.5.
		MainAppTest.clickAt(f, 175, 150, true);
		enter(f);
		fill(MainAppTest.waitDialog(), "Loop", null);
		CMacroBoucleAvecTrace loop = (CMacroBoucleAvecTrace) last(f);
		assertEquals(List.of(m), loop.macroObjects);
		assertSame(k[0], loop.loopVariable);
		run(f, loop);
		waitEnd(f, loop);
		// k = 0 ; 0,5 ; 1 ; 1,5 ; 2 : M en x = 100, 125, 150, 175, 200
		for (int x = 100; x <= 200; x += 25)
			assertTrue("x = " + x, traced(f, x - 2, 148, x + 2, 152) > 0);
		// Nothing is drawn beyond x = 200, so the loop never went past the maximum of k.
		assertEquals(0, traced(f, 210, 140, 240, 160));
	}

	@Test
	public void autoTraceMacrosTraceTheObjectsOverTheLinkedPointOrTheVariable() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 200);
		CPointBaseEnt b = point(f, "B", 300, 200);
		CSegment ab = new CSegment(f.objects, null, false, a, b);
		CPointLieDroite p = new CPointLieDroite(f.objects, null, false, Color.black, false, 0, 0, false, "P", 13, 0, false, 0.5, ab);
		f.objects.addAll(List.of(ab, p));
		f.objects.updateAll();
		// Segment masqué : seul P est désigné à l'endroit de P
		ab.hide();
		MainAppTest.click("menuCreerMacroTraceAutoParPointLie", true);
		MainAppTest.clickAt(f, 300, 30, true);
		// The same point is clicked twice: the first click makes it the driving point and the
		// second adds it to the traced objects, as the two assertions below check.
		MainAppTest.clickAt(f, (int) Math.round(p.x), (int) Math.round(p.y), true);
		MainAppTest.clickAt(f, (int) Math.round(p.x), (int) Math.round(p.y), true);
		enter(f);
		fill(MainAppTest.waitDialog(), "Trace P", null);
		CMacroTraceAuto auto = (CMacroTraceAuto) last(f);
		assertSame(p, auto.drivingPoint);
		assertEquals(List.of(p), auto.macroObjects);
		run(f, auto);
		waitEnd(f, auto);
		// P a parcouru tout le segment
		for (int x = 100; x <= 300; x += 50)
			assertTrue("x = " + x, traced(f, x - 3, 197, x + 3, 203) > 0);
		// The band from y 150 to 180, above the segment, stays empty.
		assertEquals(0, traced(f, 100, 150, 300, 180));

		Figure g = MainAppTest.newFigure();
		CVariableBornee[] k = new CVariableBornee[1];
		homothety(g, k);
		MainAppTest.click("menuCreerMacroTraceAutoParVariable", true);
		MainAppTest.clickAt(g, 300, 50, true);
		MainAppTest.clickAt(g, 175, 150, true);
		enter(g);
		JDialog d = MainAppTest.waitDialog();
		// Picks the first entry of the dialog's list before filling it in; the macro's variable is
		// then asserted to be k.
		EventQueue.invokeAndWait(() -> MainAppTest.find(d.getContentPane(), JList.class).setSelectedIndex(0));
		fill(d, "Trace M", null);
		CMacroTraceAutoParVariable byVar = (CMacroTraceAutoParVariable) last(g);
		assertSame(k[0], byVar.variable);
		run(g, byVar);
		waitEnd(g, byVar);
		for (int x = 100; x <= 200; x += 25)
			assertTrue("x = " + x, traced(g, x - 2, 148, x + 2, 152) > 0);
	}

	@Test
	public void pauseMacroWaitsItsDuration() throws Exception {
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuCreerMacroPause", true);
		MainAppTest.clickAt(f, 300, 50, false);
		// The duration goes in the last field, so "1" becomes pause.duration.
		fill(MainAppTest.waitDialog(), "Wait", "1");
		CMacroPause pause = (CMacroPause) last(f);
		assertEquals(1, pause.duration);
		run(f, pause);
		// The pause is still active right after the click, so it runs after run returns, and
		// waitEnd is needed.
		assertTrue(pause.active);
		// The wall time from after the click to the end must be at least 800 ms.
		assertTrue(waitEnd(f, pause) >= 800);
	}

	@Test
	public void blinkingMacroTogglesItsObjectsUntilClickedAgain() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		MainAppTest.click("menuCreerMacroClignotement", true);
		MainAppTest.clickAt(f, 300, 50, true);
		MainAppTest.clickAt(f, 100, 100, true);
		enter(f);
		// The value "50" becomes the blinking period.
		fill(MainAppTest.waitDialog(), "Blink", "50");
		CMacroClignotement blink = (CMacroClignotement) last(f);
		assertEquals(50, blink.period);
		assertEquals(List.of(a), blink.macroObjects);
		run(f, blink);
		long t = System.currentTimeMillis();
		// Polls every 5 ms, for up to 2 seconds, until the first toggle hides A.
		while (!a.masked && (System.currentTimeMillis() - t < 2000))
			Thread.sleep(5);
		assertTrue(a.masked);
		// A second click on the running macro's button stops it, and the checks below show A is
		// left visible.
		MainAppTest.clickAt(f, blink.bounds.x + 2, blink.bounds.y + 2, true);
		waitEnd(f, blink);
		assertFalse(a.masked);
		assertNull(f.runningMacro);
	}

	@Test
	public void soundMacroKeepsItsFileAndGoesOnSilentlyWithoutDevice() throws Exception {
		File wav = File.createTempFile("beep", ".wav");
		wav.deleteOnExit();
		// 8000 Hz, 8-bit, mono, signed, little-endian. The 800 zero bytes are 800 frames, a tenth
		// of a second of silence.
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), format, 800),
				AudioFileFormat.Type.WAVE, wav);
		Figure f = MainAppTest.newFigure();
		MainAppTest.click("menuCreerMacroJouantSon", true);
		MainAppTest.clickAt(f, 300, 50, false);
		fill(MainAppTest.waitDialog(), "Beep", wav.getPath());
		CMacroJouantSon sound = (CMacroJouantSon) last(f);
		assertEquals(wav.getPath(), sound.soundFile);
		run(f, sound);
		// The macro has ended by the time the click returns, whether or not sound could be played.
		assertNull(f.runningMacro);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Round trip: the list is written, then read into a new list. Index 0 is the sound macro,
		// because it is the figure's only object.
		f.objects.write(new DataWriterStream(out));
		CListeObjets l = new CListeObjets();
		l.read(new DataReaderStream(new ByteArrayInputStream(out.toByteArray())));
		assertEquals(wav.getPath(), ((CMacroJouantSon) l.get(0)).soundFile);
		assertEquals("Beep", ((CMacroJouantSon) l.get(0)).title);
	}

	@Test
	public void traceModeOffMacroErasesTheTraces() throws Exception {
		Figure f = MainAppTest.newFigure();
		EventQueue.invokeAndWait(() -> {
			// Animation is begun and a 20 × 20 square is filled in the trace layer, giving 400
			// opaque pixels inside the checked 31 × 31 area.
			f.beginAnimation();
			f.traceGraphics.fillRect(0, 0, 20, 20);
		});
		MainAppTest.click("menuCreerMacroModeTraceDesactivation", true);
		MainAppTest.clickAt(f, 300, 50, false);
		fill(MainAppTest.waitDialog(), "Trace off", null);
		CMacroModeTraceDesactivation off = (CMacroModeTraceDesactivation) last(f);
		assertEquals(20 * 20, traced(f, 0, 0, 30, 30));
		run(f, off);
		assertEquals(0, traced(f, 0, 0, 30, 30));
		// Besides erasing the traces, the macro leaves the figure out of animation mode.
		assertFalse(f.animating);
	}

	@Test
	public void addRemoveAndLaunchWorkOnAnExistingMacro() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		CPointBaseEnt b = point(f, "B", 200, 100);
		CMacroApparition m = appearance(f, a);
		MainAppTest.click("menuAjoutObjetsMacro", true);
		// Clicking the existing macro's button selects it, the click at (200, 100) adds B, and
		// Enter ends the selection.
		MainAppTest.clickAt(f, 305, 55, true);
		MainAppTest.clickAt(f, 200, 100, true);
		enter(f);
		EventQueue.invokeAndWait(() -> {
		});
		assertEquals(List.of(a, b), m.macroObjects);
		// Retrait : les objets masqués de la macro sont montrés le temps du choix
		a.hide();
		b.hide();
		MainAppTest.click("menuRetraitObjetsMacro", false);
		JDialog d = MainAppTest.waitDialog();
		// After OK in the dialog, the hidden objects of the macro are shown while the choice is
		// made, so B is visible.
		EventQueue.invokeAndWait(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		EventQueue.invokeAndWait(() -> {
		});
		assertFalse(b.masked);
		MainAppTest.clickAt(f, 200, 100, true);
		enter(f);
		EventQueue.invokeAndWait(() -> {
		});
		assertEquals(List.of(a), m.macroObjects);
		// Once B is removed, both points are hidden again.
		assertTrue(a.masked && b.masked);
		// Lancement depuis la liste des macros
		MainAppTest.click("menuLancerMacro", false);
		JDialog d2 = MainAppTest.waitDialog();
		// OK with the list's default selection launches the appearance macro, which shows A only,
		// since B is no longer among its objects.
		EventQueue.invokeAndWait(() -> MainAppTest.okButton(d2.getContentPane()).doClick());
		EventQueue.invokeAndWait(() -> {
		});
		assertFalse(a.masked);
		assertTrue(b.masked);
	}

	@Test
	public void runAMacroListsTheMacrosByTitleAndRunsTheChosenOne() throws Exception {
		Figure f = MainAppTest.newFigure();
		CPointBaseEnt a = point(f, "A", 100, 100);
		appearance(f, a);
		CSousListeObjets l = new CSousListeObjets();
		l.add(a);
		f.objects.add(new CMacroApparition(f.objects, null, false, Color.black, 300, 100, 0, 0, false, null, 13, 0, false,
				Color.white, "Hide", "", l, 0, 0, false));
		f.objects.updateAll();
		MainAppTest.click("menuLancerMacro", false);
		JDialog d = MainAppTest.waitDialog();
		JList<?> list = MainAppTest.find(d.getContentPane(), JList.class);
		// Titles are listed in the figure's object order.
		assertEquals(List.of("Show", "Hide"), List.of(list.getModel().getElementAt(0), list.getModel().getElementAt(1)));
		EventQueue.invokeAndWait(() -> {
			list.setSelectedIndex(1);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		EventQueue.invokeAndWait(() -> {
		});
		assertTrue(a.masked);
	}

	/** Donne le titre et la valeur puis clique OK sans attendre : un message peut s'ouvrir */
	static String refused(JDialog d, String title, String value) throws Exception {
		// invokeLater is used because the modal message box opened by OK would block
		// invokeAndWait. A dialog d still showing afterwards means the input was refused.
		EventQueue.invokeLater(() -> {
			List<JTextComponent> t = texts(d.getContentPane(), new Vector<JTextComponent>());
			t.get(0).setText(title);
			t.get(t.size() - 1).setText(value);
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		String s = message();
		assertTrue(d.isShowing());
		return s;
	}

	@Test
	public void macroToolsRefuseMissingObjectsWrongClicksAndInvalidFields() throws Exception {
		Figure f = MainAppTest.newFigure();
		// Sans variable bornée, pas de macro de variable
		MainAppTest.click("menuCreerMacroIncrementationVariable", false);
		// endsWith is used, so any text before the key's message does not matter.
		assertTrue(message().endsWith(MainApp.getMessage("messagePasDeVariable")));
		MainAppTest.click("menuMacroDisparitionAPartirAutreMacro", false);
		assertTrue(message().endsWith(MainApp.getMessage("messagePasDeMacro")));
		// Titre vide, durée nulle, fichier son absent : la boîte reste ouverte
		MainAppTest.click("menuCreerMacroPause", true);
		MainAppTest.clickAt(f, 300, 50, false);
		JDialog d = MainAppTest.waitDialog();
		// An empty title gives ch115, and a duration of "0" or the non-number "2s" gives
		// macroDureeInvalide.
		assertEquals(MainApp.getMessage("ch115"), refused(d, "", "2"));
		assertEquals(MainApp.getMessage("macroDureeInvalide"), refused(d, "Wait", "0"));
		assertEquals(MainApp.getMessage("macroDureeInvalide"), refused(d, "Wait", "2s"));
		MainAppTest.closeDialog(d);
		MainAppTest.click("menuCreerMacroJouantSon", true);
		MainAppTest.clickAt(f, 300, 50, false);
		JDialog d2 = MainAppTest.waitDialog();
		assertEquals(MainApp.getMessage("macroSonIntrouvable"), refused(d2, "Beep", "/no/such/file.wav"));
		MainAppTest.closeDialog(d2);
		// None of the refused dialogs added an object to the figure.
		assertEquals(0, f.objects.size());
		// Un titre déjà pris par une autre macro est refusé
		CPointBaseEnt a = point(f, "A", 100, 100);
		appearance(f, a);
		MainAppTest.click("menuCreerMacroPause", true);
		MainAppTest.clickAt(f, 300, 150, false);
		JDialog d3 = MainAppTest.waitDialog();
		// "Show" is already the title of the appearance macro, so ch116 is shown.
		assertEquals(MainApp.getMessage("ch116"), refused(d3, "Show", "1"));
		MainAppTest.closeDialog(d3);
		// Une macro sans liste d'objets ne peut servir de source
		CVariableBornee k = new CVariableBornee(f.objects, null, false);
		CMacroIncrementationVariable plus = new CMacroIncrementationVariable(f.objects, null, false, Color.black, 300, 200,
				0, 0, false, null, 13, false, Color.white, "Plus", "", 0, 0, k);
		f.objects.addAll(List.of(k, plus));
		f.objects.updateAll();
		MainAppTest.click("menuAjoutObjetsMacro", true);
		// Clicking the increment macro, which has no object list, leaves the status line on
		// retraitObjetsMacro1. Clicking the appearance macro then moves it on to macroObjets.
		MainAppTest.clickAt(f, plus.bounds.x + 2, plus.bounds.y + 2, true);
		assertEquals(MainApp.getMessage("retraitObjetsMacro1"), app.statusLine.getText());
		MainAppTest.clickAt(f, 305, 55, true);
		assertEquals(MainApp.getMessage("macroObjets"), app.statusLine.getText());
		// The four objects are A, the appearance macro, k and the increment macro, so the tool
		// added nothing.
		assertEquals(4, f.objects.size());
	}

	@Test
	public void variableModificationMacroIsEditedInItsDialogAndSetsTheVariable() throws Exception {
		Figure f = MainAppTest.newFigure();
		CVariableBornee[] k = new CVariableBornee[1];
		CPointImage m = homothety(f, k);
		CMacroModificationVariable mod = new CMacroModificationVariable(f.objects, null, false, Color.black, 300, 50, 0, 0,
				false, null, 13, false, Color.white, "Set", "", 0, 0, k[0], new CValeurAssocieeAVariable(f.objects, 0),
				new CValeurAssocieeAVariable(f.objects, 4), new CValeurAssocieeAVariable(f.objects, 1),
				new CValeurAssocieeAVariable(f.objects, 1));
		f.objects.add(mod);
		// A variable placed after the macro is not offered, so the file lists the macro's objects first
		CVariableBornee later = new CVariableBornee(f.objects, null, false);
		later.setName("j");
		f.objects.add(later);
		f.objects.updateAll();
		// createView's dialog is modal, so it is opened with invokeLater and the test waits for
		// it.
		EventQueue.invokeLater(() -> mod.createView(app).setVisible(true));
		JDialog d = MainAppTest.waitDialog();
		EventQueue.invokeAndWait(() -> {
			assertEquals(1, MainAppTest.find(d.getContentPane(), VariableList.class).getModel().getSize());
			List<JTextComponent> t = texts(d.getContentPane(), new Vector<JTextComponent>());
			// Only the value fields are kept; the fourth one is set to 3.
			t.removeIf(c -> !(c instanceof ValueField));
			t.get(3).setText("3");
			MainAppTest.okButton(d.getContentPane()).doClick();
		});
		run(f, mod);
		assertEquals(3, k[0].getValue(), 1e-9);
		assertEquals(4, k[0].maxValue, 1e-9);
		// Running the macro sets k to 3 and keeps the maximum at 4, so M.x = 100 + 50·3 = 250.
		assertEquals(250, m.x, 1e-9);
	}
}
