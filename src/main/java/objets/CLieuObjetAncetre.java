package objets;

import app.dialog.LocusObjectsDialog;
import app.dialog.BaseDialog;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;
import java.util.ListIterator;
import java.util.Vector;

import taldalix.MainApp;

/**
 * Base for loci made of copies of baseElement; the number of copies comes from associatedValue,
 * rounded, and copies are only built for counts from 2 to maxCount.
 */
public abstract class CLieuObjetAncetre extends CElementGraphique {
    /**
     * Shared by all instances; only nextName increments it, so generated names keep growing across
     * loci and start at 1.
     */
    public static int nameCounter=0;
    public CValeurAssocieeAVariable associatedValue;
    /// L'objet géométrique dont les images forment le lieu
    public CElementGraphique baseElement;

    // La liste des objets utiles
    protected CSousListeObjets subList;
    // Les copies de l'objet de base formant le lieu
    protected CListeObjets elements;

    /**
     * Upper bound on the number of copies, also compared against getCount by subclasses.
     */
    protected static int maxCount = 10000;

    /**
     * Only the associated value is created here; subList and elements are created by the readers
     * or by the other constructor.
     */
    public CLieuObjetAncetre() {
        associatedValue = new CValeurAssocieeAVariable();
    }
    /**
     * Constructeur usuel
     */
    protected CLieuObjetAncetre(CListeObjets parentList,
                                CImplementationProto impProto, boolean isHidden, Color color, boolean isMasked,
                                CElementGraphique baseElement, CValeurAssocieeAVariable count) {
        super(parentList, impProto, isHidden, color, 0., 0., isMasked);
        this.baseElement = baseElement;
        associatedValue = count;
        subList = new CSousListeObjets();
        elements = new CListeObjets();
    }

    @Override
    public void copyFrom(CElementBase pe) {
        // Copies are paired by index: pe must be a CLieuObjetAncetre holding at least as many
        // copies as this one.
        super.copyFrom(pe);
        for (int i=0; i<this.elements.size(); i++)
            elements.get(i).copyFrom(((CLieuObjetAncetre) pe).elements.get(i));
    }

    /**
     * Fonction recopiant dans les mêmes espaces mémoire les coordonnées de
     * l'objet et de l'objet donné en paramètre
     *
     * @param pe
     *            Objet à qui on emprunte les coordonnées
     *
     */
    @Override
    public void assignFrom(CElementBase pe) {
        // Same pairing rule as copyFrom.
        super.assignFrom(pe);
        for (int i=0; i<this.elements.size(); i++)
            elements.get(i).assignFrom(((CLieuObjetAncetre) pe).elements.get(i));
    }

    @Override
    public void compute(boolean invert, LatexFormatter latexContext) {
        super.compute(invert, latexContext);
        associatedValue.evaluate(invert, latexContext);
        // exists is only narrowed here: a locus whose count value is invalid does not exist.
        valid = valid && associatedValue.isValid();
    }

    @Override
    public void refreshAll(boolean invert, LatexFormatter latexContext) {
        super.refreshAll(invert, latexContext);
        associatedValue.evaluate(invert, latexContext);
        valid = valid && associatedValue.isValid();
    }

    @Override
    public void update() {
        // All copies are discarded and recreated from the current count value.
        rebuildChildren();
        setColor(color);
    }

    /**
     * Fonction renvoyant le nombre d'objets du lieu, ou Integer.MAX_VALUE
     * si la valeur associée n'existe pas
     */
    @Override
    public int getCount() {
        if (!associatedValue.isValid())
            return Integer.MAX_VALUE;
        else {
            // Rounded count times the base element's own count, computed in double so a large
            // product cannot overflow int before the clamp. Example: value 12.6 with a base
            // counting 3 gives 13 × 3 = 39. A negative product is also turned into
            // Integer.MAX_VALUE.
            double valeur = Math.round(associatedValue.getValue()) * baseElement.getCount();
            if ((valeur < 0) || (valeur > Integer.MAX_VALUE))
                valeur = Integer.MAX_VALUE;
            return (int) valeur;
        }
    }

    /**
     * Fonction renvoyant la désignation de l'objet dans la langue courante
     *
     * @return La chaine correspondant à l'objet dans la langue courante
     *
     */
    @Override
    public String getDesignation() {
        return getString("designationLieuObjet");
    }

