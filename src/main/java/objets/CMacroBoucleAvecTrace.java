package objets;

import app.dialog.BaseDialog;
import app.dialog.MacroLoopDialog;

import io.DataWriterStream;
import io.DataReaderStream;

import java.awt.Color;
import java.io.IOException;
import java.util.ListIterator;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * Classe g·rant les macro boucles
 * contenant une boucles avec variable de contrÙle
 * Le nombre d'itérations est défini par les bornes
 * et le pas de la variable bornée
 * Les objets de la sous-liste sont tracés à chaque étape de la boucle
 */
public class CMacroBoucleAvecTrace extends CMacroAvecListe {
	/**
     * Nombre de tours de la boucle
     */
	public int loopCount;
	/**
     * Flag indiquant si la boucle produit une animation
     */
	public boolean animated;
	/**
     * Variable bornÈe utilisÈe par la boucle
     */
	public CVariableBornee loopVariable;
    /**
     * Macro exécutée lors du démarrage
     * de la macro
     */
    public CMacro startMacro;
	/**
     * Macro exÈcutÈe au cours de chaque Ètape de la boucle
     * Si elleest d'exÈcution prolongÈe, elle bloque la boucle
     */
	public CMacro stepMacro;
	/**
     * Pas d'incrÈmentation de la variable bornÈe
     */
	private double step;
	/**
     * Valeur de dÈpart de la variable bornÈe
     */
	private double startValue;
	/**
     * Valeur de fin de la variable bornÈe
     */
	private double endValue;
	/**
     * Valeur actuelle de la variable bornÈe
     */
	private double currentValue;
	/**
     * Liste des objets qui dÈpendent de la variable bornÈe loopVariable
     */
	private CListeObjets loopObjects;
	/**
     * Liste des objets qui dÈpendent des variables bornÈes modifiÈes par le stepMacro
     */
	private CListeObjets updatedObjects;
	/**
     * Liste des variables bornÈes autres que loopVariable modifiÈes par le stepMacro
     */
	private CListeObjets dependentObjects;
	
    /**
     * Constructeur par dÈfaut
     */
    public CMacroBoucleAvecTrace() {
	}

	/**
     * Constructeur complet
     */
    public CMacroBoucleAvecTrace(CListeObjets listeProprietaire, CImplementationProto impProto,
            boolean masque, Color couleur,
            double dXmin, double dYmin, double dXmax, double dYmax,
            boolean valMasque, CPointAncetre pointAttache, int dNHauteur,
            int TailleNom, boolean ensPaneAffichage, Color couleurEnsAffichage,
            String nom12, String commentaire, CSousListeObjets sousListe, 
            int loopCount, boolean animated, CVariableBornee varControle, 
            CMacro startMacro, CMacro stepMacro, int dist1, int dist2) {
        super(listeProprietaire, impProto, masque, couleur,
                dXmin, dYmin, dXmax, dYmax,
                valMasque, pointAttache, dNHauteur,
                TailleNom, ensPaneAffichage, couleurEnsAffichage,
                nom12, commentaire, sousListe, dist1, dist2);
        this.animated = animated;
        this.loopCount = loopCount;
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
    	CSousListeObjets vNouv = new CSousListeObjets();
    	// The sub-list is copied first, with its own references remapped into listDest, before the
    	// copy is built.
    	vNouv.copyList(macroObjects, listeSource, listeDest);
    	int indexVar = listeSource.indexOf(loopVariable);
    	CMacro nStartMacro = (startMacro == null)? null :
        (CMacro) listeDest.getElement(listeSource.indexOf(startMacro), CMacro.class);
    	CMacro nStepMacro = (stepMacro == null)? null :
        (CMacro) listeDest.getElement(listeSource.indexOf(stepMacro), CMacro.class);
        int indexAncetre = listeSource.indexOf(linkedPoint);
        int indexProto = listeSource.indexOf(impProto);
    	// Every reference is remapped by index from listSource to listDest, so both lists must
    	// keep elements at matching positions.
    	CElementBase elementCopie = new CMacroBoucleAvecTrace(listeDest, (CImplementationProto) listeDest.getElement(indexProto, CImplementationProto.class), hidden, color, xPos, yPos, dx, 
        		dy, masked, (CPointAncetre) listeDest.getElement(indexAncetre, CPointAncetre.class), 
                fontSize, border, fillBg, bgColor, 
                title, comment, vNouv, loopCount, animated, 
                (CVariableBornee) listeDest.getElement(indexVar, CVariableBornee.class), 
                nStartMacro, nStepMacro, hAlign, vAlign);
    	// On construit les listes de travail (vides)
    	((CMacroBoucleAvecTrace) elementCopie).loopObjects = new CListeObjets(listeDest);
    	((CMacroBoucleAvecTrace) elementCopie).updatedObjects = new CListeObjets(listeDest);
    	((CMacroBoucleAvecTrace) elementCopie).dependentObjects = new CListeObjets(listeDest);
    	return elementCopie;
    }
	
