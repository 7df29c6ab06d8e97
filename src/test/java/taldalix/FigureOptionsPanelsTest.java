/*
 * Exercises the current figure's options dialog: its background colour tab, its macro tab, and how
 * validating the dialog records history and persists with the document. Each test opens the dialog
 * through the menu, edits components found by type inside it on the event thread, and validates
 * with OK. It then checks the figure, a painted pixel, the undo history, and a copy of the
 * document written and read back by reloaded.
 */
package taldalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import app.dialog.BackgroundColorPanel;
import app.dialog.DisplayOptionsPanel;
import app.dialog.GeneralOptionsPanel;
import app.dialog.MacroList;
import app.dialog.MacroPanel;
import io.DataReaderStream;
import io.DataWriterStream;
import objets.CMacro;
import objets.CMacroApparition;
import objets.CMacroIncrementationVariable;
import objets.CMathGrafDoc;
import objets.CVariableBornee;

/**
 * Onglets couleur de fond et macro de démarrage de la boîte Options > Options de la figure.
 */
public class FigureOptionsPanelsTest {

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

	/** Ouvre Options > Options de la figure */
	static JDialog openOptions() throws Exception {
		MainAppTest.click("menuOptionsFigureEnCours", false);
		return MainAppTest.waitDialog();
	}

	static void ok(JDialog d) throws Exception {
		// After OK, the empty task waits until events the click posted have been handled.
		EventQueue.invokeAndWait(() -> MainAppTest.okButton(d.getContentPane()).doClick());
		EventQueue.invokeAndWait(() -> {
		});
	}

	/** Le document de f écrit puis relu dans un nouveau document */
	static CMathGrafDoc reloaded(Figure f) throws Exception {
		// Write and read run inside invokeAndWait. Checked exceptions are wrapped because a
		// Runnable cannot throw them, and invokeAndWait then rethrows any such failure as
		// InvocationTargetException.
		CMathGrafDoc doc = new CMathGrafDoc(app);
		EventQueue.invokeAndWait(() -> {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataWriterStream out = new DataWriterStream(bytes);
				f.document.write(out);
				out.close();
				doc.read(new DataReaderStream(new ByteArrayInputStream(bytes.toByteArray())));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return doc;
	}

	@Test
	public void backgroundColourTabPaintsTheFigure() throws Exception {
		Figure f = MainAppTest.newFigure();
		// Recorded before the dialog, so the test can require exactly one new history step.
		int steps = f.history.states.size();
		Color blue = new Color(200, 220, 255);
		JDialog d = openOptions();
		// The colour is stored straight into the panel's ColorButton field instead of going
		// through a colour chooser.
		EventQueue.invokeAndWait(() -> MainAppTest.find(MainAppTest.find(d.getContentPane(), BackgroundColorPanel.class),
				ColorButton.class).color = blue);
		ok(d);
		assertEquals(blue, f.document.backgroundColor);
		// The sampled canvas pixel (5, 5) must show the new colour without its alpha byte.
		assertEquals(blue.getRGB() & 0xffffff, FigureActionsTest.pixel(f));
		// Une étape de l'historique, et la couleur est enregistrée avec le document
		assertEquals(steps + 1, f.history.states.size());
		assertEquals(MainApp.getMessage("chaineOutil111"), f.history.labels.lastElement());
		assertEquals(blue, reloaded(f).backgroundColor);
		// Undoing that single step must restore both the white document colour and the white
		// pixel.
		EventQueue.invokeAndWait(() -> f.history.undo());
		assertEquals(Color.white, f.document.backgroundColor);
		assertEquals(0xffffff, FigureActionsTest.pixel(f));
	}

	@Test
	public void macroTabKeepsTheChosenMacroWithTheFigure() throws Exception {
		Figure f = MainAppTest.newFigure();
		CMacroApparition[] m = new CMacroApparition[1];
		// An appearance macro is made through MacroToolsTest.appearance for a new point. Its rank
		// is kept to find the same object after reloading.
		EventQueue.invokeAndWait(() -> m[0] = MacroToolsTest.appearance(f, app.createPoint(50, 50, false)));
		int rank = f.objects.indexOf(m[0]);
		JDialog d = openOptions();
		EventQueue.invokeAndWait(() -> {
			MacroList list = MainAppTest.find(MainAppTest.find(d.getContentPane(), MacroPanel.class), MacroList.class);
			// Aucune macro n'est encore retenue
			assertEquals(-1, list.getSelectedIndex());
			list.setSelectedIndex(0);
			// L'unité d'angle change aussi : les objets sont réécrits et relus
			for (Component c : MainAppTest.find(d.getContentPane(), GeneralOptionsPanel.class).getComponents())
				if (c instanceof JRadioButton && !((JRadioButton) c).isSelected())
					((JRadioButton) c).doClick();
			// Every tab is applied, the last one too
			MainAppTest.find(MainAppTest.find(d.getContentPane(), DisplayOptionsPanel.class), JTextField.class).setText("3");
		});
		ok(d);
		assertEquals(3, f.objects.lineThickness, 0);
		// List equality compares elements with equals. After reloading, assertSame requires the
		// macro list to hold the very object at the same rank, not a separate copy.
		assertEquals(List.of(f.objects.get(rank)), f.objects.macros);
		assertEquals("Show", f.objects.macros.get(0).title);
		CMathGrafDoc doc = reloaded(f);
		assertEquals(1, doc.objects.macros.size());
		assertSame(doc.objects.get(rank), doc.objects.macros.get(0));
		// La boîte rouverte montre la macro retenue
		JDialog d2 = openOptions();
		// An assertion failing inside invokeAndWait is rethrown as InvocationTargetException, so
		// it still fails the test.
		EventQueue.invokeAndWait(() -> assertEquals(0,
				MainAppTest.find(MainAppTest.find(d2.getContentPane(), MacroPanel.class), MacroList.class).getSelectedIndex()));
		MainAppTest.closeDialog(d2);
	}

	@Test
	public void unchangedOptionsRecordNothingAndMacrosWithoutListAreNotOffered() throws Exception {
		Figure f = MainAppTest.newFigure();
		EventQueue.invokeAndWait(() -> {
			// The figure holds a bounded variable and an increment macro titled Plus. Even so, the
			// macro list must come up empty.
			CVariableBornee k = new CVariableBornee(f.objects, null, false);
			CMacroIncrementationVariable plus = new CMacroIncrementationVariable(f.objects, null, false, Color.black, 300,
					200, 0, 0, false, null, 13, false, Color.white, "Plus", "", 0, 0, k);
			f.objects.addAll(List.of(k, plus));
			f.objects.updateAll();
		});
		int steps = f.history.states.size();
		JDialog d = openOptions();
		EventQueue.invokeAndWait(() -> assertEquals(0,
				MainAppTest.find(MainAppTest.find(d.getContentPane(), MacroPanel.class), MacroList.class).getModel().getSize()));
		ok(d);
		// Validating with nothing changed adds no history step and leaves the background white and
		// the macros empty.
		assertEquals(steps, f.history.states.size());
		assertEquals(Color.white, f.document.backgroundColor);
		assertEquals(List.<CMacro>of(), f.objects.macros);
	}
}
