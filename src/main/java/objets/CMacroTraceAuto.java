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

/**
 * Macro that traces its objects while moving a linked point over its whole range. The range is
 * split into stepCount positions, drawn all at once in mode 0 or one per animation step otherwise.
 */
public class CMacroTraceAuto extends CMacroAvecListe {
	public int stepCount;
	public int traceMode;
	public CPointLie drivingPoint;
	private double currentValue;
	private double startValue;
	private double endValue;
	private double stepSize;
	private double initialValue;
	private int stepIndex;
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
	public CElementBase duplicate(CListeObjets ListeSource,
			CListeObjets ListeDest) {
		CSousListeObjets initPar = new CSousListeObjets();
		initPar.copyFrom(macroObjects, ListeSource, ListeDest);
		// References are carried over by their index in the source list and looked up at the same
		// index in the destination list.
		int indexPoint = ListeSource.indexOfElement(drivingPoint);
		int indexPremierPere = ListeSource.indexOfElement(firstParent);
		int indexProto = ListeSource.indexOfElement(implementationProto);
		CMacroTraceAuto pt = new CMacroTraceAuto(ListeDest, (CImplementationProto) ListeDest.elementOfClass(
				indexProto, CImplementationProto.class), finalElement, color, xPosition, yPosition, xOffset, yOffset,
				masked, (CPointAncetre) ListeDest.elementOfClass(indexPremierPere,
						CPointAncetre.class), firstHideName, newHideName, displayFlag, backgroundColor, caption,
				comment, initPar,
				(CPointLie) ListeDest.elementOfClass(indexPoint, CPointLie.class), stepCount,
				traceMode, horizontalAlign, verticalAlign);
		// The copy gets a new empty trace list tied to the destination document;
		// updateTraceObjects fills it.
		pt.traceObjects = new CListeObjets(ListeDest.ownerDocument, ListeDest.ownerApp);
		return pt;
	}

	@Override
	public boolean refersTo(CElementBase p) {
		// Cached result for the last element asked, so repeated checks skip walking the
		// references.
		if (lastReferenceTested == p)
			return lastReferenceResult;
		return storeReferenceResult( super.refersTo(p) || 
				drivingPoint.refersTo(p));
	}

	@Override
	public boolean isLinkedTo(CElementBase p) {
		if (lastLinkTested == p)
			return lastLinkResult;
		return storeLinkResult( super.isLinkedTo(p)
				|| drivingPoint.isLinkedTo(p));
	}

	@Override
	public boolean involvesElement(CElementBase p) {
		if (! super.involvesElement(p)
				&& ! drivingPoint.involvesElement(p))
			return (false);
		return (true);
	}

	@Override
	public boolean isTimeDependent() {
		return drivingPoint.timeDependent;
	}

	@Override
	public void updateTraceObjects() {
		traceObjects.clearObjects(); // Mise à jour de la liste des objets à tracer
		traceObjects.addDependentObjects(drivingPoint, ownerList, this);
	}

	@Override
	public void refreshAfterChange() {
		super.refreshAfterChange();
		updateTraceObjects();
	}

	@Override
	public void prepareAnimation(Figure f) {
		super.prepareAnimation(f);
		f.beginAnimation();
		// Kept so resetAnimation can put the point back where the user left it.
		initialValue = drivingPoint.abscissa; // On garde la mesure actuelle
									// du point lié
		startValue = drivingPoint.getMinAbscissa();
		endValue = drivingPoint.getMaxAbscissa();
		// Swapped so stepping always goes upward from startValue.
		if (startValue > endValue) { // On inverse le sens si la
											// valeur initiale est supérieure
											// à la valeur finale
			double z = startValue;
			startValue = endValue;
			endValue = z;
		}
		int div;
		if (drivingPoint.isOnClosedCurve())
			div = stepCount; // cas d'un cercle
		else
			div = stepCount - 1;
		// A closed curve divides by stepCount so the last position stops short of the start, which
		// is the same place. An open curve divides by stepCount - 1 so both ends are reached.
		// Example: range 0 to 1 with 5 steps on an open curve gives 0.25, so 0, 0.25, 0.5, 0.75,
		// 1; on a closed curve 0.2, so 0 to 0.8.
		stepSize = (endValue - startValue) / div;
		// One step before the start, so the first increment lands exactly on startValue.
		currentValue = startValue - stepSize;
		animationStart = System.currentTimeMillis();
		// Far-off end; stepAnimation ends the animation by setting animationEnd back to
		// animationStart.
		animationEnd = animationStart + 100000000L;
		stepIndex = 0;
	}

	@Override
	public boolean isStatic() {
		return false;
	}

