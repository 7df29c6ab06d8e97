package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.ColorPalette;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Classe assurant la création et la gestion des points définis comme extrémité de la somme de deux vecteurs.<br>
 * Classe fille de CPointAncetre
 */
public class CPointParSommeVect extends CPointAncetre {

    /**
     * Origine du premier vecteur.
     */
    private CPointAncetre origine;
    /**
     * Premier vecteur utilisé pour définir le point.
     */
    private CVecteur vec1;
    /**
     * Second vecteur utilisé pour définir le point.
     */
    private CVecteur vec2;

    /**
     * Constructeur par défaut
     */
    public CPointParSommeVect() {
        super();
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
     * @param o                Le point origine du premier vecteur.
     * @param v1               Premier vecteur utilisé pour définir le point.
     * @param v2               Second vecteur utilisé pour définir le point.
     * @param pIsFixed         true si le point est fixé.
     */
    public CPointParSommeVect(CListeObjets l, CImplementationProto p, boolean masque, Color coulTrace, boolean etiquetteVisible,
            double x, double y, boolean isLocVisible, String nomCache, int pTracTrait, int pTracPoint, CPointAncetre o,
            CVecteur v1, CVecteur v2, boolean pIsFixed) {
        super(l, p, masque, coulTrace, etiquetteVisible, x, y, isLocVisible, nomCache, pTracTrait, pTracPoint, pIsFixed);
        origine = o;
        vec1 = v1;
        vec2 = v2;
    }

    @Override
    public CElementBase copyInto(CListeObjets l, CListeObjets copyProto) {
        // Indices are taken in l and resolved in copyProto, so both lists must hold matching
        // objects at the same positions.
        int indexO = l.indexOf(origine);
        int indexV = l.indexOf(vec1);
        int indexV2 = l.indexOf(vec2);
        int indexP = l.indexOf(impProto);
        return new CPointParSommeVect(copyProto, (CImplementationProto) copyProto.getObject(indexP, CImplementationProto.class),
                hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle,
                (CPointAncetre) copyProto.getObject(indexO, CPointAncetre.class),
                (CVecteur) copyProto.getObject(indexV, CVecteur.class),
                (CVecteur) copyProto.getObject(indexV2, CVecteur.class), fixed);
    }

    /**
     * This text differs from formulaText only by the line break after the heading, so a change to
     * one should be mirrored in the other.
     */
    @Override
    public String getDescription() {
        return getName() + " : " + getString("chinfo217") + "\n" + getString("chinfo218") + "(" + origine.getName() + getName() + ") = "
                + getString("chinfo218") + "(" + vec1.firstPoint.getName() + vec1.secondPoint.getName() + ") + " + getString("chinfo218") + "(" + vec2.firstPoint.getName()
                + vec2.secondPoint.getName() + ")";
    }

    @Override
    public String getShortDescription() {
        return getName() + " : " + getString("chinfo217") + " " + getString("chinfo218") + "(" + origine.getName() + getName() + ") = "
                + getString("chinfo218") + "(" + vec1.firstPoint.getName() + vec1.secondPoint.getName() + ") + " + getString("chinfo218") + "(" + vec2.firstPoint.getName()
                + vec2.secondPoint.getName() + ")";
    }

    @Override
    public void collectDependencies(MainApp appliMere, CListeObjets ListeObjets) {
        ListeObjets.add(origine);
        ListeObjets.add(vec1);
        ListeObjets.add(vec2);
        // Construction par l'image du point par la translation de vecteur
        // vec1 du point origine.
        CTransParVect translation = new CTransParVect(ListeObjets, null, false, vec1);
        ListeObjets.add(translation);
        CPointImage extr = new CPointImage(ListeObjets, null, false, ColorPalette.colorAt(1), 5, 2, origine, translation);
        extr.prepareForConstruction();
        ListeObjets.add(extr);
        // On rajoute un vecteur depuis l'origine vers ce point.
        ListeObjets.add(new CVecteur(ListeObjets, null, false, vec1.color, false, LineStyle.DEFAULT, origine, extr, 1));
        // The variable is reused for the second translation. The first translation is already in
        // the list, so reassigning it removes nothing. extr must be added before extr2 is built
        // from it.
        translation = new CTransParVect(ListeObjets, null, false, vec2);
        ListeObjets.add(translation);
        CPointImage extr2 = new CPointImage(ListeObjets, null, false, ColorPalette.colorAt(1), 5, 2, extr, translation);
        extr2.prepareForConstruction();
        ListeObjets.add(extr2);
        // On rajoute un vecteur depuis l'extrémité de vec1 vers ce point.
        ListeObjets.add(new CVecteur(ListeObjets, null, false, vec2.color, false, LineStyle.DEFAULT, extr, extr2, 1));
    }

    @Override
    public boolean dependsOn(CElementBase e) {
        if (lastDependsOnElement == e) {
            return lastDependsOnResult;
        }
        // Vectors are checked after the origin, so a change to either vector also marks this point
        // as dependent.
        return cacheDependsOn(super.dependsOn(e) || origine.dependsOn(e) || vec1.dependsOn(e) || vec2.dependsOn(e));
    }

    @Override
    public boolean containsElement(CElementBase e) {
        if (lastContainsElement == e) {
            return lastContainsResult;
        }
        return cacheContains(super.containsElement(e) || origine.containsElement(e) || vec1.containsElement(e) || vec2.containsElement(e));
    }

    @Override
    public boolean isRelatedTo(CElementBase e) {
        return (e == this) || origine.isRelatedTo(e) || vec1.isRelatedTo(e) || vec2.isRelatedTo(e);
    }

    @Override
    public void compute(boolean force, LatexFormatter pixelScale) {
        // If any of the three inputs is invalid, the point is marked invalid and keeps its
        // previous position.
        valid = origine.valid && vec1.valid && vec2.valid;
        if (!valid) {
            return;
        }
        // The point is origine plus the components of vec1 and of vec2. Example: origine (1,1),
        // vec1 from (0,0) to (2,0) and vec2 from (5,5) to (5,8) give (3,4).
        double abs = origine.x + vec1.x1 - vec1.x0 + vec2.x1 - vec2.x0;
        double ord = origine.y + vec1.y1 - vec1.y0 + vec2.y1 - vec2.y0;
        super.setPosition(abs, ord);
        super.compute(force, pixelScale);
    }

    @Override
    public boolean isSameAs(CElementBase e) {
        if (e.getClass() == getClass()) {
            // Origin and vectors are compared with sameDefinition rather than by identity, so
            // distinct objects with the same definition still match.
            CPointParSommeVect p = (CPointParSommeVect) e;
            // On doit tester les deux ordres des vecteurs dans la somme.
            return origine.isSameAs(p.origine) && ((vec1.isSameAs(p.vec1) && vec2.isSameAs(p.vec2))
                    || (vec1.isSameAs(p.vec2) && vec2.isSameAs(p.vec1)));
        }
        return false;
    }

    @Override
    public void replacePoint(CPointAncetre source, CPointAncetre dest) {
        // Only origine is swapped; vec1 and vec2 are left as they are.
        if (origine == source) {
            origine = dest;
        }
    }

    @Override
    public boolean isValidIn(CListeObjets source) {
        if (!source.contains(origine) && !origine.isValidIn(source)) {
            return false;
        }
        if (!source.contains(vec1) && !vec1.isValidIn(source)) {
            return false;
        }
        // Each of the three inputs must either be in source or itself be valid in source.
        return source.contains(vec2) || vec2.isValidIn(source);
    }

    @Override
    public void readData(DataReaderStream f, CListeObjets list) throws IOException {
        super.readData(f, list);
        // The read order must match writeData: origin, vec1, then vec2.
        int r1 = f.readInt();
        int r2 = f.readInt();
        int r3 = f.readInt();
        origine = (CPointAncetre) list.getObject(r1, CPointAncetre.class);
        vec1 = (CVecteur) list.getObject(r2, CVecteur.class);
        vec2 = (CVecteur) list.getObject(r3, CVecteur.class);
    }

    @Override
    public void write(DataWriterStream f, CListeObjets list) throws IOException {
        super.write(f, list);
        // Keep this order in step with readData, or saved figures will no longer read back.
        f.writeInt(list.indexOf(origine));
        f.writeInt(list.indexOf(vec1));
        f.writeInt(list.indexOf(vec2));
    }
}
