package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;

import app.drawing.GraphicsConfig;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * La classe assurant la gestion des points de type point projeté sur une droite
 */
public class CPointProjete extends CPointAncetre {
    /**
     * Le point de base sur lequel on applique le projecteur.
     */
    CPointAncetre pointBase;
    /**
     * La droite support de la projection.
     */
    CDroiteAncetre droiteSupport;
    /**
     * Utilisé pour le calcul de la position du projeté de pointBase sur droiteSupport.
     */
    private Point2D.Double pointTemp = new Point2D.Double();

    /**
     * Constructeur par défaut.
     */
    public CPointProjete() {
        super();
    }

    /**
     * Constructeur avec position nulle, nom vide et étiquette non visible.
     *
     * @param l                Liste propriétaire
     * @param p                Implémentation prototype associée à l'objet (null si aucune).
     * @param masque           true si l'objet est masqué
     * @param coulTrace        Couleur de tracé.
     * @param isLocVisible     Booléen indiquant si le nom de l'objet est affiché ou non.
     * @param taille           Type de l'affichage du point.
     * @param pointBase        Le point à projeter.
     * @param droiteSupport    La droite servant de support à la projection.
     */
    public CPointProjete(CListeObjets l, CImplementationProto p, boolean masque, Color coulTrace, boolean isLocVisible,
            int taille, CPointAncetre pointBase, CDroiteAncetre droiteSupport) {
        // The short form hides the label, starts at (0,0) with an empty hidden name, passes 2 as
        // pTracTrait and is not fixed. The real position comes from updateGeometry.
        super(l, p, masque, coulTrace, false, 0, 0, isLocVisible, "", 2, taille, false);
        this.pointBase = pointBase;
        this.droiteSupport = droiteSupport;
    }

    /**
     * Version pour copies.
     *
     * @param l                Liste propriétaire
     * @param p                Implémentation prototype associée à l'objet (null si aucune).
     * @param masque           true si l'objet est masqué
     * @param coulTrace        Couleur de tracé.
     * @param etiquetteVisible true si l'étiquette est visible.
     * @param x                Abscisse du point.
     * @param y                Ordonnée du point.
     * @param isLocVisible     Booléen indiquant si le nom de l'objet est affiché ou non.
     * @param nomCache         Le nom si l'objet est masqué.
     * @param pTracTrait       Epaisseur du contour si la trace est un point, ou bien type de trait
     *                         si c'est une courbe ou un polygone.
     * @param pTracPoint       Type de l'affichage du point.
     * @param a                Le point de base à projeter.
     * @param d                La droite servant de support à la projection.
     * @param pIsFixed         true si le point est fixé.
     */
    public CPointProjete(CListeObjets l, CImplementationProto p, boolean masque, Color coulTrace, boolean etiquetteVisible,
            double x, double y, boolean isLocVisible, String nomCache, int pTracTrait, int pTracPoint, CPointAncetre a,
            CDroiteAncetre d, boolean pIsFixed) {
        super(l, p, masque, coulTrace, etiquetteVisible, x, y, isLocVisible, nomCache, pTracTrait, pTracPoint, pIsFixed);
        pointBase = a;
        droiteSupport = d;
    }

    @Override
    public CElementBase copyInto(CListeObjets l, CListeObjets copyProto) {
        // Indices are taken in l and resolved in copyProto, so both lists must hold matching
        // objects at the same positions.
        int indexP = l.indexOf(pointBase);
        int indexD = l.indexOf(droiteSupport);
        int indexProto = l.indexOf(impProto);
        return new CPointProjete(copyProto, (CImplementationProto) copyProto.getObject(indexProto, CImplementationProto.class),
                hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle,
                (CPointAncetre) copyProto.getObject(indexP, CPointAncetre.class),
                (CDroiteAncetre) copyProto.getObject(indexD, CDroiteAncetre.class), fixed);
    }

    @Override
    public String getShortDescription() {
        return getName() + " : " + getString("chinfo70") + " " + getString("ch31") + " " + pointBase.getName()
                + " " + getString("chinfo219") + droiteSupport.getName();
    }

    @Override
    public void collectDependencies(MainApp appliMere, CListeObjets ListeObjets) {
        ListeObjets.add(pointBase);
        ListeObjets.add(droiteSupport);
    }