	@Override
	public synchronized void runTrace(Figure f) {
		LatexFormatter mep = f.formatter;
		if (traceMode == 0) {
			// Mode 0 draws every position in one call, then stops the animation itself; other
			// modes only repaint here and leave the drawing to stepAnimation.
			for (int i = 1; i <= stepCount; i++) {
				currentValue = currentValue + stepSize;
				drivingPoint.setAbscissa(currentValue); 
				traceObjects.updatePositions(f.recalculate, mep);
				CMathGrafDoc doc = f.document;
				macroObjects.drawTrace(f.traceGraphics, mep, doc.traceColor, doc.traceStroke,
						f.frame.traceBuffer);
			}
			f.repaintFigure();
			f.endAnimation();
			animationRunning = false;
			return;
		} else {
			f.repaintFigure();
			f.endAnimation();
		}
	}
	
	@Override
	public long getEstimatedDuration() {
		// Zero in mode 0, which draws everything at once; otherwise grows with the step count.
		return stepCount*traceMode*10;
	}
	
	@Override
	public synchronized void stepAnimation(Figure f, boolean affichage) {
		if (!animationRunning) return;
		LatexFormatter mep = f.formatter;
		stepIndex++;
		// The last step is forced to endValue so rounding in repeated additions cannot leave the
		// trace short of the range end.
		if (stepIndex >= stepCount)
			currentValue = endValue;
		else
			currentValue=currentValue+stepSize;
		drivingPoint.setAbscissa(currentValue); 
		traceObjects.updatePositions(f.recalculate, mep);
		CMathGrafDoc doc = f.document;
		macroObjects.drawTrace(f.traceGraphics, mep,
				doc.traceColor, doc.traceStroke, f.frame.traceBuffer); // Trace
		if (stepIndex >= stepCount)
			animationEnd = animationStart;
		if (affichage)
			f.panel.repaint();
	}
	
	@Override
	public void resetAnimation(Figure f){
		super.resetAnimation(f);
		drivingPoint.setAbscissa(initialValue); 
		traceObjects.updatePositions(f.recalculate,f.formatter);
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
	public void replaceAncestor(CPointAncetre remplacé, CPointAncetre remplaçant) {
		// The replacement must be a CPointLie, or the cast throws ClassCastException.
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
	public boolean isDependentIn(CListeObjets l) {
		if (super.isDependentIn(l)
				&& (l.contains(drivingPoint) || drivingPoint
						.isDependentIn(l)))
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
	public String getDetailedDescription() {
		String chaine = getName()
				+ " : " + 
				getResourceString("chinfo136")
				+ " " + drivingPoint.getName();

		chaine += "\n" + getResourceString("macroApparitionDlg2")
				+ " " + caption;

		if (firstParent != null)
			chaine += "\n" + getResourceString("chinfo200")
					+ " " + firstParent.getName();

		chaine += "\n" + getResourceString("chinfo231")
				+ " " + macroObjects.getObjectNames();

		if (displayFlag)
			chaine += "\n" + getResourceString("paneAffichage1");
		return chaine;
	}

	@Override
	public String getShortDescription() {
		return getName() + " : " + 
		getResourceString("chinfo136") + " " +
				drivingPoint.getName();
	}

	@Override
	public void attachTo(MainApp mep, CListeObjets liste) {
		liste.addLinkedPoint(drivingPoint);
		liste.addObjects(macroObjects);
	}

	@Override
	public void readObject(DataReaderStream fichier, CListeObjets listeSource)
			throws IOException {
		super.readObject(fichier, listeSource);
		// Read order must match writeObject: step count, mode, then point index.
		stepCount = fichier.readInteger();
		traceMode = fichier.readInteger();
		drivingPoint = (CPointLie) listeSource.elementOfClass(fichier.readInteger(),
				CPointLie.class);
		// Prototypes get no trace list; only lists that are shown are traced.
		if (listeSource.getClass() != CPrototype.class) {
			traceObjects = new CListeObjets(ownerList);
		}
	}

	@Override
	public void readExternal(DataReaderStream in, CListeObjets l) throws IOException {
		super.readExternal(in, l);
		stepCount = in.readInt();
		traceMode = in.readInt();
		drivingPoint = (CPointLie) l.elementOfClass(in.readInt(),
				CPointLie.class);
		if (l.getClass() != CPrototype.class) {
			traceObjects = new CListeObjets(ownerList);
		}
	}

	@Override
	public void writeObject(DataWriterStream fichier,
			CListeObjets listeAssociee) throws IOException {
		super.writeObject(fichier, listeAssociee);
		fichier.writeInt(stepCount);
		fichier.writeInt(traceMode);
		fichier.writeInt(listeAssociee.indexOfElement(drivingPoint));
	}
}
