/*
 * Blinks the graphic elements in its list. Starting records each element's masked state and sets
 * no end time. Each animateStep sleeps period ms, then toggles every element between shown and
 * hidden, and ending puts the recorded states back. endAnimation reads savedMasked by list
 * position as filled in startAnimation, so the list must not change between the two calls. The
 * period is stored after the list data.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.Figure;

/**
 * Macro faisant clignoter les objets de sa liste (masqués puis montrés toutes les period ms)
 * jusqu'au clic suivant, qui leur rend leur état de départ
 */
public class CMacroClignotement extends CMacroAvecListe {

	// Durée d'une phase (montré ou masqué) en ms
	public int period = 500;
	// Etat masqué des objets au démarrage
	private boolean[] savedMasked;

	public CMacroClignotement() {
		super();
	}

	public CMacroClignotement(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, int border, boolean fillBg, Color bgColor, String title, String comment,
			CSousListeObjets macroObjects, int hAlign, int vAlign, int period) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, border, fillBg, bgColor,
				title, comment, macroObjects, hAlign, vAlign);
		this.period = period;
	}

	/**
	 * Non-static, so the blinking goes on over repeated animateStep calls instead of ending with
	 * runAnimation.
	 */
	public boolean isStatic() {
		return false;
	}

	public void startAnimation(Figure f) {
		super.startAnimation(f);
		// Le clignotement dure jusqu'à ce qu'un clic l'arrête
		animationEnd = Long.MAX_VALUE;
		// One entry per list position; entries for non-graphic objects stay false and are never
		// used when restoring.
		savedMasked = new boolean[macroObjects.size()];
		for (int i = 0; i < savedMasked.length; i++)
			if (macroObjects.get(i) instanceof CElementGraphique)
				savedMasked[i] = ((CElementGraphique) macroObjects.get(i)).masked;
	}

	public void runAnimation(Figure f) {
		// Running only starts the animation and toggles nothing here, so the first switch comes
		// after the first period.
		startAnimation(f);
	}

	// Une phase : attente de period ms puis bascule montré / masqué
	public void animateStep(Figure f, boolean repaint) {
		try {
			// Each call blocks the calling thread for a full phase; with period 500, each step
			// takes at least half a second.
			Thread.sleep(period);
		}
		catch (InterruptedException e) {
			// Restores the interrupt flag so the interruption stays visible to callers.
			Thread.currentThread().interrupt();
		}
		// If the macro was stopped during the sleep, nothing is toggled, so the states restored by
		// endAnimation are not flipped again afterwards.
		if (!active) return;
		for (CElementBase e : macroObjects)
			if (e instanceof CElementGraphique) {
				CElementGraphique g = (CElementGraphique) e;
				// Each element flips on its own state, so elements that started in different
				// states stay out of phase.
				if (g.masked) g.show();
				else g.hide();
			}
		f.repaintFigure();
		f.canvas.repaint();
	}

	public void endAnimation(Figure f) {
		super.endAnimation(f);
		// savedMasked is null if startAnimation never ran, and then the masked states are left as
		// they are.
		if (savedMasked != null)
			for (int i = 0; i < savedMasked.length; i++)
				if (macroObjects.get(i) instanceof CElementGraphique)
					((CElementGraphique) macroObjects.get(i)).masked = savedMasked[i];
		f.repaintFigure();
		f.canvas.repaint();
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		CSousListeObjets objs = new CSousListeObjets();
		objs.copyList(macroObjects, l, l2);
		return new CMacroClignotement(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, xPos, yPos, dx, dy, masked, (CPointAncetre) l2.getElement(l.indexOf(linkedPoint), CPointAncetre.class),
				fontSize, border, fillBg, bgColor, title, comment, objs, hAlign, vAlign, period);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// In both read paths the period is the last field after the list.
		period = in.readIndex();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		period = in.readInt();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(period);
	}
}