    public void rebuildChildren() {
        elements.clear();
        // Outside 2..maxCount the copy list stays empty. Example: value 1.4 rounds to 1, so no
        // copies.
        double n = Math.round(associatedValue.getValue());
        if ((n >= 2) && (n <= maxCount)) {
            elements.addCopies(baseElement, (int) n);
            elements.initializeCopies();
        }
        setColor(color);
    }

    /**
     * Fonction chargée de mettre à jour la valeur d'un objet numérique alors que tous les éléments graphiques
     * qui en dépendent ont été eux-même mis à jour et qu'aucun n'est invalide.
     *
     */
    @Override
    public void refresh() {
        super.refresh();
        associatedValue.reset();
    }

    /**
     * Fonction testant si l'objet dépend de l'objet passé en paramètre
     *
     * @param pe
     *            L'objet dont on cherche à savoir s'il influe sur l'objet
     * @return true si l'objet dépend de pe, false sinon
     *
     */
    @Override
    public boolean dependsOn(CElementBase pe) {
        // The cache is filled by isInfluencedBy through storeDependencyResult; this method reads
        // it but never stores a result.
        if (lastDependsOnElement == pe)
            return lastDependsOnResult;
        if (super.dependsOn(pe))
            return true;
        if (baseElement.dependsOn(pe))
            return true;
        if (associatedValue.isDependentOn(pe))
            return true;
        return false;
    }

    /**
     * Fonction testant si l'objet est influencé par l'objet passé en paramètre
     *
     * @param pe
     *            L'objet dont on cherche à savoir s'il influe sur l'objet
     * @return true si l'objet est descendant de pe, false sinon
     *
     */
    @Override
    public boolean containsElement(CElementBase pe) {
        // Cas particulier où, en quelque sorte,
        // l'objet fait partie de ses propres parents:
        if (lastDependsOnElement == pe)
            return lastDependsOnResult;
        // Influence comes from the locus itself, its base element or its count value; the answer
        // is cached for pe.
        return cacheDependsOn(super.containsElement(pe)
                || baseElement.containsElement(pe)
                || associatedValue.isInfluencedBy(pe));
    }

    /**
     * Fonction testant si l'objet est en relation avec l'objet passé en paramètre
     * soit parce que cet objet influe sur l'objet, soit parce qu'il le définit
     *
     * @param p
     *            L'objet dont on cherche à savoir s'il est en relation avec l'objet
     * @return true si l'objet est en relation avec p, false sinon
     *
     */
    @Override
    public boolean isRelatedTo(CElementBase p) {
        if (p==this)
            return true;
        if (baseElement.isRelatedTo(p))
            return true;
        if (associatedValue.calcAffectedBy(p))
            return true;
        return false;
    }

    /**
     * Fonction chargée de réinitialiser tous les éléments graphiques d'une liste
     *
     */
    @Override
    public final void resetDisplay() {
        super.resetDisplay();
        ListIterator it = elements.listIterator();
        while (it.hasNext()){
            ((CElementGraphique) it.next()).resetDisplay();
        }
    }

    /**
     * Fonction chargée de mettre à jour les éléments graphiques d'une liste utiles à l'affichage
     *
     */
    @Override
    public final void updateDisplay() {
        super.updateDisplay();
        ListIterator it = elements.listIterator();
        while (it.hasNext()){
            ((CElementGraphique) it.next()).updateDisplay();
        }
    }

    /**
     * Procédure chargée de dessiner les éléments existants du lieu
     * sur un canvas et avec une couleur donnée
     *
     * @param canvas
     *            Le canvas où l'élément doit être dessiné
     * @param drawTrace
     *            true pour le tracé de la trace
     * @param fillColor
     *            La couleur d'éventuel remplissage
     * @param stroke shape of line
     *
     */
    @Override
    public void draw(Graphics2D canvas, boolean drawTrace, Color fillColor, float stroke) {
        // In trace mode a masked locus draws nothing; otherwise only existing copies are drawn.
        if ((drawTrace) && (masked))
            return;
        ListIterator it = elements.listIterator();
        while (it.hasNext()){
            CElementGraphique e = (CElementGraphique) it.next();
            if (e.valid)
                e.draw(canvas, drawTrace, fillColor, stroke);
        }
    }

    @Override
    public void drawWithStyle(Graphics2D canvas, Color color, float stroke) {
        // Unlike drawChildren, every copy is drawn, whether it exists or not.
        ListIterator it = elements.listIterator();
        while (it.hasNext()){
            ((CElementGraphique) it.next()).drawWithStyle(canvas, color, stroke);
        }
    }

    /**
     * Fonction renvoyant le type de l'objet
     *
     */
    @Override
    public long getNature() {
        return 2097152L;
    }

