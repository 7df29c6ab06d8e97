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
        int indexP = l.indexOf(proto);
        return new CPointParSommeVect(copyProto, (CImplementationProto) copyProto.getObject(indexP, CImplementationProto.class),
                masque, tracCouleur, etiquetteVisible, xInitial, yInitial, isLocVisible, nomCache, taillePol, tailleCodage,
                (CPointAncetre) copyProto.getObject(indexO, CPointAncetre.class),
                (CVecteur) copyProto.getObject(indexV, CVecteur.class),
                (CVecteur) copyProto.getObject(indexV2, CVecteur.class), fixed);
    }

    /**
     * This text differs from formulaText only by the line break after the heading, so a change to
     * one should be mirrored in the other.
     */
    @Override
    public String formulaTextMultiline() {
        return getName() + " : " + localize("chinfo217") + "\n" + localize("chinfo218") + "(" + origine.getName() + getName() + ") = "
                + localize("chinfo218") + "(" + vec1.pointOrigine.getName() + vec1.pointExtremite.getName() + ") + " + localize("chinfo218") + "(" + vec2.pointOrigine.getName()
                + vec2.pointExtremite.getName() + ")";
    }

    @Override
    public String formulaText() {
        return getName() + " : " + localize("chinfo217") + " " + localize("chinfo218") + "(" + origine.getName() + getName() + ") = "
                + localize("chinfo218") + "(" + vec1.pointOrigine.getName() + vec1.pointExtremite.getName() + ") + " + localize("chinfo218") + "(" + vec2.pointOrigine.getName()
                + vec2.pointExtremite.getName() + ")";
    }

    @Override
    public void buildConstruction(MainApp appliMere, CListeObjets ListeObjets) {
        ListeObjets.add(origine);
        ListeObjets.add(vec1);
        ListeObjets.add(vec2);
        // Construction par l'image du point par la translation de vecteur
        // vec1 du point origine.
        CTransParVect translation = new CTransParVect(ListeObjets, null, false, vec1);
        ListeObjets.add(translation);
        CPointImage extr = new CPointImage(ListeObjets, null, false, ColorPalette.color(1), 5, 2, origine, translation);
        extr.prepareForConstruction();
        ListeObjets.add(extr);
        // On rajoute un vecteur depuis l'origine vers ce point.
        ListeObjets.add(new CVecteur(ListeObjets, null, false, vec1.tracCouleur, false, LineStyle.DEFAULT, origine, extr, 1));
        // The variable is reused for the second translation. The first translation is already in
        // the list, so reassigning it removes nothing. extr must be added before extr2 is built
        // from it.
        translation = new CTransParVect(ListeObjets, null, false, vec2);
        ListeObjets.add(translation);
        CPointImage extr2 = new CPointImage(ListeObjets, null, false, ColorPalette.color(1), 5, 2, extr, translation);
        extr2.prepareForConstruction();
        ListeObjets.add(extr2);
        // On rajoute un vecteur depuis l'extrémité de vec1 vers ce point.
        ListeObjets.add(new CVecteur(ListeObjets, null, false, vec2.tracCouleur, false, LineStyle.DEFAULT, extr, extr2, 1));
    }

    @Override
    public boolean dependsOn(CElementBase e) {
        if (rememberedBase == e) {
            return rememberedDependsOn;
        }
        // Vectors are checked after the origin, so a change to either vector also marks this point
        // as dependent.
        return rememberDependency(super.dependsOn(e) || origine.dependsOn(e) || vec1.dependsOn(e) || vec2.dependsOn(e));
    }

    @Override
    public boolean usesElement(CElementBase e) {
        if (rememberedUsesBase == e) {
            return rememberedUses;
        }
        return rememberUsage(super.usesElement(e) || origine.usesElement(e) || vec1.usesElement(e) || vec2.usesElement(e));
    }

    @Override
    public boolean includes(CElementBase e) {
        return (e == this) || origine.includes(e) || vec1.includes(e) || vec2.includes(e);
    }

    @Override
    public void updateGeometry(boolean force, LatexFormatter pixelScale) {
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
        super.moveTo(abs, ord);
        super.updateGeometry(force, pixelScale);
    }

    @Override
    public boolean sameDefinition(CElementBase e) {
        if (e.getClass() == getClass()) {
            // Origin and vectors are compared with sameDefinition rather than by identity, so
            // distinct objects with the same definition still match.
            CPointParSommeVect p = (CPointParSommeVect) e;
            // On doit tester les deux ordres des vecteurs dans la somme.
            return origine.sameDefinition(p.origine) && ((vec1.sameDefinition(p.vec1) && vec2.sameDefinition(p.vec2))
                    || (vec1.sameDefinition(p.vec2) && vec2.sameDefinition(p.vec1)));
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
    public boolean isValidInList(CListeObjets source) {
        if (!source.contains(origine) && !origine.isValidInList(source)) {
            return false;
        }
        if (!source.contains(vec1) && !vec1.isValidInList(source)) {
            return false;
        }
        // Each of the three inputs must either be in source or itself be valid in source.
        return source.contains(vec2) || vec2.isValidInList(source);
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
    public void writeData(DataWriterStream f, CListeObjets list) throws IOException {
        super.writeData(f, list);
        // Keep this order in step with readData, or saved figures will no longer read back.
        f.writeInt(list.indexOf(origine));
        f.writeInt(list.indexOf(vec1));
        f.writeInt(list.indexOf(vec2));
    }
}