    /**
     * Fonction qui dÈtermine si la boucle utilise une variable bornÈe donnÈe
     */
	@Override
	public boolean usesVariable(CVariableBornee v) {
		return ((startMacro != null && startMacro.usesVariable(v)) || (stepMacro != null && stepMacro.usesVariable(v)));
	}

    /**
     * Fonction donnant le type de la macro
     * @return 1 si la boucle est animée avec un nombre de tours non nul, 2 sinon
     */
    @Override
    public int getKind() {
    	return (animated && (loopCount != 0))? 1 : 2;
    }
    
	/**
	 * Fonction utilisÈe pour l'optimisation du rafraÓchissement
	 * Renvoie vrai seulement si la macro dÈpend de primitif en argument
	 */
	@Override
	public boolean dependsOn(CElementBase primitive) {
		// Si c'est ce qu'on a dÈj‡ calculÈ, pas la peine d'aller plus loin
		if (lastDependsOnElement == primitive) return lastDependsOnResult;
		// On remplace le dependsOn de l'ancÍtre avec les variables bornÈes qui figurent 
		// dans les macros de l'itÈration
    	boolean res = false; 
    	if (startMacro != null) res |= startMacro.dependsOn(primitive);
    	if (stepMacro != null) res |= stepMacro.dependsOn(primitive);
    	res = res || super.dependsOn(primitive);
    	return cacheDependsOn(res);
    }
	
	/**
	 * Fonction qui renvoie vrai si la macro fait intervenir l'objet primitif en argument
	 * uniquement dans ses arguments (utilisÈe pour dÈterminer les itÈrations de lieu gÈomÈtrique)
	 */
	@Override
	public boolean containsElement (CElementBase primitive) {
		// Si c'est ce qu'on a dÈj‡ calculÈ, pas la peine d'aller plus loin
		if (lastContainsElement == primitive) return lastContainsResult;
		// On remplace le referencesElement de l'ancÍtre avec les variables bornÈes qui figurent 
		// dans les macros de l'itÈration
    	boolean res = false; 
    	if (startMacro != null) res |= startMacro.containsElement(primitive);
    	if (stepMacro != null) res |= stepMacro.containsElement(primitive);
    	res = res || super.containsElement(primitive);
    	return this.cacheContains(res);
	}
	
	/**
	 * Affecte vrai si la macro fait intervenir l'objet en argument 
	 * dans ses objets initiaux, dans ses macros internes ou dans ses objets finaux
	 * UtilisÈ pour vÈrifier qu'on peut supprimer un objet
	 */
	@Override
	public boolean isRelatedTo(CElementBase elementTest) {
		boolean res = false; 
    	if (startMacro != null) res |= startMacro.isRelatedTo(elementTest);
    	if (stepMacro != null) res |= stepMacro.isRelatedTo(elementTest);
    	res = res || super.isRelatedTo(elementTest);
    	return res;
	}

	/**
	 * Rafraîchissement de la macro : on met aussi à jour les listes internes de la boucle
	 */
	@Override
	public void refresh() {
		super.refresh();
		updateObjectLists();
	}
	
	/**
	 * Mettre ¿ jour les listes internes de la boucle pour l'animation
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
			// Si l'objet utilise la variable bornÈe, on l'ajoute ¿ sa liste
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
					if (stepMacro.usesVariable(v)) dependentObjects.add(v);
				}
			}
			// Maintenant, on ajoute les objets qui dépendent de l'une de ces variables
			it = (ListIterator<CElementBase>) objets.listIterator();
			while (it.hasNext()) {
				CElementBase e = it.next();
				// Elements whose flags equal exactly 0x100 are skipped; any other flag value,
				// including that bit combined with others, goes on to the dependency test.
				if (e.getNature() != 0x000000000000100L) {
					ListIterator<CElementBase> ita = dependentObjects.listIterator();
					while (ita.hasNext()) {
						CVariableBornee v = (CVariableBornee) ita.next();
						// The indexOf check keeps an element from being added once per variable it
						// depends on.
						if ((e.dependsOn(v)) && (updatedObjects.indexOf(e) == -1)) {
							// Une valeur dynamique n'est ajoutée que si le stepMacro ne la contient pas
							if (e.isOfType(296851901251555L)) {
								if (!stepMacro.containsDynamicValue((CValeurDynamique) e)) updatedObjects.add(e);
							}
							else
								updatedObjects.add(e);
						}
					}
				}
			}
		}
	}
	
    /**
     * retourne vrai.
     * @return Toujours vrai
     */
	@Override
	public boolean isAnimation() {
		// Une macro de boucle est une animation
		return true;
    }

