/*
 * Runs the automatic-trace macro on a real figure created through MainApp and NewFigureAction. M
 * sits on the line through O(10, 50) and I(110, 50) at abscissa t, where t is a bounded variable
 * with range 0 to 1 and step 0.25. begin starts the macro and each animateStep moves t one step
 * and traces M. advance then ends the run. traced() tells whether the figure's trace layer holds a
 * pixel.
 */
package objets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

import taldalix.Figure;
import taldalix.MainApp;
import ui.actions.NewFigureAction;

public class CMacroTraceAutoParVariableTest {

	private static boolean traced(Figure f, int x, int y) {
		// A pixel counts as traced when its alpha byte, the top 8 bits of the ARGB value, is
		// non-zero.
		return (f.traceImage.getRGB(x, y) >>> 24) != 0;
	}

	/**
	 * Step by step (mode 1) the macro traces M for t = 0, 0.25 ... 1 into the trace layer;
	 * stopping it puts t and M back where the user left them, and the trace stays.
	 */
	@Test
	public void tracesEveryValueThenRestoresTheVariable() {
		MainApp app = new MainApp();
		new NewFigureAction(app).actionPerformed(null);
		Figure f = app.getActiveFrame();
		CListeObjets l = f.objects;
		CPointBaseEnt o = new CPointBaseEnt(l, null, false, Color.black, false, 0, 0, false, "O", 13, 0, false, 10, 50);
		CPointBaseEnt i = new CPointBaseEnt(l, null, false, Color.black, false, 0, 0, false, "I", 13, 0, false, 110, 50);
		CVariableBornee t = new CVariableBornee(l, null, false);
		t.minValue = 0;
		t.maxValue = 1;
		t.step = 0.25;
		// The user's value 0.5 puts M at x = 60, which the macro must restore.
		t.setValue(0.5);
		CPointParAbscisse m = new CPointParAbscisse(l, null, false, Color.black, false, 0, 0, false, "M", 13, 0, false,
				o, i, new CValeurAssocieeAVariable(l, new CResultatValeur(l, t)));
		l.add(o);
		l.add(i);
		l.add(t);
		l.add(m);
		l.updateAll(false, f.context);
		CSousListeObjets traced = new CSousListeObjets();
		traced.add(m);
		CMacroTraceAutoParVariable macro = new CMacroTraceAutoParVariable(l, null, false, Color.black, 0, 0, 0, 0,
				false, null, 13, 0, false, Color.white, "trace", "", traced, t, 1, 0, 0);
		l.add(macro);

		macro.begin(f);
		for (int k = 0; k <= 4; k++) {
			// Steps k = 0 to 4 give t = 0, 0.25, 0.5, 0.75 and 1, so M.x = 10, 35, 60, 85 and 110.
			macro.animateStep(f, false);
			assertEquals(0.25 * k, t.getValue(), 1e-9);
			assertEquals(10 + 25 * k, m.x, 1e-9);
		}
		assertTrue(traced(f, 35, 50) && traced(f, 110, 50));
		// x = 48 lies between two traced positions; it stays empty, so the positions are not
		// joined.
		assertFalse(traced(f, 48, 50));

		macro.advance(f);
		assertEquals(0.5, t.getValue(), 1e-9);
		assertEquals(60.0, m.x, 1e-9);
		// After the run the figure is no longer animating, while the trace at 85 remains.
		assertFalse(f.animating);
		assertTrue(traced(f, 85, 50));
		f.dispose();
	}
}
