package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.Figure;

/**
 * Macro : bouton affiché (titre) qui, cliqué, exécute une action ou une animation.
 * Phases : 0 au repos, 1 en cours d'exécution, 2 exécutée (un clic la remet au repos).
 */
public abstract class CMacro extends CAffichageLieAPoint {

	// Texte du bouton
	public String title = "";
	public String comment = "";
	// Vrai pendant une animation
	public boolean active;
	// Vrai si la macro garde la main jusqu'au clic suivant
	public boolean locked;
	/**
	 * 0 at rest, 1 running, 2 done and waiting for a click to return to 0.
	 */
	protected int phase;
	// Début et fin prévue de l'animation pas à pas (en ms)
	protected long animationStart;
	protected long animationEnd;

	public CMacro() {
		super();
	}

	public CMacro(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, int border, boolean fillBg, Color bgColor, String title, String comment,
			int hAlign, int vAlign) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, border,
				fillBg, bgColor, hAlign, vAlign);
		this.title = title;
		this.comment = comment;
	}

	public CMacro(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, boolean fillBg, Color bgColor, String title, String comment,
			int hAlign, int vAlign) {
		this(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, 0,
				fillBg, bgColor, title, comment, hAlign, vAlign);
	}

	public long getNature() {
		return 256L;
	}

	public String getDisplayText() {
		return title;
	}

	public boolean hasList() {
		return false;
	}

	// Vrai si la macro modifie la variable v
	public boolean usesVariable(CVariableBornee v) {
		return false;
	}

	// Vrai si v est un des objets que la macro recalcule elle-même
	public boolean containsDynamicValue(CValeurDynamique v) {
		return false;
	}

	public int getLoopCount() {
		return 1;
	}

	public boolean isStatic() {
		return true;
	}

	public boolean isAnimation() {
		return !isStatic();
	}

	// Vrai si l'animation dépend du temps (point lié animé)
	public boolean isTimeDependent() {
		return false;
	}

	// Vrai si la macro laisse une trace
	public boolean hasTrace() {
		return false;
	}

	// Mode d'exécution (0 : tout d'un coup)
	public int getMode() {
		return 0;
	}

	public int getAnimationType() {
		return getMode();
	}

	// Durée estimée de l'animation en ms
	public long getEstimatedDuration() {
		return 0;
	}

	/**
	 * Reconstruit les listes de travail de la macro (elle n'en a pas à ce niveau)
	 */
	public void updateObjectLists() {
	}

	public boolean canStart() {
		// A running macro (phase 1) cannot be started again.
		return valid && (phase != 1);
	}

	public int getPhase() {
		return phase;
	}

	public CMacro getCurrentMacro() {
		return this;
	}

	public boolean isComplete() {
		// Complete when not running, or when running but its animation has already ended.
		return (phase != 1) || !active;
	}

	public void begin(Figure f) {
		phase = 1;
		prepareDisplay(f);
	}

	/**
	 * Exécute la macro : une animation tourne dans f.animationThread, le reste tout de suite
	 */
	public void step(Figure f) {
		if (!isAnimation()) {
			runAnimation(f);
			return;
		}
		// Only animations get a thread, and step returns at once. The loop stops as soon as active
		// is false or the clock passes animationEnd, whichever comes first.
		f.animationThread = new Thread(() -> {
			runAnimation(f);
			// Step-by-step animations go on until animationEnd is reached or they are stopped.
			while (active && (System.currentTimeMillis() < animationEnd)) animateStep(f, true);
		});
		f.animationThread.start();
	}

	public void finish(Figure f) {
		// Animations are not ended here, but by endAnimation or by a click through advance. A
		// locked macro stays in phase 2 until the next click.
		if (isAnimation()) return;
		active = false;
		phase = locked ? 2 : 0;
	}

	/**
	 * Clic pendant l'exécution : arrête l'animation (phase 2), puis remet la macro au repos
	 */
	public void advance(Figure f) {
		if (phase == 1) {
			// The first click stops a running animation. The next click, in phase 2, puts the
			// macro back at rest.
			if (active) endAnimation(f);
			phase = 2;
		}
		else if (phase == 2) {
			phase = 0;
			f.repaintFigure();
		}
	}

	/**
	 * Exécute la macro dans une autre macro (boucles)
	 */
	public void animate(Figure f) {
		runAnimation(f);
	}

	/**
	 * Préparation juste avant l'exécution
	 */
	public void prepareDisplay(Figure f) {
		active = true;
		f.repaintFigure();
	}

	public void startAnimation(Figure f) {
		active = true;
		animationStart = System.currentTimeMillis();
	}

	public void runAnimation(Figure f) {
		startAnimation(f);
		// The default macro does its work in a single call: it starts and ends at once.
		endAnimation(f);
	}

	public void animateStep(Figure f, boolean repaint) {
		if (repaint) f.canvas.repaint();
	}

	public void endAnimation(Figure f) {
		active = false;
		// With animationEnd back at the start time, the step loop's time check also fails.
		animationEnd = animationStart;
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// read uses readString, while readData and write use the UTF form. The order is always
		// title, then comment.
		title = in.readString();
		comment = in.readString();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		title = in.readUTF();
		comment = in.readUTF();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeUTF(title);
		out.writeUTF(comment);
	}
}
