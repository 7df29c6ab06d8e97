package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;

import java.awt.Color;
import java.io.IOException;

/**
 * Cette classe représente un lieu discret de points obtenu en faisant varier
 * une variable bornée.
 */
public class CLieuDiscretParVariable extends CLieuDiscretDeBase {
    // La variable réelle associée
    CVariableBornee boundedVariable;
    /**
     * Constructeur par défaut
     */
    public CLieuDiscretParVariable() {
        super();
    }
    /**
     * Constructeur utilisé pour la création
     * @param listeProprietaire La liste propriétaire
     * @param impProto L'implémentation du prototype (nul si aucun)
     * @param estInterne Le flag pour avoir un objet créé uniquement pour
     *                   une figure interne
     * @param couleur La couleur
     * @param masque Le flag indiquant si existe en mode masqué
     * @param pointGenerateur L'objet dont les images forment le lieu
     * @param nombrePoints Nombre de points à générer
     * @param style Le style
     * @param variable Variable réelle associée
     *
     */
    public CLieuDiscretParVariable(CListeObjets listeProprietaire,
                     CImplementationProto impProto, boolean estInterne,
                     Color couleur, boolean masque,
                     CPointAncetre pointGenerateur,
                     int nombrePoints, int style,
                     CVariableBornee variable)
    {
        super(listeProprietaire, impProto, estInterne, couleur, masque, pointGenerateur,
                nombrePoints, style);
        boundedVariable = variable;
    }

