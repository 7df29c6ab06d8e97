/*
 * Runs the macros in its list one after another. begin resets to the first macro and begins it if
 * the list is not empty. advanceSuite moves to the next macro and begins, steps and finishes it,
 * and after the last one it returns to the start. phase 1 means a run is in progress and phase 0
 * that the sequence is idle. getCurrentMacro combines phase and current to tell callers which
 * macro is running. The listed macros are stored as indices into the object list.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;
import java.util.Vector;

import taldalix.Figure;

/**
 * Macro exécutant à la suite les macros de sa liste ; on passe à la suivante quand la macro
 * en cours est terminée
 */
public class CMacroSuiteMacros extends CMacro {

	public Vector<CMacro> macros = new Vector<CMacro>();
	// Rang de la macro en cours
	protected int current;

	public CMacroSuiteMacros() {
		super();
	}

	public CMacroSuiteMacros(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, boolean fillBg, Color bgColor, String title, String comment, int hAlign, int vAlign,
			Vector<CMacro> macros) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, fillBg, bgColor, title,
				comment, hAlign, vAlign);
		this.macros = macros;
	}

	public CMacro getCurrentMacro() {
		// Outside a run, or once current has passed the end, the sequence itself is returned;
		// during a run with two macros and current 1, the second macro is returned.
		return ((phase == 1) && (current < macros.size())) ? macros.get(current) : this;
	}

	public void begin(Figure f) {
		current = 0;
		// An empty list leaves phase at 0, so nothing starts and getCurrentMacro returns this.
		phase = macros.isEmpty() ? 0 : 1;
		if (phase == 1) macros.get(0).begin(f);
	}

	/**
	 * Passe à la macro suivante, ou termine la suite après la dernière
	 */
	public void advanceSuite(Figure f) {
		// Each call moves forward one macro. With three macros, calls from current 0 run the
		// second and then the third, and the next call resets the sequence to idle.
		current++;
		if (current < macros.size()) {
			CMacro m = macros.get(current);
			// The next macro is begun, stepped and finished within this single call.
			m.begin(f);
			m.step(f);
			m.finish(f);
		}
		else {
			// Goes back to the first position and to idle, ready for another begin.
			current = 0;
			phase = 0;
		}
	}

	public boolean dependsOn(CElementBase p) {
		boolean res = super.dependsOn(p);
		// Any listed macro depending on p makes the sequence depend on it; once res is true, the
		// || skips the remaining calls.
		for (CMacro m : macros) res = res || m.dependsOn(p);
		return res;
	}

	public boolean isRelatedTo(CElementBase p) {
		boolean res = super.isRelatedTo(p);
		for (CMacro m : macros) res = res || m.isRelatedTo(p);
		return res;
	}

	public boolean isValidIn(CListeObjets l) {
		// A listed macro passes if it is in l or valid in l, and the first failure returns false
		// before the inherited check runs.
		for (CMacro m : macros) if (!l.contains(m) && !m.isValidIn(l)) return false;
		return super.isValidIn(l);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		Vector<CMacro> v = new Vector<CMacro>();
		// Each macro is mapped to the object at the same index in l2, so the copy refers to l2's
		// macros rather than l's.
		for (CMacro m : macros) v.add((CMacro) l2.getElement(l.indexOf(m), CMacro.class));
		return new CMacroSuiteMacros(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, xPos, yPos, dx, dy, masked, (CPointAncetre) l2.getElement(l.indexOf(linkedPoint), CPointAncetre.class),
				fontSize, fillBg, bgColor, title, comment, hAlign, vAlign, v);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		macros = new Vector<CMacro>();
		int n = in.readIndex();
		// Each index is resolved in l with a type check, so the referenced macros must already be
		// in l.
		for (int i = 0; i < n; i++) macros.add((CMacro) l.getElement(in.readIndex(), CMacro.class));
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		macros = new Vector<CMacro>();
		int n = in.readInt();
		for (int i = 0; i < n; i++) macros.add((CMacro) l.getElement(in.readInt(), CMacro.class));
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(macros.size());
		// Writes the count, then one index in l per macro, which is the layout the read paths
		// expect.
		for (CMacro m : macros) out.writeInt(l.indexOf(m));
	}
}
