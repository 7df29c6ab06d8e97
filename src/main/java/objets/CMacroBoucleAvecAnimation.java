package objets;

import app.dialog.AnimationDialog;
import app.dialog.BaseDialog;

import io.DataWriterStream;
import io.DataReaderStream;

import java.awt.Color;
import java.io.IOException;
import java.util.ListIterator;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * Classe gérant les macro animations
 * contenant une boucle avec variable de contrôle
 * Le nombre d'itérations est défini par les bornes
 * et le pas de la variable bornée
 */
public class CMacroBoucleAvecAnimation extends CMacro {
	/**
     * Nombre de tours de la boucle
     */
	public int loopCount;
	/**
     * Flag indiquant si la boucle produit une animation
     */
	public boolean animated;
	/**
     * Variable bornée utilisée par la boucle
     */
	public CVariableBornee loopVariable;
    /**
     * Macro exécutée lors du démarrage 
     * de la macro
     */
    public CMacro startMacro;
	/**
     * Macro exécutée au cours de chaque étape de la boucle
     * Si elleest d'exécution prolongée, elle bloque la boucle
     */
	public CMacro stepMacro;
	/**
     * Pas d'incrémentation de la variable bornée
     */
	private double step; 
	/**
     * Valeur de départ de la variable bornée
     */
	private double startValue;
	/**
     * Valeur de fin de la variable bornée
     */
	private double endValue;
	/**
     * Valeur actuelle de la variable bornée
     */
	private double currentValue;
	/**
     * Liste des objets qui dépendent de la variable bornée loopVariable
     */
	private CListeObjets loopObjects;
	/**
     * Liste des objets qui dépendent des variables bornées modifiées par le stepMacro
     */
	private CListeObjets updatedObjects;
	/**
     * Liste des variables bornées autres que loopVariable modifiées par le stepMacro
     */
	private CListeObjets dependentObjects;

    /**
     * Constructeur par défaut
     */
    public CMacroBoucleAvecAnimation() {
	}

	/**
     * Constructeur complet
     */
    public CMacroBoucleAvecAnimation(CListeObjets listeProprietaire, CImplementationProto impProto,
            boolean masque, Color couleur,
            double dXmin, double dYmin, double dXmax, double dYmax,
            boolean valMasque, CPointAncetre pointAttache, int dNHauteur,
            boolean ensPaneAffichage, Color couleurEnsAffichage,
            String nom12, String commentaire,
            int loopCount, boolean animated, CVariableBornee varControle,
            CMacro startMacro, CMacro stepMacro, int dist1, int dist2) {
        // Both fixed-size display fields of the base macro are forwarded unchanged; this loop adds
        // no name size argument, unlike the traced loop.
        super(listeProprietaire, impProto, masque, couleur,
                dXmin, dYmin, dXmax, dYmax,
                valMasque, pointAttache, dNHauteur,
                ensPaneAffichage, couleurEnsAffichage,
                nom12, commentaire, dist1, dist2);
        // The loop count is only stored here and reported by getLoopCount and getKind; the actual
        // number of iterations comes from the bounds and step of loopVariable, read at
        // startAnimation.
        this.loopCount = loopCount;
        this.animated = animated;
        this.loopVariable = varControle;
        this.startMacro = startMacro;
        this.stepMacro = stepMacro;
        // On construit les listes de travail (vides)
        loopObjects = new CListeObjets(listeProprietaire);
        updatedObjects = new CListeObjets(listeProprietaire);
        dependentObjects = new CListeObjets(listeProprietaire);
    }
	
