package objets;

import app.dialog.BaseDialog;
import app.dialog.MacroAnimationTraceDialog;

import io.DataWriterStream;
import io.DataReaderStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * Macro d'animation avec trace : un point lié parcourt son objet pas à pas, avec une durée entre
 * deux pas, pendant que les objets de la macro laissent leur trace sur la couche de trace de la
 * figure.
 */
public class CMacroAnimationAvecTrace extends CMacroAvecListe {
	/**
	 * Point lié animé
	 */
	public CPointLie drivingPoint;
	/**
	 * Nombre de positions du point sur son objet (de 2 à 10000)
	 */
	public int selectedIndex;
	/**
	 * Vrai si le point fait l'aller-retour sur son objet au lieu de repartir du début
	 */
	public boolean selectedObject;
	/**
	 * Durée entre deux pas (en ms)
	 */
	public int option;
	/**
	 * Nombre de pas de l'animation, 0 pour une animation illimitée
	 */
	public int count;
	/**
	 * Vrai si l'animation fait un seul parcours (le nombre de pas et la répétition sont ignorés)
	 */
	public boolean animated;
	/**
	 * Vrai si le parcours recommence une fois fini
	 */
	public boolean repeat;
	/**
	 * Vrai si les objets masqués montrés pendant l'animation le restent à la fin
	 */
	public boolean keepVisible;
	/**
	 * Vrai si le point lié reprend sa position de départ à la fin
	 */
	public boolean fixed;
	private double startValue;
	private double stepSize;
	private double initialValue;
	private int stepIndex;
	private int totalSteps;
	/**
	 * The objects that depend on the driving point are recomputed at every step. The list is
	 * filled by updateObjectLists.
	 */
	CListeObjets traceObjects;
	private CListeObjets shownObjects = new CListeObjets();

	public CMacroAnimationAvecTrace() {
		super();
	}

	public CMacroAnimationAvecTrace(CListeObjets parent, CImplementationProto init, boolean finalElement, Color color,
			double xPosition, double yPosition, double xOffset, double yOffset, boolean masked, CPointAncetre father,
			int fontSize, int border, boolean fillBg, Color backgroundColor, String caption, String comment,
			CSousListeObjets initPar, CPointLie point, int positions, boolean backAndForth, int duration, int steps,
			boolean animated, boolean repeat, boolean keepVisible, boolean fixed, int horizontalAlign, int verticalAlign) {
		super(parent, init, finalElement, color, xPosition, yPosition, xOffset, yOffset, masked, father, fontSize,
				border, fillBg, backgroundColor, caption, comment, initPar, horizontalAlign, verticalAlign);
		drivingPoint = point;
		selectedIndex = positions;
		selectedObject = backAndForth;
		option = duration;
		count = steps;
		this.animated = animated;
		this.repeat = repeat;
		this.keepVisible = keepVisible;
		this.fixed = fixed;
		traceObjects = new CListeObjets(parent);
	}

	@Override
	public CElementBase copyInto(CListeObjets ListeSource, CListeObjets ListeDest) {
		CSousListeObjets initPar = new CSousListeObjets();
		initPar.copyList(macroObjects, ListeSource, ListeDest);
		CMacroAnimationAvecTrace m = new CMacroAnimationAvecTrace(ListeDest,
				(CImplementationProto) ListeDest.getElement(ListeSource.indexOfElement(impProto), CImplementationProto.class),
				hidden, color, xPos, yPos, dx, dy, masked,
				(CPointAncetre) ListeDest.getElement(ListeSource.indexOfElement(linkedPoint), CPointAncetre.class),
				fontSize, border, fillBg, bgColor, title, comment, initPar,
				(CPointLie) ListeDest.getElement(ListeSource.indexOfElement(drivingPoint), CPointLie.class),
				selectedIndex, selectedObject, option, count, animated, repeat, keepVisible, fixed, hAlign, vAlign);
		// The copy starts with an empty trace list, tied to the destination document and unit.
		m.traceObjects = new CListeObjets(ListeDest.document, ListeDest.unit);
		return m;
	}

	/**
	 * Animation illimitée (nombre de pas nul)
	 */
	public boolean isAnimated() {
		// True when the step count is 0. This is distinct from the field animated, which means a
		// single pass.
		return count == 0;
	}

