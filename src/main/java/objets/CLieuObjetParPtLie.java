package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Classe utilisée pour le dédoublement d'un objet en plusieurs objets par l'animation
 * d'un point lié.
 */
public class CLieuObjetParPtLie extends CLieuObjetAncetre {
   // Le point lié dont les positions successives génèrent le lieu
    private CPointLie linePoint;

    /**
     * Constructeur par défaut
     */
    public CLieuObjetParPtLie() {
        super();
    }

    /**
     * Constructeur utilisé pour la création
     * @param parentList La liste propriétaire
     * @param impProto L'implémentation du prototype (nul si aucun)
     * @param isHidden Le flag pour avoir un objet créé uniquement pour
     *                   une figure interne
     * @param color La couleur
     * @param isMasked Le flag indiquant si existe en mode masqué
     * @param baseElement L'objet dont les images forment le lieu
     * @param count The variable and/or number
     *             describing how many copies are created
     * @param pointPourRendre Le point lié dont on fait varier la position
     *
     */
    public CLieuObjetParPtLie(CListeObjets parentList,
                              CImplementationProto impProto, boolean isHidden, Color color, boolean isMasked,
                              CElementGraphique baseElement, CValeurAssocieeAVariable count,
                              CPointLie pointPourRendre) {
        super(parentList, impProto, isHidden, color, isMasked, baseElement, count);
        this.linePoint = pointPourRendre;
    }

    /**
     * Fonction redéfinie pour préciser le type de l'objet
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
        // The count value is copied into the target list before the new locus is built around it.
        int indexPointGenerateur = listeSource.indexOfElement(this.baseElement);
        int indexPointPremier = listeSource.indexOfElement(this.linePoint);
        int indexProto = listeSource.indexOfElement(this.impProto);
        // Création du nouvel objet et initialisation:
        CValeurAssocieeAVariable param = associatedValue.copyValue(listeSource, listeCible);
        CElementBase elementResultat = new CLieuObjetParPtLie(
                listeCible,
                (CImplementationProto) listeCible.getElement(indexProto, CImplementationProto.class),
                this.hidden, this.color, this.masked,
               (CElementGraphique) listeCible.getElement(indexPointGenerateur, CElementGraphique.class),
                    param,
                (CPointLie) listeCible.getElement(indexPointPremier, CPointLie.class));
        if (listeCible.getClass() != CPrototype.class) {
            // La sous-liste des objets nécessaires est dupliquée :
            ((CLieuObjetParPtLie)elementResultat).subList.copyList(this.subList,
                    this.objets,elementResultat.objets);
        }
        return elementResultat;
    }
    /**
     * Fonction renvoyant une description de l'objet
     * @return     la description
     *
     */
    @Override
    public String getDescription() {
        return getName()+
                " : "+getString("natLieuObjets")+" "+getString("ch31")+" "+baseElement.getName()
                +"\n "+getString("chinfo207")+" "+ linePoint.getName();
    }
    /**
     * Fonction renvoyant une courte description de l'objet
     * @return     la description
     *
     */
    @Override
    public String getShortDescription() {
        return getName()+
                " : "+getString("natLieuObjets")+" "+getString("ch31")+" "+baseElement.getName()
                + " "+getString("chinfo207")+" "+ linePoint.getName();
    }
    /**
     * Procédure ajoutant les dépendances nécessaires à un objet
     *
     * @param app L'application propriétaire
     * @param liste
     *            Liste d'éléments à laquelle l'objet est ajouté en tant qu'observateur de ses dépendances
     *
     */
    @Override
    public void collectDependencies(MainApp app, CListeObjets liste){
        // The locus is registered as depending on both the linked point and the base element.
        liste.add(linePoint);
        liste.add(baseElement);
    }

    /**
     * Fonction rafraichissant les données de l'objet uniquement pour lui même
     *
     */
    @Override
    public void update() {
        super.update();
        rebuildSubList();
    }

    /**
     * Fonction chargée de déterminer si l'objet est invalidé du fait
     * de l'objet passé en paramètre. Elle est appelée par les objets
     * dont l'objet dépend lorsqu'ils sont invalidés.
     * Pour l'objet, cette fonction renvoie false si le paramètre est
     * le point lié, et true si c'est l'objet lui-même ou un objet dont
     * dépendent l'objet de base ou la valeur associée
     *
     * @param p1
     *            L'objet susceptible de rendre invalide
     * @return true si l'objet est rendu invalide par p1, false sinon
     *
     */
    @Override
    public boolean isInvalidFor(CElementBase p1) {
        // Checked first: moving the linked point never invalidates the locus, even though the base
        // element depends on it, because the sweep moves that point anyway.
        if (linePoint==p1)
            return false;
        if (p1==this)
            return true;
        if (baseElement.dependsOn(p1))
            return true;
        if (associatedValue.isDependentOn(p1))
            return true;
        return false;
    }