	/**
	 * DÈmarrer l'animation : en plus de l'initialisation de la boucle,
	 * la layerSet est rÈinitialisÈe
	 */
	@Override
	public void startAnimation(Figure fen) {
		// After the inherited start, the layers are cleared so the trace begins empty before the
		// start macro draws.
		super.startAnimation(fen);
		// On efface d'abord les layers
		fen.clearLayers();
		// On exÈcute le startMacro si elle existe
		if ((startMacro != null) && (startMacro.isAnimation()))
			startMacro.animate(fen);
		// On crÈe les valeurs mÈmorisÈes de la boule
        step = loopVariable.step;
        startValue = loopVariable.minValue;
        endValue = loopVariable.maxValue;
        currentValue = startValue;
        // The bounds are read once here; changes to the variable's bounds during the run are
        // ignored until the next start.
        fen.animating = true;
	}

	/**
	 * Renvoie toujours false
	 */
    @Override
	public boolean isStatic() { return false; }

    
	/**
	 * PrÈparation de l'affichage juste avant le dÈmarrage du cycle d'itÈration
	 */
	@Override
	public void prepareDisplay(Figure fen) {
		// Si la boucle est animée, on nettoie complètement et on repeint tout
		if (animated) {
			fen.repaintFigure();
			fen.repaintFigure();
		}
	}
    
    /**
     * Termine l'animation et réaffiche la figure
     */
	@Override
	public void endAnimation(Figure fen) {
		super.endAnimation(fen);
		// On réaffiche tous les éléments
    		fen.repaintFigure();
	    	fen.repaintFigure();
			fen.canvas.repaint();
		fen.animating = false;
	}

	/**
	 * ExÈcute l'animation associÈe ¿ la macro avec une boucle
	 */
	@Override
	public void runAnimation(Figure fen) {
		// On efface le fond de l'Ècran
		fen.setBackground(fen.document.backgroundColor);
		startAnimation(fen);
		// On lance la boucle
		while (currentValue <= endValue && active) {
			// On modifie la valeur de la variable bornÈe et on met ¿ jour 
			// les objets qui s'y rÈfËrent
			loopVariable.setValue(currentValue);
			loopObjects.updateAll(fen.animating, fen.context);
			// On dessine la trace
			CMathGrafDoc doc = fen.document;
			// The trace is drawn after the loop objects are updated and before the step macro
			// runs, so each frame shows the state produced by the current value.
			macroObjects.draw(fen.traceGraphics, fen.context,
					doc.backgroundColor, doc.opacity, true);
			// S'il y a un stepMacro, on l'exÈcute
			if ((stepMacro != null) && (currentValue <= endValue)) {
				// On dÈtermine si l'Ètape produit une animation
				if (stepMacro.isAnimation()) stepMacro.animate(fen);
				// On met ¿ jour les autres objets
				updatedObjects.updateAll(fen.animating, fen.context);
			}
			// On cède la main au système si un thread d'animation est actif
			if (fen.animationThread != null) Thread.yield();
			// The canvas repaint comes before the increment here, whereas the non-traced loop
			// increments first; both still stop once the value passes endValue.
			if (animated) fen.canvas.repaint();
			// IncrÈmentation valeur du paramËtre
			currentValue += step;
		}
		// The thread reference is cleared before endAnimation.
		fen.animationThread = null;
        // Fin de l'animation
		endAnimation(fen);
	}
	
	/**
	 * Exeucte une itÈration de l'animation en mettant ¿ jour les variables bornÈes
	 */
	@Override
	public void animateStep (Figure fen, boolean repaint) {
		if (!active) return;
		// On modifie la valeur de la variable bornÈe et on met ¿ jour 
		// les objets qui s'y rÈfËrent
		loopVariable.setValue(currentValue);
		loopObjects.updateAll(fen.animating, fen.context);
		// On dessine la trace
		CMathGrafDoc doc = fen.document;
		// The same trace drawing as in runAnimation, so stepping manually leaves the same marks as
		// a continuous run.
		macroObjects.draw(fen.traceGraphics, fen.context,
				doc.backgroundColor, doc.opacity, true);
		// S'il y a un stepMacro, on l'exÈcute
		if ((stepMacro != null) && (currentValue <= endValue)) {
			// On dÈtermine si l'Ètape produit une animation
			if (stepMacro.isAnimation()) stepMacro.animate(fen);
			// On met ¿ jour les autres objets
			updatedObjects.updateAll(fen.animating, fen.context);
		}
		if (repaint) fen.canvas.repaint();
		currentValue += step;
		// The animation ends on the step that pushes the value past endValue; with start 0, end 1
		// and step 0.5, the third call draws at 1 and then ends.
		if (currentValue > endValue) {
			endAnimation(fen);
		} else {
			Thread.yield();
		}
		
	}