    /**
     * Crée une copie de l'objet dans la liste listeDest
     * @return La copie de l'objet
     */
    @Override
	public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeDest) {
    	// The copy relies on listeDest holding the counterparts at the same indices as
    	// listeSource, so every reference is remapped by position rather than copied.
    	int indexVar = listeSource.indexOf(loopVariable);
    	CMacro nStartMacro = (startMacro == null)? null :
        	(CMacro) listeDest.getElement(listeSource.indexOf(startMacro), CMacro.class);
    	CMacro nStepMacro = (stepMacro == null)? null :
        	(CMacro) listeDest.getElement(listeSource.indexOf(stepMacro), CMacro.class);
        // A null pointAncetre or impProto is passed to indexOf as is; the value returned decides
        // what getAt yields in the destination list.
        int indexAncetre = listeSource.indexOf(linkedPoint);
        int indexProto = listeSource.indexOf(impProto);
    	CElementBase el = new CMacroBoucleAvecAnimation(listeDest, (CImplementationProto) listeDest.getElement(indexProto, CImplementationProto.class), hidden, color, 
                xPos, yPos, dx, dy, masked, (CPointAncetre) listeDest.getElement(indexAncetre, CPointAncetre.class), 
                fontSize, fillBg, bgColor, title, comment, loopCount, animated, 
                (CVariableBornee) listeDest.getElement(indexVar, CVariableBornee.class), 
                nStartMacro, nStepMacro, hAlign, vAlign);
    	// On construit les listes de travail (vides)
    	((CMacroBoucleAvecAnimation) el).loopObjects = new CListeObjets(listeDest);
    	((CMacroBoucleAvecAnimation) el).updatedObjects = new CListeObjets(listeDest);
    	((CMacroBoucleAvecAnimation) el).dependentObjects = new CListeObjets(listeDest);
    	return el;
    }

	/**
	 * Fonction utilisée pour l'optimisation du rafraîchissement
	 * Renvoie true si la macro dépend de primitif en argument
	 */
	@Override
	public boolean dependsOn(CElementBase primitive) {
		// Si c'est chche qu'on a déjà calculé, pas la peine d'aller plus loin
		if (lastDependsOnElement == primitive) return lastDependsOnResult;
		// On remplace le dependsOn de l'ancêtre avec les variables bornées qui figurent 
		// dans les macros de l'itération
    	boolean res = false; 
    	// Both operands are evaluated with |= so each inner macro is queried even once res is
    	// true; the inherited test only runs if neither macro matched.
    	if (startMacro != null) res |= startMacro.dependsOn(primitive);
    	if (stepMacro != null) res |= stepMacro.dependsOn(primitive);
    	res = res || super.dependsOn(primitive);
    	// The result is cached against primitive, so the next call with the same object returns
    	// early through elementDependant.
    	return cacheDependsOn(res);
    }

	/**
	 * Fonction qui renvoie true si la macro fait intervenir l'objet primitif en argument
	 * uniquement dans ses arguments (utilisée pour déterminer les itérations de lieu géométrique)
	 */
	@Override
	public boolean containsElement(CElementBase primitive) {
		// Si c'est chche qu'on a déjà calculé, pas la peine d'aller plus loin
		if (lastContainsElement == primitive) return lastContainsResult;
		// On remplace le referencesElement de l'ancêtre avec les variables bornées qui figurent 
		// dans les macros de l'itération
    	boolean res = false; 
    	if (startMacro != null) res |= startMacro.containsElement(primitive);
    	if (stepMacro != null) res |= stepMacro.containsElement(primitive);
    	res = res || super.containsElement(primitive);
    	return this.cacheContains(res);
	}

	/**
	 * Affecte vrai si la macro fait intervenir l'objet en argument 
	 * dans ses objets initiaux, dans ses macros internes ou dans ses objets finaux
	 * Utilisé pour vérifier qu'on peut supprimer un objet
	 */
	@Override
	public boolean isRelatedTo(CElementBase elementTest) {
		// Unlike dependsOn, this result is not cached, because it is used for deletion checks
		// where the answer must reflect the current macros.
		boolean res = false; 
    	if (startMacro != null) res |= startMacro.isRelatedTo(elementTest);
    	if (stepMacro != null) res |= stepMacro.isRelatedTo(elementTest);
    	res = res || super.isRelatedTo(elementTest);
    	return res;
	}
	
	/**
	 * Renvoie le nombre de tours de la boucle
	 * @return le nombre de tours
	 */
	@Override
	public int getLoopCount() {
		return loopCount;
	}

	/**
	 * Rafraîchissement de la macro : on met aussi à jour les listes internes de la boucle
	 */
	@Override
	public void refresh() {
		super.refresh();
		// The lists are rebuilt after super.refresh so they reflect the element list as it stands
		// once the inherited refresh is done.
		updateObjectLists();
	}
	
	/**
	 * Mettre à jour les listes internes de la boucle pour l'animation
	 */
	@Override
	public void updateObjectLists() {
		// Vider les listes des objets
		loopObjects.clear();
		dependentObjects.clear();
		updatedObjects.clear();
		// On parcourt la liste des objets de la macro de boucle
		ListIterator<CElementBase> it = (ListIterator<CElementBase>) objets.listIterator();
		while (it.hasNext()) {
			CElementBase e = it.next();
			// Si l'objet utilise la variable bornée, on l'ajoute à sa liste
			if (e.isRelatedTo(loopVariable)) loopObjects.add(e);
		}
		if (stepMacro != null) {
			// On construit la liste des variables bornées autres que loopVariable
			// utilisées par le stepMacro
			it = (ListIterator<CElementBase>) objets.listIterator();
			while (it.hasNext()) {
				CElementBase e = it.next();
				if ((e.getType() == 1L) && (e != loopVariable)) {
					CVariableBornee v = (CVariableBornee) e;
					if (stepMacro.usesVariable(v)) dependentObjects.add(e);
				}
			}
			// Maintenant, on ajoute les objets qui dépendent de l'une de ces variables
			it = (ListIterator<CElementBase>) objets.listIterator();
			while (it.hasNext()) {
				CElementBase e = it.next();
				// Elements whose flags equal exactly 0x100 are skipped entirely; an element with
				// that bit plus other bits still goes through the dependency test.
				if (e.getNature() != 0x000000000000100L) {
					// An element depending on several of the step macro's variables is added once,
					// because the contains check stops the second insertion.
					ListIterator<CElementBase> ita = dependentObjects.listIterator();
					while (ita.hasNext()) {
						CVariableBornee v = (CVariableBornee) ita.next();
						if ((e.dependsOn(v)) && (!updatedObjects.contains(e))) {
							// Une valeur dynamique n'est ajoutée que si le stepMacro ne la contient pas
							if (e.isOfType(296851901251555L)) {
								if (!stepMacro.containsDynamicValue((CValeurDynamique) e)) updatedObjects.add(e);
							}
							else updatedObjects.add(e);
						}
					}
				}
			}
		}
	}

	@Override
	public void animateStep (Figure fen, boolean repaint) {
		// An inactive macro leaves currentValue untouched, so resuming continues from the same
		// value.
		if (!active) return;
		// On modifie la valeur de la variable bornée et on met à jour 
		// les objets qui s'y référent
		loopVariable.setValue(currentValue);
		loopObjects.updateAll(fen.animating, fen.context);
		// On exécute le stepMacro
		if ((stepMacro != null) && (currentValue <= endValue)) {
			if (stepMacro.isAnimation()) stepMacro.animate(fen);
			// On met à jour les autres objets
			updatedObjects.updateAll(fen.animating, fen.context);

		}
		if (repaint) fen.canvas.repaint();
		// With start 0, end 1 and step 0.25 the values 0, 0.25, 0.5, 0.75 and 1 are visited, five
		// steps; accumulated rounding can drop the last one.
		currentValue += step;
		// A step of zero or a negative step never passes endValue, so the animation would never
		// end on its own.
		if (currentValue > endValue) {
			endAnimation(fen);
		} else {
			// On rend la main au système
			Thread.yield();
		}
	}
	
	@Override
	public void startAnimation(Figure fen) {
		// The inherited start runs first, then the screen is cleared, so anything the start macro
		// draws stays visible.
		super.startAnimation(fen);
		// On efface d'abord l'écran
		fen.setBackground(fen.document.backgroundColor);
		// On éxécute le startMacro si elle existe
		if ((startMacro != null) && (startMacro.isAnimation()))
			startMacro.animate(fen);
		// On crée les valeurs mémorisées de la boule
        step = loopVariable.step;
        startValue = loopVariable.minValue;
        endValue = loopVariable.maxValue;
        currentValue = startValue;
        // animating is set last, after the start macro has run, so startMacro executes with the
        // previous animating state.
        fen.animating = true;
	}

	/**
	 * Préparation de l'affichage juste avant le démarrage du cycle d'itération
	 */
	@Override
	public void prepareDisplay(Figure fen) {
		// Si la boucle est animée, on réaffiche complètement la figure
		if (animated) {
			fen.repaintFigure();
			fen.repaintFigure();
		}
	}
	
	@Override
	public void endAnimation (Figure fen) {
		super.endAnimation(fen);
        fen.animating = false;
		// On réaffiche tous les éléments
		fen.repaintFigure();
	    fen.repaintFigure();
		fen.canvas.repaint();
	}
	
	@Override
	public boolean isAnimation() {
		// Une macro de boucle est une animation
		return true;
	}
	
	@Override
	public void runAnimation (Figure fen) {
		// runAnimation blocks until the value passes endValue or active turns false; it never
		// returns early on its own.
		startAnimation(fen);
		// On lance la boucle
		while (currentValue <= endValue && active) {
			// On modifie la valeur de la variable bornée et on met à jour 
			// les objets qui s'y référent
			loopVariable.setValue(currentValue);
			loopObjects.updateAll(fen.animating, fen.context);
			// S'il y a un stepMacro, on l'exécute
			if ((stepMacro != null) && (currentValue <= endValue)) {
				// On détermine si l'étape produit une animation
				if (stepMacro.isAnimation()) stepMacro.animate(fen);
				// On met à jour les autres objets
				updatedObjects.updateAll(fen.animating, fen.context);
			}
			// On cède la main au système si un thread d'animation est actif
			if (fen.animationThread != null) Thread.yield();
			// Incrémentation valeur du paramètre
			currentValue += step;
			if (animated) fen.canvas.repaint();
		}
		// The thread reference is cleared before endAnimation, so the final repaint does not see
		// an active animation thread.
		fen.animationThread = null;
        // Fin de l'animation
		endAnimation(fen);
		
	}

	/**
	 * Fonction qui détermine si la boucle utilise une variable bornée donnée
	 */
	@Override
	public boolean usesVariable(CVariableBornee v) {
		return ((startMacro != null && startMacro.usesVariable(v)) || (stepMacro != null && stepMacro.usesVariable(v)));
	}
	
	@Override
    public int getKind() {
    	// Kind 1 requires both the animated flag and a non-zero loop count; every other
    	// combination gives 2.
    	return (animated && (loopCount != 0))? 1 : 2;
    }

	/**
	 * Fonction renvoyant la description de la macro
	 * @return Description de la macro
	 */
	@Override
	public String getDescription() {
		String temp = getName() + " : " + getString("chinfo130") 
	    	+ "\n" + getString("chInfo130Bis") 
	    	+ " " + loopVariable.getName(); 
	    temp += "\n" + getString("macroApparitionDlg2") 
    	+ " " + title;
	    if (linkedPoint != null) temp += "\n" + getString("chinfo200") 
	    	+ " " + linkedPoint.getName();
	    if (fillBg) temp += "\n" + getString("paneAffichage1");
	    return temp;
	 }
	
	/**
	 * Fonction renvoyant une courte description de la macro
	 * @return Courte desxription de la macro
	 */
	@Override
	public String getShortDescription() {
		String temp = getName();
	    temp += (" : " + getString("chinfo130") + " " 
	    		+ getString("chInfo130Bis") + " " 
	    		+ loopVariable.getName());
	    return temp;
	 }

	
	@Override
    public boolean isFree() {
       return !hidden;
	}
	
	@Override
	public BaseDialog createView (MainApp mainApp) {
    	return new AnimationDialog (mainApp, this, true);
    }
	
	@Override
	public boolean isValidIn(CListeObjets liste) {
		// Each referenced object is valid either because the list already holds it or because it
		// could itself be rebuilt in that list; null macros are accepted, a null loop variable is
		// not.
		if ((super.isValidIn(liste))
			&& 	(liste.contains(loopVariable) || loopVariable.isValidIn(liste))
			&& (startMacro == null || liste.contains(startMacro) || startMacro.isValidIn(liste))
		    && (stepMacro == null || liste.contains(stepMacro) || stepMacro.isValidIn(liste)))
		    return true;
			return false;		    
	}
	
	@Override
    public void read (DataReaderStream reader, CListeObjets listeObjets) throws IOException {
        // The field order read here must mirror writeTo: animated, loop count, variable index,
        // then start and step macro indices with -1 for none.
        super.read (reader, listeObjets);
        animated = reader.readBoolean();
        loopCount = reader.readIndex();
        // A missing loop variable is not guarded; the index is passed straight to getAt.
        loopVariable = (CVariableBornee) listeObjets.getElement(reader.readIndex(), CVariableBornee.class);
        int index = reader.readIndex();
        if (index == -1)
        		startMacro = null;
        else startMacro = (CMacro) listeObjets.getElement(index, CMacro.class);
        index = reader.readIndex();
        if (index == -1)
        		stepMacro = null;
        else stepMacro = (CMacro) listeObjets.getElement(index, CMacro.class);
        // Les listes ne sont créées que si la liste n'est pas un prototype
        if (listeObjets.getClass() != CPrototype.class) {
        		loopObjects = new CListeObjets(objets);
        		updatedObjects = new CListeObjets(objets);
        		dependentObjects = new CListeObjets(objets);
        }
    }
	
	@Override
    public void readData (DataReaderStream stream, CListeObjets listeObjets) throws IOException {
    		// This reader uses readInt where readFrom uses readInteger, but the field order is the
    		// same.
    		super.readData(stream, listeObjets);
    		animated = stream.readBoolean();
        loopCount = stream.readInt();
        loopVariable = (CVariableBornee) listeObjets.getElement(stream.readInt(), CVariableBornee.class);
        int index = stream.readInt();
        if (index == -1)
        		startMacro = null;
        else startMacro = (CMacro) listeObjets.getElement(index, CMacro.class);
        index = stream.readInt();
        if (index == -1)
        		stepMacro = null;
        else stepMacro = (CMacro) listeObjets.getElement(index, CMacro.class);
        // Les listes ne sont créées que si la liste n'est pas un prototype
        if (listeObjets.getClass() != CPrototype.class) {
    			loopObjects = new CListeObjets(objets);
    			updatedObjects = new CListeObjets(objets);
    			dependentObjects = new CListeObjets(objets);
        }
    }

    @Override
    public void write (DataWriterStream writer, CListeObjets listeObjets) throws IOException {
        // Macro indices are written as -1 when absent, matching the sentinel tested on reading.
        super.write (writer, listeObjets);
        writer.writeBoolean(animated);
        writer.writeInt(loopCount);
        writer.writeInt(listeObjets.indexOf(loopVariable));
        writer.writeInt((startMacro == null)? -1 : listeObjets.indexOf(startMacro));
        writer.writeInt((stepMacro == null)? -1 : listeObjets.indexOf(stepMacro));
    }
}
