/*
 * Tests, run against a live application, that ValueField and NonZeroField refuse bad entries
 * without touching the associated value. One figure is set up for the whole class and disposed at
 * the end. Each check runs on the Swing thread while the test thread closes any dialog it opens.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import objets.CMathGrafDoc;
import objets.CValeurAssocieeAVariable;
import taldalix.Figure;
import taldalix.MainApp;

/**
 * Règles du champ de valeur : une saisie refusée laisse la valeur associée intacte.
 */
public class ValueFieldTest {

	static MainApp app;
	static Figure fig;

	@BeforeClass
	public static void start() throws Exception {
		// Reuses a MainApp frame already open in this JVM; main is called only when none is found.
		for (Frame f : Frame.getFrames())
			if (f instanceof MainApp)
				app = (MainApp) f;
		if (app == null) {
			MainApp.main(new String[0]);
			// The empty task returns only after the events queued before it have been handled, so
			// the frames are scanned again afterwards.
			EventQueue.invokeAndWait(() -> {
			});
			for (Frame f : Frame.getFrames())
				if (f instanceof MainApp)
					app = (MainApp) f;
		}
		EventQueue.invokeAndWait(() -> {
			fig = new Figure(app, "t", new CMathGrafDoc(app), 300, 200);
			app.desktop.add(fig);
			fig.setVisible(true);
			try {
				fig.setSelected(true);
			} catch (java.beans.PropertyVetoException e) {
			}
		});
	}

	@AfterClass
	public static void closeFigure() throws Exception {
		EventQueue.invokeAndWait(() -> fig.dispose());
	}

	/** checkValue sur le fil Swing ; le message d'erreur éventuel est fermé. */
	static boolean check(ValueField field, String text) throws Exception {
		// Slot 0 holds the result of checkValue and slot 1 marks the task as done. invokeLater
		// leaves this thread free to close the dialogs that checkValue may show.
		boolean[] result = new boolean[2];
		EventQueue.invokeLater(() -> {
			field.setText(text);
			result[0] = field.checkValue();
			result[1] = true;
		});
		// Polls up to 100 times at 100 ms, about ten seconds, and disposes every visible JDialog
		// on each pass.
		for (int i = 0; i < 100 && !result[1]; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					EventQueue.invokeLater(w::dispose);
			Thread.sleep(100);
		}
		assertTrue(result[1]);
		return result[0];
	}

	@Test
	public void badSyntaxIsRefusedAndKeepsTheValue() throws Exception {
		CValeurAssocieeAVariable value = new CValeurAssocieeAVariable(fig.objects, 5.0);
		ValueField field = new ValueField(app, value, null);
		assertFalse(check(field, "2*(3+"));
		assertEquals(5.0, value.getValue(), 0);
	}

	@Test
	public void hookRefusalKeepsTheValueThenAValidEntryIsStored() throws Exception {
		CValeurAssocieeAVariable value = new CValeurAssocieeAVariable(fig.objects, 5.0);
		NonZeroField field = new NonZeroField(app, value, null);
		assertFalse(check(field, "2-2"));
		assertEquals(5.0, value.getValue(), 0);
		assertTrue(check(field, "2+2"));
		assertEquals(4.0, value.getValue(), 0);
	}
}