    /**
     * Fonction redéfinie pour préciser le type de l'objet
     *
     * @return Nombre désignant le type de l'objet
     *
     */
    @Override
    public int getKind() {
        return 2;
    }
    /**
     * Fonction chargée de copier tous les éléments de la classe qui sont membres d'un fils de CElementBase
     * @param listeSource La liste source
     * @param listeCible La liste cible
     *
     */
    @Override
    public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
        // Positions in the source list are used to fetch the matching objects in the target list,
        // so both lists must hold the referenced objects at the same indices.
        int indexPointGenerateur = listeSource.indexOfElement(this.generatorPoint);
        int indexVariable = listeSource.indexOfElement(this.boundedVariable);
        int indexProto = listeSource.indexOfElement(this.impProto);
        // Création du nouvel objet et initialisation:
        CElementBase elementResultat = new CLieuDiscretParVariable(
                listeCible,
                (CImplementationProto) listeCible.getElement(indexProto, CImplementationProto.class),
                this.hidden, this.color, this.masked,
               (CPointAncetre) listeCible.getElement(indexPointGenerateur, CPointAncetre.class),
                    this.pointCount, this.pointStyle,
                (CVariableBornee) listeCible.getElement(indexVariable, CVariableBornee.class));
        // A prototype target gets no sublist copy, consistent with rebuildSubList doing nothing
        // for prototypes.
        if (listeCible.getClass() != CPrototype.class) {
            // La sous-liste des objets nécessaires est dupliquée :
            ((CLieuDiscretParVariable)elementResultat).locusSubList.copyList(this.locusSubList,
                    this.objets,elementResultat.objets);
        }
        return elementResultat;
    }
    /**
     * Fonction rafraichissant les données de l'objet uniquement pour lui même
     *
     */
    @Override
    public void update() {
        super.update();
        // The sublist is rebuilt on every update since its content depends on the current
        // positions of the variable and the generator point in the owner list.
        rebuildSubList();
    }
    /**
     * Calcul de l'image du point associé qui sert à déterminer le lieu
     */
    @Override
    public void compute(boolean calculTrace, LatexFormatter latexContext)
    {
        // When the variable does not exist, only the flag is cleared and the previously stored
        // coordinates are left as they are.
        if (!boundedVariable.valid) {
            valid = false;
            return;
        }
        double incrementAngle;
        double valeur1 = boundedVariable.minValue;
        double valeur2 = boundedVariable.maxValue;
        double val = boundedVariable.value;
        // Step between sampled values: pointCount values split the range into pointCount-1 gaps.
        // Example: min 0, max 10, pointCount 5 gives step 2.5 and values 0, 2.5, 5, 7.5, 10. With
        // pointCount 1 this divides by zero, but the step is never used because the only pass
        // takes the i == 0 branch.
        incrementAngle = (valeur2-valeur1) /(pointCount-1);
        double angle = valeur1;
        // On calcule alors les points
        // Le premier et le dernier sont spécifiquement calculés à angle1 et
        // angle2 car sinon au cumul des incréments on trouve des
        // différences minimes empêchant l'appartenance des extrémités du lieu !
        lastPointIndex = -1;
        // lastPointIndex has just been reset to -1, so after the loop it equals the number of kept
        // points minus one; kept points are stored contiguously, skipping rejected samples.
        int last = pointCount-1;
        for (int i=0; i<pointCount; i++) {
            if (i == 0)
                angle = valeur1;
            else if (i == last)
                angle = valeur2;
            else
                angle += incrementAngle;
            // The shared variable is really moved to each sample value and the sublist refreshed,
            // so the generator point's coordinates reflect that value before they are read.
            boundedVariable.setValue(angle);
            locusSubList.refreshList(calculTrace, latexContext);
            // Only samples where the point exists and lies inside the drawable bounds are kept, so
            // fewer than pointCount points may be stored.
            if ((generatorPoint.valid)
                    && (app.drawing.GraphicsConfig.isInBounds(generatorPoint.x,
                    generatorPoint.y))) {
                lastPointIndex ++;
                // Coordinates are rounded to whole pixels.
                xCoordinates[lastPointIndex] = (int) Math.round(generatorPoint.x);
                yCoordinates[lastPointIndex] = (int) Math.round(generatorPoint.y);
            }
        }
        // Must follow the loop: the variable goes back to its value from before the sweep and the
        // sublist is refreshed, otherwise the figure would stay at the last sampled value, the
        // maximum.
        boundedVariable.setValue(val);
        locusSubList.refreshList(calculTrace, latexContext);
        // The locus exists only if at least one sample was kept.
        if (lastPointIndex < 0)
            valid = false;
        else
            valid = true;
    }
    /**
     * Fonction calculant et renvoyant la description de l'objet
     *
     * @return La description de l'objet
     *
     */
    @Override
    public String getDescription() {
        return getName()+
                " : "+getString("natLieuPointsDiscret")+" "+getString("ch31")+" "+generatorPoint.getName()+"\n"+
                getString("chinfo207")+" "+boundedVariable.getName();
    }
    /**
     * Fonction calculant et renvoyant une courte description de l'objet
     *
     * @return La description de l'objet
     *
     */
    @Override
    public String getShortDescription() {
        return getName()+
                " : "+getString("natLieuPointsDiscret")+" "+getString("ch31")+" "+generatorPoint.getName()
                + " "+getString("chinfo207")+" " + boundedVariable.getName();
    }




    /**
     * Fonction testant si une figure contient un objet numérique équivalent dans
     * le sens où à partir des mêmes arguments on obtiendra le même objet numérique
     *
     * @param pt
     *            Pointeur vers l'objet dont on cherche à savoir s'il est contenu
     *            dans la liste
     * @return Un flag qui prend la valeur true si un objet équivalent est
     *         contenu dans la liste, false sinon
     *
     */
    @Override
    public boolean isSameAs(CElementBase pt) {
        // Exact class match, so an instance of a subclass is never equivalent.
        if (pt.getClass() != this.getClass())
            return false;
        else {
            CLieuDiscretParVariable fp = (CLieuDiscretParVariable) pt;
            // Identity comparison of generator point and variable only; point count and style play
            // no part in equivalence.
            if ((generatorPoint != fp.generatorPoint) ||
                    (boundedVariable != fp.boundedVariable))
                return false;
            return true;
        }
    }
    /**
     * Fonction testant si l'objet est défini dans une liste d'objets donnée
     * En plus des tests des classes ancêtres, il faut que la variable
     * soit contenue dans la liste ou définie dans celle-ci
     *
     * @param liste La liste
     * @return  true si l'objet est défini aprés la liste
     *
     */
    @Override
    public boolean isValidIn(CListeObjets liste) {
        if (! super.isValidIn(liste))
            return false;
        return (liste.contains(boundedVariable)||
               (boundedVariable.isValidIn(liste)));
    }

    /**
     *  Fonction recréant la liste des objets nécessaires à l'objet à partir
     *  de la liste propriétaire
     *
     */
    public void rebuildSubList() {
        // Sublist order: the variable, then objects strictly between the variable and the
        // generator point in the owner list that the point depends on and that depend on the
        // variable, then the point. If the variable comes after the point, only those two ends are
        // added.
        if (objets.getClass() == CPrototype.class)
            return;
        locusSubList.clear();
        int i;
        int indexObjet = objets.indexOfElement(this.generatorPoint);
        int indexParametre = objets.indexOfElement(this.boundedVariable);
        // La variable utilisée :
        locusSubList.add(boundedVariable);
        // Les objets d'avant s'ils sont nécessaires :
        for (i=indexParametre+1; i<indexObjet; i++) {
            CElementBase el = objets.get(i);
            if (this.generatorPoint.dependsOn(el))
                if (el.dependsOn(this.boundedVariable))
                    locusSubList.add(el);
        }
        // L'objet associé à la variable est nécessaire aussi à ce stade:
        locusSubList.add(this.generatorPoint);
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
        // Lecture de la variable:
        boundedVariable = (CVariableBornee) liste.getElement(f.readIndex(), CVariableBornee.class);
        // This reading path scans from the start of the list up to and including the generator
        // point and adds only objects passing both dependency tests; unlike rebuildSubList, the
        // variable is not added on its own.
        if (liste.getClass() != CPrototype.class) {
            int indexObjet = liste.indexOfElement(this.generatorPoint);
            for (int i=0; i<=indexObjet; i++) {
                CElementBase pt = liste.get(i);
                if (this.generatorPoint.dependsOn(pt))
                    if (pt.dependsOn(this.boundedVariable))
                        locusSubList.add(pt);
            }
        }

    }
    /**
     * Fonction lisant les données de l'objet dans un flux de données
     *
     * @param in
     *            Le flux à partir duquel on lit
     * @param liste
     *            Liste d'éléments propriétaire
     * @exception IOException
     *                Exception propagée par les méthodes de lecture du flux
     */
    @Override
    public void readData(DataReaderStream in, CListeObjets liste)
            throws IOException {
        super.readData(in, liste);
        // Lecture de la variable:
        boundedVariable = (CVariableBornee) liste.getElement(in.readInt(), CVariableBornee.class);
        // With kind 1 the sublist is rebuilt from the owner list; any other kind expects a sublist
        // as written by writeTo to follow.
        if (kind == 1)
            // La sous-liste est recréée
            rebuildSubList();
        else {
            // La sous-liste est lue dans le flux
            locusSubList.readList(in, liste);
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
        // Write order must match readFromStream: inherited data, variable index, then the sublist.
        super.write(f, liste);
        // Sauvegarde de la variable liée:
        f.writeInt(liste.indexOfElement(this.boundedVariable));
        locusSubList.writeList(f, this.objets);
    }
    /**
     * Fonction renvoyant la trace de l'objet sous la forme d'un code LaTeX
     * @param latexContext    Le contexte graphique à utiliser pour obtenir des coordonnées LaTeX
     * @param hideMaskedObjects Cocher pour ne pas ajouter d'objets cachés dans le résultat
     * @param decimals        Nombre de décimales à utiliser pour l'exportation LaTeX si useVariableDecimals est false
     * @param useVariableDecimals Cocher pour employer le nombre de décimales correspondant à la précision d'une variable
     * @return La chaine de caractères contenant les instructions à la bonne syntaxe
     *
     */
    @Override
    public String toTikz(LatexFormatter latexContext, boolean hideMaskedObjects, double decimals, boolean useVariableDecimals) {
        // Same sweep as refreshState, but each kept sample is emitted as LaTeX instead of stored;
        // tracing is off and the variable is restored afterwards. lastPointIndex is also reset and
        // recounted here.
        String retour = "";
        double incrementAngle;
        double valeur1 = boundedVariable.minValue;
        double valeur2 = boundedVariable.maxValue;
        double val = boundedVariable.value;
        incrementAngle = (valeur2-valeur1) /(pointCount-1);
        double angle = valeur1;
        // On calcule alors les points
        // Le premier et le dernier sont spécifiquement calculés à angle1 et
        // angle2 car sinon au cumul des incréments on trouve des
        // différences minimes empêchant l'appartenance des extrémités du lieu !
        lastPointIndex = -1;
        int last = pointCount-1;
        for (int i=0; i<pointCount; i++) {
            if (i == 0)
                angle = valeur1;
            else if (i == last)
                angle = valeur2;
            else
                angle += incrementAngle;
            boundedVariable.setValue(angle);
            locusSubList.refreshList(false, latexContext);
            if ((generatorPoint.valid)
                    && (app.drawing.GraphicsConfig.isInBounds(generatorPoint.x,
                    generatorPoint.y))) {
                lastPointIndex ++;
                // Each kept position goes through the shared exportPoint, which is moved and
                // refreshed before being exported.
                exportPoint.setPosition (generatorPoint.x, generatorPoint.y);
                exportPoint.compute(false, latexContext);
                retour += exportPoint.toTikz(latexContext, false, decimals, useVariableDecimals);
            }
        }
        boundedVariable.setValue(val);
        locusSubList.refreshList(false, latexContext);
         return retour;
    }
}