    /**
     * Calcul des copies de l'objet de base pour les positions successives du point lié
     */
    @Override
    public void compute(boolean invert, LatexFormatter latexContext)
    {
        // super has already set exists from the count value. getCount includes the base element's
        // own count, so 5000 copies of a base counting 3 (15000) exceed maxCount and give no
        // locus.
        super.compute(invert, latexContext);
        // And we must also ensure that the point is definite
        // and that we do not exceed the maximum count :
        valid = valid && linePoint.valid && (getCount()<=maxCount);
        if (!valid) return;
        // Nombre de copies demandé :
        double n = Math.round(associatedValue.getValue());
        // The copy count must lie within 2..maxCount; a count of 1 would make the open-support
        // step divide by zero.
        valid = (n >= 2) && (n <= maxCount);
        if (!valid) return;
        int nombrePoints1 =(int) n;
        // Copies are kept when the count is unchanged; otherwise they are adjusted so
        // elements.get(i) is valid for every i below n.
        if (nombrePoints1 != elements.size())
            adjustChildCount();
        // On détermine l'intervalle de variation:
        double incrementAngle;
        double valeur1 = linePoint.getFirstAbscissa();
        double valeur2 = linePoint.getSecondAbscissa();
        // A zero-length range gives no locus.
        if (valeur1 == valeur2) {
            valid = false;
            return;
        }
        // Swap so the sweep always runs upward.
        if (valeur1 > valeur2) {
            double temp = valeur1;
            valeur1 = valeur2;
            valeur2 = temp;
        }
        // Sur un support fermé, la dernière position n'est pas prise à l'extrémité:
        if (linePoint.isClosed()) {
            // On a closed support the range is split into n gaps and the end is pulled back one
            // step, so the last copy does not land on the first. Example: range 0..1 with n 4
            // gives step 0.25 and positions 0, 0.25, 0.5, 0.75; on an open support the step is 1/3
            // and the positions are 0, 1/3, 2/3, 1.
            incrementAngle = (valeur2-valeur1) /nombrePoints1;
            valeur2-= incrementAngle;
        }
        else
            incrementAngle = (valeur2-valeur1) /(nombrePoints1-1);
        double angle;
        // Saved so the linked point can be put back after the sweep.
        double anglesav = linePoint.abscissa;
        angle = valeur1;
        // Becomes true if the base element exists at any sampled position.
        valid = false;
        // The masked flag is restored after the sweep, so refreshing the sublist during the sweep
        // cannot leave it changed.
        boolean masqueAvant = baseElement.masked;
        baseElement.updateDisplay();

        int i;
        // Le premier et le dernier sont calculés exactement aux extrémités
        int last = nombrePoints1-1;
        for (i=0; i<nombrePoints1; i++) {
            if (i == 0)
                angle = valeur1;
            else if (i == last)
                angle = valeur2;
            else
                angle += incrementAngle;
            linePoint.setAbscissa(angle);
            subList.refreshList(invert, latexContext);
            valid = valid || baseElement.valid;
            // Each copy takes the base element's state at this position; copy i exists thanks to
            // the count adjustment above.
            elements.get(i).copyFrom(this.baseElement);
        }
        // These restores must follow the loop: the abscissa goes back and the sublist is
        // refreshed, so the figure returns to the point's real position.
        baseElement.masked = masqueAvant;
        // On rétablit l'abscisse initiale du point lié
        linePoint.setAbscissa(anglesav);
        subList.refreshList(invert, latexContext);
    }
    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void refreshAll(boolean invert, LatexFormatter latexContext) {
        // Same sweep as refreshState, except that the sublist is refreshed with refreshListAll and
        // copies take the state through assignFrom; the final refresh still uses refreshList.
        super.refreshAll(invert, latexContext);
        // And we must also ensure that the point is definite
        // and that we do not exceed the maximum count :
        valid = valid && linePoint.valid && (getCount()<=maxCount);
        if (!valid) return;
        // Nombre de copies demandé :
        double n = Math.round(associatedValue.getValue());
        valid = (n >= 2) && (n <= maxCount);
        if (!valid) return;
        int nombrePoints1 =(int) n;
        if (nombrePoints1 != elements.size())
            adjustChildCount();
        // On détermine l'intervalle de variation:
        double incrementAngle;
        double valeur1 = linePoint.getFirstAbscissa();
        double valeur2 = linePoint.getSecondAbscissa();
        if (valeur1 == valeur2) {
            valid = false;
            return;
        }
        if (valeur1 > valeur2) {
            double temp = valeur1;
            valeur1 = valeur2;
            valeur2 = temp;
        }
        // Sur un support fermé, la dernière position n'est pas prise à l'extrémité:
        if (linePoint.isClosed()) {
            incrementAngle = (valeur2-valeur1) /nombrePoints1;
            valeur2-= incrementAngle;
        }
        else
            incrementAngle = (valeur2-valeur1) /(nombrePoints1-1);
        double angle;
        double anglesav = linePoint.abscissa;
        angle = valeur1;
        valid = false;
        boolean masqueAvant = baseElement.masked;
        baseElement.updateDisplay();

        int i;
        // Le premier et le dernier sont calculés exactement aux extrémités
        int last = nombrePoints1-1;
        for (i=0; i<nombrePoints1; i++) {
            if (i == 0)
                angle = valeur1;
            else if (i == last)
                angle = valeur2;
            else
                angle += incrementAngle;
            linePoint.setAbscissa(angle);
            subList.refreshListAll(invert, latexContext);
            valid = valid || baseElement.valid;
            elements.get(i).assignFrom(this.baseElement);
        }
        baseElement.masked = masqueAvant;
        // On rétablit l'abscisse initiale du point lié
        linePoint.setAbscissa(anglesav);
        subList.refreshList(invert, latexContext);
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
        if (pt.getClass() != this.getClass())
            return false;
        else {
            CLieuObjetParPtLie fp = (CLieuObjetParPtLie) pt;
            // Equivalent only with the same linked point, the same base element and a count value
            // that isSameAs the other one.
            if ((linePoint != fp.linePoint) ||
                    (baseElement != fp.baseElement)
                || (!associatedValue.isSameAs(fp.associatedValue)))
                return false;
            return true;
        }
    }
    /**
     * Fonction testant si l'objet est défini dans une liste d'objets donnée
     * En plus des tests des classes ancêtres, il faut que le point lié dont
     * l'objet dépend soit contenu dans la liste ou défini dans celle-ci
     *
     * @param liste
     *            La liste à tester
     * @return  true si l'objet est défini après la liste
     *
     */
    @Override
    public boolean isValidIn(CListeObjets liste) {
        if (! super.isValidIn(liste))
            return false;
        if (!((liste.contains(linePoint))||
               (linePoint.isValidIn(liste))))
            return false;
        return associatedValue.calcDependsOnObjects(liste);
    }

