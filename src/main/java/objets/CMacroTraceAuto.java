/*
 * Draws the trace of a macro's objects while a point bound to a curve is swept across its abscissa
 * range, then puts the point back. prepareDisplay must run first: it saves the point's abscissa,
 * orders the range ends, and sets the step size and a start value one step before the range. In
 * traceMode 0 runAnimation draws every sample in one loop. In other modes animateStep draws one
 * sample per call and, after the last one, sets animationEnd back to animationStart. endAnimation
 * restores the saved abscissa and recomputes the dependent objects kept in traceObjects.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.MacroTraceAutoDialog;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;

import java.awt.Color;
import java.io.IOException;

import taldalix.Figure;
import taldalix.MainApp;

public class CMacroTraceAuto extends CMacroAvecListe {
	/**
	 * Number of samples drawn across the range; prepareDisplay divides the range by this count, or
	 * by one less on an open curve.
	 */
	public int stepCount;
	public int traceMode;
	public CPointLie drivingPoint;
	/**
	 * currentValue holds the abscissa of the last sample set; the range fields are filled by
	 * prepareDisplay.
	 */
	private double currentValue;
	private double startValue;
	private double endValue;
	private double stepSize;
	private double initialValue;
	/**
	 * Counts the samples drawn by animateStep, so the last one can be forced onto endValue and end
	 * the animation.
	 */
	private int stepIndex;
	/**
	 * Objects that depend on drivingPoint and are recomputed after each move; updateObjectLists
	 * rebuilds this list.
	 */
	CListeObjets traceObjects;

	public CMacroTraceAuto() {
		super();
	}

	public CMacroTraceAuto(CListeObjets parent, CImplementationProto init,
			boolean finalElement, Color color, double xPosition, double yPosition, double xOffset, double yOffset,
			boolean masked, CPointAncetre father, int firstHideName, int newHideName, boolean displayFlag,
			Color backgroundColor, String caption, String comment, CSousListeObjets initPar, CPointLie point,
			int steps, int mode, int horizontalAlign, int verticalAlign) {
		super(parent, init, finalElement, color, xPosition, yPosition, xOffset, yOffset, masked, father,
				firstHideName, newHideName, displayFlag,
				backgroundColor, caption, comment, initPar, horizontalAlign, verticalAlign);
		drivingPoint = point;
		stepCount = steps;
		traceMode = mode;
		traceObjects = new CListeObjets(parent);
	}

	@Override
	public CElementBase copyInto(CListeObjets ListeSource,
			CListeObjets ListeDest) {
		CSousListeObjets initPar = new CSousListeObjets();
		initPar.copyList(macroObjects, ListeSource, ListeDest);
		// References are carried across by index: each element's position in the source list picks
		// the element at the same position in the destination list.
		int indexPoint = ListeSource.indexOfElement(drivingPoint);
		int indexPremierPere = ListeSource.indexOfElement(linkedPoint);
		int indexProto = ListeSource.indexOfElement(impProto);
		CMacroTraceAuto pt = new CMacroTraceAuto(ListeDest, (CImplementationProto) ListeDest.getElement(
				indexProto, CImplementationProto.class), hidden, color, xPos, yPos, dx, dy,
				masked, (CPointAncetre) ListeDest.getElement(indexPremierPere,
						CPointAncetre.class), fontSize, border, fillBg, bgColor, title,
				comment, initPar,
				(CPointLie) ListeDest.getElement(indexPoint, CPointLie.class), stepCount,
				traceMode, hAlign, vAlign);
		// The clone gets an empty trace list built from the destination's document and unit,
		// replacing the one its constructor made.
		pt.traceObjects = new CListeObjets(ListeDest.document, ListeDest.unit);
		return pt;
	}

	@Override
	public boolean dependsOn(CElementBase p) {
		// Answers from the one-entry cache when the same element was the last one asked about.
		if (lastDependsOnElement == p)
			return lastDependsOnResult;
		return cacheDependsOn( super.dependsOn(p) || 
				drivingPoint.dependsOn(p));
	}

	@Override
	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p)
			return lastContainsResult;
		return cacheContains( super.containsElement(p)
				|| drivingPoint.containsElement(p));
	}

	@Override
	public boolean isRelatedTo(CElementBase p) {
		if (! super.isRelatedTo(p)
				&& ! drivingPoint.isRelatedTo(p))
			return (false);
		return (true);
	}

	@Override
	public boolean isTimeDependent() {
		return drivingPoint.timeDependent;
	}

	@Override
	public void updateObjectLists() {
		traceObjects.clear(); // Mise à jour de la liste des objets à tracer
		// The list is emptied first, so it holds only what currently depends on drivingPoint.
		traceObjects.addDependentObjects(drivingPoint, objets, this);
	}

	@Override
	public void refresh() {
		super.refresh();
		updateObjectLists();
	}

	@Override
	public void prepareDisplay(Figure f) {
		super.prepareDisplay(f);
		f.beginAnimation();
		// The abscissa saved here is restored by endAnimation once the trace is done.
		initialValue = drivingPoint.abscissa; // On garde la mesure actuelle
									// du point lié
		startValue = drivingPoint.getFirstAbscissa();
		endValue = drivingPoint.getSecondAbscissa();
		if (startValue > endValue) { // On inverse le sens si la
											// valeur initiale est supérieure
											// à la valeur finale
			double z = startValue;
			startValue = endValue;
			endValue = z;
		}
		int div;
		// A closed curve gets stepCount intervals, so the last sample stops one step short of
		// endValue; an open curve gets stepCount - 1 intervals, so both ends are drawn. With range
		// 0..1 and 5 steps, open gives step 0.25 and samples 0 to 1, while closed gives step 0.2
		// and samples 0 to 0.8.
		if (drivingPoint.isClosed())
			div = stepCount; // cas d'un cercle
		else
			div = stepCount - 1;
		stepSize = (endValue - startValue) / div;
		// Starting one step early lets every step, the first included, add stepSize before it
		// moves the point.
		currentValue = startValue - stepSize;
		animationStart = System.currentTimeMillis();
		// The end time is set far ahead; animateStep pulls animationEnd back to animationStart
		// after the last sample.
		animationEnd = animationStart + 100000000L;
		stepIndex = 0;
	}

	@Override
	public boolean isStatic() {
		return false;
	}

	@Override
	public synchronized void runAnimation(Figure f) {
		LatexFormatter mep = f.context;
		// Mode 0 draws all stepCount samples at once, then clears active so later animateStep
		// calls return at once; other modes only repaint here.
		if (traceMode == 0) {
			for (int i = 1; i <= stepCount; i++) {
				currentValue = currentValue + stepSize;
				drivingPoint.setAbscissa(currentValue); 
				traceObjects.updateAll(f.recalculate, mep);
				CMathGrafDoc doc = f.document;
				macroObjects.drawTrace(f.traceGraphics, mep, doc.traceColor, doc.traceStroke,
						true);
			}
			f.repaintFigure();
			f.endAnimation();
			active = false;
			return;
		} else {
			f.repaintFigure();
			f.endAnimation();
		}
	}
	
	@Override
	public long getEstimatedDuration() {
		// The product is computed in int and then widened to long; for example, 20 steps in mode 2
		// give 400, and mode 0 always gives 0.
		return stepCount*traceMode*10;
	}
	
	@Override
	public synchronized void animateStep(Figure f, boolean affichage) {
		if (!active) return;
		LatexFormatter mep = f.context;
		stepIndex++;
		// On an open curve the last step is forced to endValue so rounding in repeated additions
		// cannot leave the trace short of the range end.
		if (stepIndex >= stepCount && !drivingPoint.isClosed())
			currentValue = endValue;
		else
			currentValue=currentValue+stepSize;
		drivingPoint.setAbscissa(currentValue); 
		traceObjects.updateAll(f.recalculate, mep);
		CMathGrafDoc doc = f.document;
		macroObjects.drawTrace(f.traceGraphics, mep,
				doc.traceColor, doc.traceStroke, true); // Trace
		// Once the sample count is reached, setting animationEnd equal to animationStart marks the
		// animation as finished.
		if (stepIndex >= stepCount)
			animationEnd = animationStart;
		if (affichage)
			f.canvas.repaint();
	}
	
	@Override
	public void endAnimation(Figure f){
		super.endAnimation(f);
		// The point is put back before updateAll, so the dependent objects are recomputed in their
		// state from before the trace.
		drivingPoint.setAbscissa(initialValue); 
		traceObjects.updateAll(f.recalculate,f.context);
		f.repaintFigure();
		f.endAnimation();
	}

	@Override
	public int getAnimationType(){
		if (traceMode == 0)
			return 0;
		else
			return 1;
	}

	@Override
	public int getMode() {
		return traceMode;
	}

	@Override
	public void replacePoint(CPointAncetre remplacé, CPointAncetre remplaçant) {
		// The replacement is cast to CPointLie, so it must be a bound point whenever it replaces
		// drivingPoint.
		if (drivingPoint == remplacé)
			drivingPoint = (CPointLie) remplaçant;
	}

	@Override
	public boolean hasTrace() {
		return true;
	}

	@Override
	public BaseDialog createView(MainApp mepParent){
		return new MacroTraceAutoDialog(mepParent,this, true);
	}
	@Override
	public boolean isValidIn(CListeObjets l) {
		// The macro is valid only if the base checks pass and the driving point is either in the
		// list or itself valid there.
		if (super.isValidIn(l)
				&& (l.contains(drivingPoint) || drivingPoint
						.isValidIn(l)))
			return true;
		return false;
	}

	@Override
	public boolean isDrivenBy(CPointLie p) {
		if (drivingPoint == p)
			return true;
		return false;
	}

	@Override
	public String getDescription() {
		String chaine = getName()
				+ " : " + 
				getString("chinfo136")
				+ " " + drivingPoint.getName();

		chaine += "\n" + getString("macroApparitionDlg2")
				+ " " + title;

		if (linkedPoint != null)
			chaine += "\n" + getString("chinfo200")
					+ " " + linkedPoint.getName();

		chaine += "\n" + getString("chinfo231")
				+ " " + macroObjects.getObjectNames();

		if (fillBg)
			chaine += "\n" + getString("paneAffichage1");
		return chaine;
	}

	@Override
	public String getShortDescription() {
		return getName() + " : " + 
		getString("chinfo136") + " " +
				drivingPoint.getName();
	}

	@Override
	public void collectDependencies(MainApp mep, CListeObjets liste) {
		// The driving point is collected ahead of the macro's own objects.
		liste.add(drivingPoint);
		liste.addAll(macroObjects);
	}

	@Override
	public void read(DataReaderStream fichier, CListeObjets listeSource)
			throws IOException {
		super.read(fichier, listeSource);
		// The field order must match write: step count, mode, then the driving point's index in
		// the list.
		stepCount = fichier.readIndex();
		traceMode = fichier.readIndex();
		drivingPoint = (CPointLie) listeSource.getElement(fichier.readIndex(),
				CPointLie.class);
		// No trace list is built inside a prototype; otherwise a new one is created against
		// objets.
		if (listeSource.getClass() != CPrototype.class) {
			traceObjects = new CListeObjets(objets);
		}
	}

	@Override
	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// Reads the same three fields in the same order as read.
		stepCount = in.readInt();
		traceMode = in.readInt();
		drivingPoint = (CPointLie) l.getElement(in.readInt(),
				CPointLie.class);
		if (l.getClass() != CPrototype.class) {
			traceObjects = new CListeObjets(objets);
		}
	}

	@Override
	public void write(DataWriterStream fichier,
			CListeObjets listeAssociee) throws IOException {
		super.write(fichier, listeAssociee);
		fichier.writeInt(stepCount);
		fichier.writeInt(traceMode);
		fichier.writeInt(listeAssociee.indexOfElement(drivingPoint));
	}
}
