/*
 * Waits duration seconds as one step in a run of macros. Starting sets the end time duration
 * seconds after the start. Each animateStep sleeps at most 50 ms and ends the macro once that time
 * has passed. getEstimatedDuration reports the same length in milliseconds. The duration is stored
 * after the CMacro fields.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.Figure;

/**
 * Macro qui ne fait rien pendant duration secondes (une étape d'attente dans une suite de macros)
 */
public class CMacroPause extends CMacro {

	// Durée de la pause en secondes
	public int duration = 1;

	public CMacroPause() {
		super();
	}

	public CMacroPause(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, boolean fillBg, Color bgColor, String title, String comment, int hAlign, int vAlign,
			int duration) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, fillBg, bgColor, title,
				comment, hAlign, vAlign);
		this.duration = duration;
	}

	/**
	 * Non-static, so the pause is driven by repeated animateStep calls until it ends itself.
	 */
	public boolean isStatic() {
		return false;
	}

	public long getEstimatedDuration() {
		// Seconds are converted to milliseconds; 3 gives 3000, and the long factor keeps the
		// product from overflowing int.
		return duration * 1000L;
	}

	public void startAnimation(Figure f) {
		super.startAnimation(f);
		// Overwrites the end time set by the parent start, measured from animationStart.
		animationEnd = animationStart + duration * 1000L;
	}

	// La pause dure jusqu'à animationEnd : runAnimation ne la termine pas
	public void runAnimation(Figure f) {
		startAnimation(f);
	}

	public void animateStep(Figure f, boolean repaint) {
		try {
			// Sleeps for the time left, capped at 50 ms and at least 1 ms. With 120 ms left it
			// sleeps 50, with 20 left it sleeps 20, and once the end has passed the negative
			// remainder becomes 1.
			Thread.sleep(Math.max(1, Math.min(50, animationEnd - System.currentTimeMillis())));
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// The end is checked after the sleep, so the pause finishes on the first step that wakes
		// at or past animationEnd.
		if (System.currentTimeMillis() >= animationEnd) endAnimation(f);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CMacroPause(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, xPos, yPos, dx, dy, masked, (CPointAncetre) l2.getElement(l.indexOf(linkedPoint), CPointAncetre.class),
				fontSize, fillBg, bgColor, title, comment, hAlign, vAlign, duration);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// In both read paths the duration is the last field.
		duration = in.readIndex();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		duration = in.readInt();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(duration);
	}
}