    /**
     *  Fonction recréant la liste des objets nécessaires à l'objet à partir
     *  de la liste propriétaire
     *
     */
    public void rebuildSubList() {
        // Sublist order: the linked point, then objects strictly between it and the base element
        // in the owner list that the base depends on and that depend on the point, then the base
        // element. Nothing is rebuilt for a prototype owner.
        if (objets.getClass() == CPrototype.class)
            return;
        subList.clear();
        int i;
        int indexObjet_ = objets.indexOfElement(this.baseElement);
        int indexPoint_ = objets.indexOfElement(this.linePoint);
        // Le point lié:
        subList.add(linePoint);
        // Les objets d'avant s'ils sont nécessaires :
        for (i=indexPoint_+1; i<indexObjet_; i++) {
            CElementBase el = objets.get(i);
            if (this.baseElement.dependsOn(el))
                if (el.dependsOn(this.linePoint))
                    subList.add(el);
        }
        // L'objet courant est nécessaire:
        subList.add(this.baseElement);
    }

    /**
     * Fonction testant si le point lié de l'objet est le point
     * précisé en paramètre
     *
     * @param pp
     *            Le point à rechercher
     * @return true si pp est le point lié de l'objet
     *
     */
    @Override
    public boolean isDrivenBy(CPointLie pp) {
        if (linePoint == pp)
            return true;
        return false;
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
        // Le format de lecture dépend du type enregistré
        if (kind == 1) {
            // kind 1 selects the inherited reader with a plain integer count; any other kind reads
            // the full associated value. In both cases kind is set to getKind() afterwards.
            super.read(f, liste);
            kind = getKind();
        }
        else {
            super.readFromLegacy(f, liste);
        }
        // Lecture du point lié:
        linePoint = (CPointLie) liste.getElement(f.readIndex(), CPointLie.class);
        if (liste.getClass() != CPrototype.class) {
            // Rajout pour que les listes dépendantes soient complétées:
            int indexObjet_ = liste.indexOfElement(this.baseElement);
            // Scans from the list start up to and including the base element; the linked point
            // itself is only added if it passes both dependency tests.
            for (int i=0; i<=indexObjet_; i++) {
                CElementBase pt = liste.get(i);
                if (this.baseElement.dependsOn(pt))
                    if (pt.dependsOn(this.linePoint))
                        subList.add(pt);
            }
        }
        kind = getKind();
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
        // Lecture du point lié:
        linePoint = (CPointLie) liste.getElement(f.readInt(), CPointLie.class);
        // With kind 1 the sublist is rebuilt from the owner list; any other kind expects a sublist
        // as written by writeTo to follow.
        if (kind == 1)
            // La sous-liste est recréée:
            rebuildSubList();
        else
            // La sous-liste est lue dans le flux
            subList.readList(f, liste);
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
        // Write order must match readFromStream: inherited data, linked point index, then the
        // sublist.
        super.write(f, liste);
        // Sauvegarde du point lié:
        f.writeInt(liste.indexOfElement(this.linePoint));
        // La sous-liste est sauvegardée:
        subList.writeList(f, this.objets);
    }
}
