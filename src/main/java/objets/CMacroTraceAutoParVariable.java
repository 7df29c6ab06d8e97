/*
 * Draws the trace of a macro's objects while a bounded variable is stepped from its minimum to its
 * maximum by its own step, then restores the variable's value. prepareDisplay must run first: it
 * copies step, minimum and maximum from the variable, saves its value, starts one step below the
 * minimum, and adds the variable's dependents to traceObjects. In traceMode 0 runAnimation draws
 * every value up to the maximum in one loop. In other modes each animateStep call draws one value
 * until the next value would pass the maximum. endAnimation restores the value, recomputes the
 * dependents and empties traceObjects.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.VariableTraceView;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;

import java.awt.Color;
import java.io.IOException;

import taldalix.Figure;
import taldalix.MainApp;

public class CMacroTraceAutoParVariable extends CMacroAvecListe  {

	
	public int traceMode;
	public CVariableBornee variable;
	/**
	 * currentValue is the last value applied to the variable; the other three are copied from the
	 * variable by prepareDisplay.
	 */
	private double currentValue, startValue, endValue, stepSize;
	private double initialValue;
	/**
	 * Objects that depend on the variable and are recomputed at each value; the list is filled in
	 * prepareDisplay and emptied in endAnimation.
	 */
	CListeObjets traceObjects;
	
	public CMacroTraceAutoParVariable()
	{   super();
	}
	
	public CMacroTraceAutoParVariable(CListeObjets parent,
			CImplementationProto init, boolean finalElement, Color color, double xPosition, double yPosition,
			double xOffset, double yOffset, boolean masked, CPointAncetre father,
			int firstHideName, int newHideName, boolean displayFlag, Color backgroundColor,
			String caption, String comment, CSousListeObjets initPar, CVariableBornee var,int mode,int horizontalAlign,int verticalAlign) {
		super(parent, init, finalElement, color, xPosition, yPosition, xOffset, yOffset, masked, father, firstHideName,
				newHideName, displayFlag, backgroundColor, caption, comment, initPar, horizontalAlign,verticalAlign);
		variable = var;
		traceMode = mode;
		traceObjects = new CListeObjets(parent);
	}



	@Override
	public CElementBase copyInto(CListeObjets ListeSource,CListeObjets ListeDest)
	     {  CSousListeObjets initPar = new CSousListeObjets();
	        initPar.copyList(macroObjects,ListeSource,ListeDest);
		    // Each reference is moved by index: its position in the source list selects the
		    // element at that position in the destination list.
		    int indexPoint = ListeSource.indexOfElement(variable);
		    int indexPremierPere = ListeSource.indexOfElement(linkedPoint);
		    int indexProto = ListeSource.indexOfElement(impProto);
		  	CMacroTraceAutoParVariable pt = new CMacroTraceAutoParVariable(ListeDest,
		  	        (CImplementationProto) ListeDest.getElement(indexProto,CImplementationProto.class),
		  	        hidden,color,xPos,yPos,dx,dy,masked,(CPointAncetre) ListeDest.getElement(indexPremierPere,CPointAncetre.class),
		  	        fontSize,border,fillBg,bgColor,title,comment,initPar,(CVariableBornee) ListeDest.getElement(indexPoint, CVariableBornee.class),traceMode,hAlign,vAlign);
		  	// The clone gets an empty trace list built from the destination's document and unit.
		  	pt.traceObjects = new CListeObjets(ListeDest.document,ListeDest.unit);
		 	return pt;
	     }
   

	@Override
	public boolean dependsOn(CElementBase p)
	 {    if (lastDependsOnElement == p) return lastDependsOnResult;
	      return (  cacheDependsOn( super.dependsOn(p)
    			   || variable.dependsOn(p)));
	 }  
	  
	@Override
	public boolean containsElement(CElementBase p)
	    {   if (lastContainsElement == p) return lastContainsResult;
	        return cacheContains( super.containsElement(p) ||
	               variable.containsElement(p));
	    } 

	
	@Override
	public boolean isRelatedTo(CElementBase p)
	    {  if (! super.isRelatedTo(p)
			    	        && ! variable.isRelatedTo(p)) return(false);  
		   return(true);
	    }	

	@Override
	public boolean isTimeDependent() {
		return variable.timeDependent;
	}
	
	@Override
	public void updateObjectLists()
	   {  traceObjects.clear();
	      // The list is cleared first, so only the variable's current dependents remain.
	      traceObjects.addDependentObjects(variable,objets,this);
	   }
	
	
	@Override
	public void refresh()
	    {  super.refresh();
	       updateObjectLists();
	    }
	
	
	
	@Override
	public void prepareDisplay(Figure f) {
		super.prepareDisplay(f);
		f.beginAnimation();
		stepSize = variable.step;
		startValue = variable.minValue;
		endValue = variable.maxValue;
		// The value saved here is put back by endAnimation.
		initialValue = variable.value;  // On garde la valeur actuelle de la variable
		// With minimum 0, maximum 1 and step 0.25, the first addition lands on 0, and the values
		// drawn are 0, 0.25, 0.5, 0.75 and 1.
		currentValue = startValue - stepSize; 
		// Objects are appended without clearing first; endAnimation empties the list when a trace
		// finishes.
		traceObjects.addDependentObjects(variable,objets,this); // On recalcule la liste des objets à tracer
		animationStart = System.currentTimeMillis();
		animationEnd = animationStart + 100000000;
	}
	
	 @Override
	 public boolean isStatic() {
		return false;
	}

	@Override
	public synchronized void runAnimation(Figure f) {
		boolean calcul = f.recalculate;
		LatexFormatter mep = f.context;
		// In mode 0 the loop runs while the value stays at or below endValue; afterwards active is
		// cleared, so animateStep returns at once.
		if (traceMode == 0) {
			currentValue = currentValue + stepSize;
			while (currentValue <= endValue) {
				variable.setValue(currentValue); // Mise à jour de la valeur de la variable
				traceObjects.updateAll(calcul, mep);
				CMathGrafDoc doc = f.document;
				macroObjects.drawTrace(f.traceGraphics, mep,
			    		  doc.traceColor, doc.traceStroke, true); // Tracé des macro-objets
				currentValue = currentValue + stepSize;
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
		return 1;
	}
	
	@Override
	public synchronized void animateStep(Figure f, boolean affichage) {
		if (!active) return;
		LatexFormatter mep = f.context;
		currentValue = currentValue + stepSize;
		// A value past the maximum ends the animation: animationEnd is pulled back to
		// animationStart and nothing is drawn. With maximum 1 and step 0.25, the call after the
		// one that draws 1 reaches 1.25 and stops.
		if (currentValue > endValue) {
			animationEnd = animationStart;
			currentValue = endValue;
		} else {
			variable.setValue(currentValue); 
			traceObjects.updateAll(f.recalculate, mep);
			CMathGrafDoc doc = f.document;
			macroObjects.drawTrace(f.traceGraphics, mep,
					doc.traceColor, doc.traceStroke, true); // Tracé des macro-objets
		}
		if (affichage) f.canvas.repaint();
	}
	
	@Override
	public void endAnimation(Figure f)
	   {   super.endAnimation(f);
		   // The variable is reset before updateAll, so the dependents show their pre-trace state
		   // again.
		   variable.setValue(initialValue); // On revient à la valeur initiale de la
												// variable
		   traceObjects.updateAll(f.recalculate,f.context); // On retrace les objets dépendants
		   // Emptying the list here means the next prepareDisplay starts from the variable's
		   // dependents alone.
		   traceObjects.clear();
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
	public boolean hasTrace() {
		return true;
	}
	
	@Override
	public BaseDialog createView(MainApp mepParent) {
		return new VariableTraceView(mepParent,this,true);
	}
	@Override
	public boolean isValidIn(CListeObjets l)
	{   if (super.isValidIn(l)
			    	        && (l.contains(variable)
			    	                || variable.isValidIn(l))) return true;
		return false;            
	}
	
	@Override
	public String getDescription()
	{  String chaine = getName() +" : "+getString("chinfo137") +" "+ variable.getName();
	   chaine += "\n"+ getString("macroApparitionDlg2") +" "+title;
	   if (linkedPoint != null) 
		   chaine += "\n"+ getString("chinfo200") +" "+linkedPoint.getName();
	   chaine += "\n"+ getString("chinfo231") +" "+macroObjects.getObjectNames();
	   if (fillBg)
	     chaine += "\n"+ getString("paneAffichage1");
	   return chaine;
	}
	
	@Override
	public String getShortDescription()
	{  return getName() +" : "+
	    getString("chinfo137") +" "+ variable.getName();
	}
	
	@Override
	public void collectDependencies(MainApp mep , CListeObjets liste) {
		// Only the macro's own objects are collected here; the variable is not added.
		liste.addAll(macroObjects);
	}
	
	@Override
	public void read(DataReaderStream fichier,
 								   CListeObjets listeSource) throws IOException
	      {  super.read(fichier,listeSource);
	         // Mode comes first and then the variable's index, the same order write uses.
	         traceMode = fichier.readIndex();
	         variable = (CVariableBornee) listeSource.getElement(fichier.readIndex(),CVariableBornee.class);
	         // No trace list is built inside a prototype; otherwise a new one is created against
	         // objets.
	         if (listeSource.getClass() != CPrototype.class)
	            {  traceObjects = new CListeObjets(objets);}
	      }
	
	@Override
	public void readData(DataReaderStream in, CListeObjets l) throws IOException
    {  super.readData(in,l);
       // Reads the same two fields in the same order as read.
       traceMode = in.readInt();
       variable = (CVariableBornee) l.getElement(in.readInt(),CVariableBornee.class);
       if (l.getClass() != CPrototype.class)
          {  traceObjects = new CListeObjets(objets);}
    }
	
	@Override
	public void write(DataWriterStream fichier,
					        CListeObjets listeAssociee) throws IOException
	      {   super.write(fichier,listeAssociee);
	          fichier.writeInt(traceMode);
	          fichier.writeInt(listeAssociee.indexOfElement(variable));
	      }
	
	
	
}