    @Override
    public boolean dependsOn(CElementBase e) {
        if (lastDependsOnElement == e) {
            return lastDependsOnResult;
        }
        return cacheDependsOn(super.dependsOn(e) || pointBase.dependsOn(e) || droiteSupport.dependsOn(e));
    }

    @Override
    public boolean containsElement(CElementBase e) {
        if (lastContainsElement == e) {
            return lastContainsResult;
        }
        return cacheContains(super.containsElement(e) || pointBase.containsElement(e) || droiteSupport.containsElement(e));
    }

    @Override
    public boolean isRelatedTo(CElementBase e) {
        return (e == this) || pointBase.isRelatedTo(e) || droiteSupport.isRelatedTo(e);
    }

    @Override
    public void compute(boolean force, LatexFormatter pixelScale) {
        // If either the base point or the line is invalid, no projection is computed and the
        // position is left unchanged.
        valid = pointBase.valid && droiteSupport.valid;
        if (!valid) {
            return;
        }
        // The projection of pointBase onto droiteSupport is written into pointTemp, which is
        // reused on every update instead of allocating a new point.
        GraphicsConfig.project(pointBase.x, pointBase.y, droiteSupport.originX,
                droiteSupport.originY, droiteSupport.direction, pointTemp);
        double abscisse = pointTemp.x;
        double ordonnee = pointTemp.y;
        // The projection may lie outside droiteSupport as tested by containsPoint. The point is
        // then invalid and keeps its previous position.
        valid = valid && droiteSupport.isOnLine(abscisse, ordonnee);
        if (!valid) {
            return;
        }
        super.setPosition(abscisse, ordonnee);
        super.compute(force, pixelScale);
    }

    @Override
    public boolean isSameAs(CElementBase e) {
        if (e.getClass() == getClass()) {
            CPointProjete p = (CPointProjete) e;
            // Both inputs are compared by identity, so a projection of the same point onto a
            // distinct but equal line is not the same definition.
            return (pointBase == p.pointBase) && (droiteSupport == p.droiteSupport);
        }
        return false;
    }

    @Override
    public void replacePoint(CPointAncetre source, CPointAncetre dest) {
        // Only pointBase is swapped; droiteSupport is left as it is.
        if (pointBase == source) {
            pointBase = dest;
        }
    }

    @Override
    public boolean isValidIn(CListeObjets source) {
        // Each input must either be in source or itself be valid in source.
        if (!source.contains(pointBase) && !pointBase.isValidIn(source)) {
            return false;
        }
        return source.contains(droiteSupport) || droiteSupport.isValidIn(source);
    }

    /**
     * Méthode de lecture d'un objet depuis un flux.
     *
     * @param in    L'objet source pour la lecture.
     * @param liste La liste des objets (de type CListeObjets) dont l'objet fera partie.
     * @throws IOException Exception renvoyée si problème de lecture.
     */
    @Override
    public void read(DataReaderStream in, CListeObjets liste) throws IOException {
        // This reads with readIntValue, while readData uses readInt. Both take the base point
        // index first, then the line index.
        super.read(in, liste);
        int r1 = in.readIndex();
        int r2 = in.readIndex();
        pointBase = (CPointAncetre) liste.getObject(r1, CPointAncetre.class);
        droiteSupport = (CDroiteAncetre) liste.getObject(r2, CDroiteAncetre.class);

    }

    @Override
    public void readData(DataReaderStream f, CListeObjets liste) throws IOException {
        super.readData(f, liste);
        // The read order must match writeData: base point, then line.
        int r1 = f.readInt();
        int r2 = f.readInt();
        pointBase = (CPointAncetre) liste.getObject(r1, CPointAncetre.class);
        droiteSupport = (CDroiteAncetre) liste.getObject(r2, CDroiteAncetre.class);
    }

    @Override
    public void write(DataWriterStream f, CListeObjets liste) throws IOException {
        super.write(f, liste);
        // Keep this order in step with readData and readExtraData.
        f.writeInt(liste.indexOf(pointBase));
        f.writeInt(liste.indexOf(droiteSupport));
    }

    @Override
    public boolean usesLine(CDroiteAncetre d) {
        // A point projected onto d counts as depending on d, in addition to whatever the base
        // class reports.
        return super.usesLine(d) || d == droiteSupport;
    }
}