	 /**
     * Renvoie le nombre de tours de la boucle
     * @return le nombre de tours
     */
	@Override
	public int getLoopCount() { return loopCount; }

	/** 
	 * Fonction renvoyant la description de la macro
	 * @return Description de la macro
	 */
	@Override
	public String getDescription() {
		String temp = getName() + " : " + getString("chinfo131") 
	    	+ "\n" + getString("chInfo130Bis") 
	    	+ " " + loopVariable.getName(); 
	    temp += "\n" + getString("macroApparitionDlg2") 
    	+ " " + title;
	    if (linkedPoint != null) temp += "\n" + getString("chinfo200") 
	    	+ " " + linkedPoint.getName();
	    if (fillBg) temp += "\n" + getString("paneAffichage1");
	    temp += "\n" + getString("chinfo231") + macroObjects.getObjectNames();
	    return temp;
	 }

	/**
	 * Fonction renvoyant une courte description de la macro
	 * @return Courte desxription de la macro
	 */
	@Override
	public String getShortDescription() {
		String temp = getName();
	    temp += (" : " + getString("chinfo131") + " " 
	    		+ getString("chInfo130Bis") + " " 
	    		+ loopVariable.getName());
	    return temp;
	 }
	
	@Override
	public void collectDependencies(MainApp mainApp, CListeObjets vListe) {
		// Only the traced sub-list is registered; the loop variable and inner macros are not added
		// here.
		vListe.addAll(macroObjects);
	}
    
    @Override
    public boolean isFree() {
	       return !hidden;
		}
	
	@Override
	public BaseDialog createView (MainApp mainApp) {
    	return new MacroLoopDialog (mainApp, this, true);
    }
	
	@Override
	public boolean isValidIn(CListeObjets liste) {
		if ((super.isValidIn(liste)) 
			&& (liste.contains(loopVariable) || loopVariable.isValidIn(liste))
			&& (startMacro == null || liste.contains(startMacro) || startMacro.isValidIn(liste))
		    && (stepMacro == null || liste.contains(stepMacro) || stepMacro.isValidIn(liste)))
		    return true;
			return false;		    
	}
	
	@Override
    public void read (DataReaderStream input, CListeObjets List) throws IOException {
        super.read (input, List);
        // Version 1 data has no animated field, so it is treated as animated and one boolean fewer
        // is read.
        if (kind == 1) animated = true;
        else animated = input.readBoolean();
        loopCount = input.readIndex();
        loopVariable = (CVariableBornee) List.getElement(input.readIndex(), CVariableBornee.class);
        int index = input.readIndex();
        if (index == -1)
        		startMacro = null;
        else startMacro = (CMacro) List.getElement(index, CMacro.class);
        index = input.readIndex();
        if (index == -1)
        		stepMacro = null;
        else stepMacro = (CMacro) List.getElement(index, CMacro.class);
        // Les listes ne sont créées que si la liste n'est pas un prototype
        if (List.getClass() != CPrototype.class) {
        		loopObjects = new CListeObjets(objets);
        		updatedObjects = new CListeObjets(objets);
        		dependentObjects = new CListeObjets(objets);
        }
        // After reading, the version is raised to the current one, so a later writeTo always
        // writes the animated flag.
        kind = getKind();
    }
	
	@Override
    public void readData (DataReaderStream stream, CListeObjets List) throws IOException {
    		super.readData(stream, List);
    		// This stream form always reads the animated flag, with no version-1 branch.
    		animated = stream.readBoolean();
        loopCount = stream.readInt();
        loopVariable = (CVariableBornee) List.getElement(stream.readInt(), CVariableBornee.class);
        int index = stream.readInt();
        if (index == -1)
        		startMacro = null;
        else startMacro = (CMacro) List.getElement(index, CMacro.class);
        index = stream.readInt();
        if (index == -1)
        		stepMacro = null;
        else stepMacro = (CMacro) List.getElement(index, CMacro.class);
        // Les listes ne sont créées que si la liste n'est pas un prototype
        if (List.getClass() != CPrototype.class) {
    			loopObjects = new CListeObjets(objets);
    			updatedObjects = new CListeObjets(objets);
    			dependentObjects = new CListeObjets(objets);
        }
    }

    @Override
    public void write (DataWriterStream output, CListeObjets List) throws IOException {
        // writeTo always writes the animated flag, so data written here is never in the version-1
        // layout.
        super.write (output, List);
        output.writeBoolean(animated);
        output.writeInt(loopCount);
        output.writeInt(List.indexOf(loopVariable));
        output.writeInt((startMacro == null)? -1 : List.indexOf(startMacro));
        output.writeInt((stepMacro == null)? -1 : List.indexOf(stepMacro));
    }
}