    /**
     * Fonction renvoyant la distance du point (x,y) au point le plus proche de l'objet.
     *
     * @param x
     *            Coordonnée x du point M
     * @param y
     *            Coordonnée y du point M
     * @param lookAtMasked
     *            true pour ignorer l'objet s'il est masqué
     * @return La distance entre le point M et le point le plus proche de l'objet. Prend
     *         la valeur -1 si aucune distance ne peut être calculée
     */
    @Override
    public double distanceTo(double x, double y, boolean lookAtMasked) {
        // Returns the distance of the first existing copy within the list's proximity tolerance,
        // which is not necessarily the nearest copy.
        if ((!valid)||((lookAtMasked)&&(masked)))
            return -1;
        // Calcul des distances:
        ListIterator it = elements.listIterator();
        while (it.hasNext()){
            CElementGraphique e = (CElementGraphique) it.next();
            if (e.valid) {
                double d = e.distanceTo(x, y, lookAtMasked);
                // The -1 test is needed because -1 is below any positive tolerance and would
                // otherwise count as a hit.
                if ((d < objets.tolerance) && (d != -1))
                    return d;
            }
        }
        return -1;
    }

    @Override
    public boolean isLocus() {
        return true;
    }

    /**
     * Fonction créant la boîte de dialogue de modifications de propriétés pour l'objet
     *
     * @return La boite de dialogue associée aux propriétés de l'objet
     *
     */
    @Override
    public BaseDialog createView(MainApp mtgApp) {
        return new LocusObjectsDialog(mtgApp, this, true);
    }

    @Override
    public String getToolName() {
        return getString("chaineOutil62");
    }
    /**
     * Fonction recolorant les éléments constituant l'objet
     *
     * @param c
     *            Nouvelle couleur
     */
    @Override
    public void setColor(Color c) {
        color = c;
        ListIterator it = elements.listIterator();
        while (it.hasNext()){
            ((CElementGraphique) it.next()).setColor(c);
        }
    }
    /**
     * Fonction ajustant le nombre d'éléments du lieu à la valeur associée
     *
     */
    protected void adjustChildCount() {
        // Existing copies are kept: the list is trimmed from the end or extended, and only new
        // copies are initialised and recoloured. The owner list is then told about the change.
        // Callers check that the rounded value is at least 2.
        int nombreFracturesSouhaite = (int) Math.round(associatedValue.getValue());
        int nombreFracturesExistant = elements.size();
        if (nombreFracturesSouhaite < nombreFracturesExistant){
            for (int i=0; i<nombreFracturesExistant-nombreFracturesSouhaite; i++)
                elements.remove(elements.size()-1);
        }
        else {
            elements.addCopies(baseElement, nombreFracturesSouhaite-nombreFracturesExistant);
            elements.initializeCopies();
            setColor(color);
        }
        objets.updateElement(this);
    }
    /**
     * Fonction recréant entièrement les éléments nécessaires à l'objet
     *
     */
    protected void resetChildren() {
        // Unlike adjustChildCount, every copy is discarded and recreated, and the rounded value is
        // used without a range check.
        int nombreFracturesSouhaite = (int) Math.round(associatedValue.getValue());
        int nombreFracturesExistant = elements.size();
        for (int i=0; i<nombreFracturesExistant; i++)
            elements.remove(elements.size()-1);
        elements.addCopies(baseElement, nombreFracturesSouhaite);
        elements.initializeCopies();
        setColor(color);
    }


    /**
     * Fonction lisant les données de l'objet dans un flux de données
     *
     * @param f
     *            Le flux à partir duquel on lit
     * @param liste
     *            Liste d'éléments propriétaire
     * @exception IOException
     *                Exception propagée par les méthodes de lecture du flux
     */
    @Override
    public void read(DataReaderStream f, CListeObjets liste) throws IOException {
        super.read(f, liste);
        baseElement = (CElementGraphique) liste.getElement(f.readIndex(), CElementGraphique.class);
        // This format stores the count as a plain integer, which becomes a constant associated
        // value.
        int x = f.readIndex();
        associatedValue.setConstant(x);
        // Création de la sous-liste:
        subList = new CSousListeObjets();
        // Création de la liste des elements:
        if (liste.getClass() != CPrototype.class) {
            // Only non-prototype owners get a copy list here; it starts empty and is filled by
            // later updates.
            elements = new CListeObjets(liste.document, liste.unit);
            setColor(color);
        }
    }