	@Override
	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p)
			return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || drivingPoint.dependsOn(p));
	}

	@Override
	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p)
			return lastContainsResult;
		return cacheContains(super.containsElement(p) || drivingPoint.containsElement(p));
	}

	@Override
	public boolean isRelatedTo(CElementBase p) {
		return super.isRelatedTo(p) || drivingPoint.isRelatedTo(p);
	}

	@Override
	public boolean isTimeDependent() {
		return drivingPoint.timeDependent;
	}

	@Override
	public void updateObjectLists() {
		// Objets qui dépendent du point lié, recalculés à chaque pas
		traceObjects.clear();
		traceObjects.addDependentObjects(drivingPoint, objets, this);
	}

	@Override
	public void refresh() {
		super.refresh();
		updateObjectLists();
	}

	@Override
	public boolean isStatic() {
		return false;
	}

	@Override
	public boolean hasTrace() {
		return true;
	}

	@Override
	public int getMode() {
		return 1;
	}

	@Override
	public long getEstimatedDuration() {
		// totalSteps is set in prepareDisplay and is 0 for an unlimited animation. The cast to
		// long avoids int overflow. Example: 9 steps of 50 ms give 450 ms.
		return (long) totalSteps * option;
	}

	/**
	 * Nombre de positions d'un parcours : aller, ou aller et retour
	 */
	private int passLength() {
		// The far end is visited once. Example: 5 positions back and forth are 0,1,2,3,4,3,2,1,0,
		// which is 9.
		return selectedObject ? 2 * selectedIndex - 1 : selectedIndex;
	}

	@Override
	public void prepareDisplay(Figure f) {
		super.prepareDisplay(f);
		f.beginAnimation();
		initialValue = drivingPoint.abscissa;
		startValue = Math.min(drivingPoint.getFirstAbscissa(), drivingPoint.getSecondAbscissa());
		double endValue = Math.max(drivingPoint.getFirstAbscissa(), drivingPoint.getSecondAbscissa());
		// Sur un objet fermé la dernière position s'arrête avant le départ, qui est le même point
		stepSize = (endValue - startValue) / (drivingPoint.isClosed() ? selectedIndex : selectedIndex - 1);
		// totalSteps 0 means unlimited. Without repeat, the count is capped at one pass.
		if (animated)
			totalSteps = passLength();
		else if (count == 0)
			totalSteps = repeat ? 0 : passLength();
		else
			totalSteps = repeat ? count : Math.min(count, passLength());
		// Les objets masqués de la macro sont montrés pendant l'animation
		shownObjects.clear();
		// The objects shown here are remembered so endAnimation can hide them again.
		for (CElementBase e : macroObjects)
			if ((e instanceof CElementGraphique) && ((CElementGraphique) e).masked) {
				((CElementGraphique) e).show();
				shownObjects.add(e);
			}
		stepIndex = 0;
		animationStart = System.currentTimeMillis();
		// Fin lointaine : l'animation s'arrête par endAnimation
		animationEnd = animationStart + 100000000L;
	}

	/**
	 * Place le point lié à sa position du pas k et trace les objets
	 */
	private void place(Figure f, int k, boolean repaint) {
		// One-way mode wraps back to the start. Back-and-forth mode uses a period of 2(n-1): with
		// n=5 the period is 8, and k=6 gives 8-6=2.
		int i = k % selectedIndex;
		if (selectedObject) {
			int period = 2 * (selectedIndex - 1);
			i = k % period;
			if (i >= selectedIndex) i = period - i;
		}
		drivingPoint.setAbscissa(startValue + i * stepSize);
		traceObjects.updateAll(true, f.context);
		CMathGrafDoc doc = f.document;
		// The trace is drawn on the figure's trace layer, so it stays after each repaint.
		macroObjects.drawTrace(f.traceGraphics, f.context, doc.traceColor, doc.traceStroke, true);
		if (repaint) f.canvas.repaint();
	}

	@Override
	public synchronized void runAnimation(Figure f) {
		place(f, 0, false);
		f.repaintFigure();
		// Only possible when count is 1. The animation ends on its first position.
		if (totalSteps == 1) endAnimation(f);
	}

	@Override
	public void animateStep(Figure f, boolean affichage) {
		try {
			// The sleep is outside the lock, so endAnimation from a click is not held up for the
			// delay. An interrupt skips this step, and the caller's loop goes on while active.
			Thread.sleep(option);
		}
		catch (InterruptedException e) {
			return;
		}
		synchronized (this) {
			// The animation may have ended during the sleep.
			if (!active) return;
			stepIndex++;
			place(f, stepIndex, affichage);
			// Steps are counted from 0, so the last one is totalSteps-1. Example: with 9 steps, it
			// ends after placing k=8.
			if ((totalSteps != 0) && (stepIndex >= totalSteps - 1))
				endAnimation(f);
		}
	}

	@Override
	public synchronized void endAnimation(Figure f) {
		// Both the last step and a click can end the animation. This guard runs the cleanup only
		// once.
		if (!active) return;
		super.endAnimation(f);
		if (fixed) {
			// The point goes back to where it was before prepareDisplay, and its dependent objects
			// are recomputed.
			drivingPoint.setAbscissa(initialValue);
			traceObjects.updateAll(true, f.context);
		}
		if (!keepVisible)
			for (CElementBase e : shownObjects) ((CElementGraphique) e).hide();
		shownObjects.clear();
		f.repaintFigure();
		f.endAnimation();
	}

	@Override
	public void replacePoint(CPointAncetre remplacé, CPointAncetre remplaçant) {
		if (drivingPoint == remplacé)
			drivingPoint = (CPointLie) remplaçant;
	}

	@Override
	public BaseDialog createView(MainApp mepParent) {
		return new MacroAnimationTraceDialog(mepParent, this, true);
	}

	@Override
	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(drivingPoint) || drivingPoint.isValidIn(l));
	}

	@Override
	public boolean isDrivenBy(CPointLie p) {
		return drivingPoint == p;
	}

	@Override
	public String getDescription() {
		String chaine = getShortDescription();
		chaine += "\n" + getString("macroApparitionDlg2") + " " + title;
		if (linkedPoint != null)
			chaine += "\n" + getString("chinfo200") + " " + linkedPoint.getName();
		chaine += "\n" + getString("chinfo231") + " " + macroObjects.getObjectNames();
		if (fillBg)
			chaine += "\n" + getString("paneAffichage1");
		return chaine;
	}

	@Override
	public String getShortDescription() {
		return getName() + " : " + getString("macroAnimationAvecTraceDlg1") + " " + drivingPoint.getName();
	}

	@Override
	public void collectDependencies(MainApp mep, CListeObjets liste) {
		liste.add(drivingPoint);
		liste.addAll(macroObjects);
	}

	@Override
	public void read(DataReaderStream fichier, CListeObjets listeSource) throws IOException {
		super.read(fichier, listeSource);
		drivingPoint = (CPointLie) listeSource.getElement(fichier.readIndex(), CPointLie.class);
		// The fields come in write's order: point, positions, back and forth, duration, steps,
		// then the four flags.
		selectedIndex = fichier.readIndex();
		selectedObject = fichier.readBoolean();
		option = fichier.readIndex();
		count = fichier.readIndex();
		readFlags(fichier, listeSource);
	}

	@Override
	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		drivingPoint = (CPointLie) l.getElement(in.readInt(), CPointLie.class);
		selectedIndex = in.readInt();
		selectedObject = in.readBoolean();
		option = in.readInt();
		count = in.readInt();
		readFlags(in, l);
	}

	private void readFlags(DataReaderStream in, CListeObjets l) throws IOException {
		animated = in.readBoolean();
		repeat = in.readBoolean();
		keepVisible = in.readBoolean();
		fixed = in.readBoolean();
		// Les prototypes n'ont pas de liste de trace
		if (l.getClass() != CPrototype.class)
			traceObjects = new CListeObjets(objets);
	}

	@Override
	public void write(DataWriterStream fichier, CListeObjets listeAssociee) throws IOException {
		super.write(fichier, listeAssociee);
		fichier.writeInt(listeAssociee.indexOfElement(drivingPoint));
		fichier.writeInt(selectedIndex);
		fichier.writeBoolean(selectedObject);
		fichier.writeInt(option);
		fichier.writeInt(count);
		fichier.writeBoolean(animated);
		fichier.writeBoolean(repeat);
		fichier.writeBoolean(keepVisible);
		fichier.writeBoolean(fixed);
	}
}