    @Override
    public boolean isValidIn(CListeObjets liste) {
        // The base element must be in the list or defined by it, and the count value must depend
        // only on objects of the list.
        if (!liste.contains(baseElement))
            if (!(baseElement.isValidIn(liste)))
                return false;
        return associatedValue.calcDependsOnObjects(liste);
    }
    /**
     * Older format: the whole associated value is read instead of a plain integer.
     */
    public void readFromLegacy(DataReaderStream f, CListeObjets liste) throws IOException {
        super.read(f, liste);
        baseElement = (CElementGraphique)liste.getElement(f.readIndex(), CElementGraphique.class);
        associatedValue.read(f, liste);
        // Création de la sous-liste:
        subList = new CSousListeObjets();
        // Création de la liste des elements:
        if (liste.getClass() != CPrototype.class) {
            elements = new CListeObjets(liste.document, liste.unit);
            setColor(color);
        }
    }

    /**
     * Fonction lisant les données de l'objet dans un flux de données
     *
     * @param f
     *            Le flux à partir duquel on lit
     * @param liste
     *            Liste d'éléments propriétaire
     * @exception IOException
     *                Exception propagée par les méthodes de lecture du flux
     */
    @Override
    public void readData(DataReaderStream f, CListeObjets liste)
            throws IOException {
        super.readData(f, liste);
        baseElement = (CElementGraphique)liste.getElement(f.readInt(), CElementGraphique.class);
        associatedValue.readData(f, liste);
        // Création de la sous-liste:
        subList = new CSousListeObjets();
        // Création de la liste des elements:
        if (liste.getClass() != CPrototype.class) {
            elements = new CListeObjets(liste.document, liste.unit);
            setColor(color);
        }
    }
    /**
     * Fonction écrivant les données de l'objet dans un flux de données
     *
     * @param f
     *            Le flux dans lequel on écrit
     * @param liste
     *            Liste d'éléments propriétaire
     * @exception IOException
     *                Exception propagée par les méthodes d'écriture du flux
     */
    @Override
    public void write(DataWriterStream f, CListeObjets liste) throws IOException {
        // Order: inherited data, base element index, then the associated value; readFromStream
        // reads them back in the same order.
        super.write(f, liste);
        f.writeInt(liste.indexOfElement(this.baseElement));
        associatedValue.write(f, liste);
    }

    /**
     * Fonction testant si l'objet de base est du type attendu
     *
     * @return  true si l'objet de base est de ce type
     *
     */
    @Override
    public boolean isPointBased() {
        return baseElement.isOfType(34393292800L);
    }

    /**
     * Fonction renvoyant la trace de l'objet sous la forme d'un code LaTeX
     * @param latexContext Le contexte graphique à utiliser pour obtenir des coordonnées LaTeX
     * @param hideMaskedObjects Cocher pour ne pas ajouter d'objets cachés dans le résultat
     * @param decimals     Précision à utiliser pour les décimales si useVariableDecimals est false.
     * @param useVariableDecimals True to use the best decimals to compute trace coordinates
     * @return La chaine de caractères contenant les instructions à la bonne syntaxe
     *
     */
    @Override
    public String toTikz(LatexFormatter latexContext, boolean hideMaskedObjects, double decimals, boolean useVariableDecimals) {
        // Non-empty exports are joined with line separators and the trailing separator is removed,
        // so a locus without copies yields an empty string.
        String retour = "";
        ListIterator it = elements.listIterator();
        while (it.hasNext()){
            String calcul = ((CElementGraphique) it.next()).toTikz(latexContext, false, decimals, useVariableDecimals);
            if (!calcul.isEmpty())
                retour = retour + calcul + System.lineSeparator();
        }
        if (retour.endsWith(System.lineSeparator()))
            return retour.substring(0, retour.length()-System.lineSeparator().length());
        return retour;
    }

    /**
     * Fonction construisant le code Java obtenu pour un objet et ses dépendances pour
     * le calcul d'un objet dans la feuille de géométrie, utilisé pour l'export en Java
     *
     * @param programCode      Le code Java en cours d'implémentation
     * @param codeParameters La table stockant les objets
     *          déjà explorés associés à leur chaine de code Java
     *
     */
    @Override
    public void appendTo(StringBuffer programCode, Vector codeParameters) {
        // Only the first copy is emitted, and only while the locus exists.
        if (!valid)
            return;
        ((CElementGraphique) elements.get(0)).appendTo(programCode, codeParameters);
    }

    @Override
    public String nextDefaultName() {
        nameCounter++;
        return getString("rlieuob") + nameCounter;
    }
}
