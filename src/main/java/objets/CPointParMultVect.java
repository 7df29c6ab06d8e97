package objets;

import app.dialog.BaseDialog;
import app.dialog.PointParMultVectDialog;
import app.drawing.ColorPalette;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import io.DataWriterStream;
import io.DataReaderStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Classe assurant la création et la gestion des points définis par le produit d'un vecteur par un nombre.<br>
 * Classe fille de CPointAncétre
 */
public class CPointParMultVect extends CPointAncetre {
    /**
     * Point origine du vecteur.
     */
    public CPointAncetre origine;
    /**
     * Vecteur multiplié pour définir le point à construire.
     */
    public CVecteur vecteur;
    /**
     * Coefficient multiplicateur du vecteur.
     */
    public CValeurAssocieeAVariable valeur;

    /**
     * Constructeur par défaut
     */
    public CPointParMultVect() {
        super();
    }

    /**
     * Version pour copies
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
     * @param o                Le point origine du vecteur.
     * @param v                Le vecteur servant pour définir le point.
     * @param valeur1          Objet CValeurAssocieeAVariable servant pour définir le point.
     * @param pIsFixed         true si le point est fixé.
     */
    public CPointParMultVect(CListeObjets l, CImplementationProto p, boolean masque, Color coulTrace, boolean etiquetteVisible,
            double x, double y, boolean isLocVisible, String nomCache, int pTracTrait, int pTracPoint,
            CPointAncetre o, CVecteur v, CValeurAssocieeAVariable valeur1, boolean pIsFixed) {
        super(l, p, masque, coulTrace, etiquetteVisible, x, y, isLocVisible, nomCache, pTracTrait, pTracPoint, pIsFixed);
        origine = o;
        vecteur = v;
        valeur = valeur1;
    }

    @Override
    public CElementBase copyInto(CListeObjets l, CListeObjets copyProto) {
        // Indices are taken in l and resolved in copyProto, so both lists must hold matching
        // objects at the same positions. The coefficient is not looked up by index but copied
        // through its own copyTo.
        int indexO = l.indexOf(origine);
        int indexV = l.indexOf(vecteur);
        CValeurAssocieeAVariable val = valeur.copyValue(l, copyProto);
        int indexP = l.indexOf(impProto);
        return new CPointParMultVect(copyProto, (CImplementationProto) copyProto.getObject(indexP, CImplementationProto.class),
                hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle,
                (CPointAncetre) copyProto.getObject(indexO, CPointAncetre.class), (CVecteur) copyProto.getObject(indexV, CVecteur.class), val, fixed);
    }

    @Override
    public String getShortDescription() {
        return getName() + " : " + getString("chinfo217") + " " + getString("chinfo218") + "(" + origine.getName() + getName() + ") = "
                + valeur.getFormula() + "." + getString("chinfo218") + "(" + vecteur.firstPoint.getName() + vecteur.secondPoint.getName() + ")";
    }

    @Override
    public void collectDependencies(MainApp appliMere, CListeObjets ListeObjets) {
        // Rebuilds the steps shown to the user. First comes the image of origine by the
        // translation of vecteur. Then comes the image of that point by the homothety of centre
        // origine and ratio valeur, which lands on the constructed point. Last comes a vector from
        // origine to it.
        ListeObjets.add(origine);
        ListeObjets.add(vecteur);
        CTransParVect translation = new CTransParVect(ListeObjets, null, false, vecteur);
        ListeObjets.add(translation);
        CPointImage extr = new CPointImage(ListeObjets, null, false, ColorPalette.colorAt(1), 5, 2, origine, translation);
        extr.prepareForConstruction();
        ListeObjets.add(extr);
        CHomothetie homothetie = new CHomothetie(ListeObjets, null, false, origine, valeur);
        ListeObjets.add(homothetie);
        CPointImage extr2 = new CPointImage(ListeObjets, null, false, ColorPalette.colorAt(1), 5, 2, extr, homothetie);
        extr2.prepareForConstruction();
        ListeObjets.add(extr2);
        ListeObjets.add(new CVecteur(ListeObjets, null, false, vecteur.color, false, LineStyle.DEFAULT, origine, extr2, 1));
    }

    @Override
    public void refresh() {
        super.refresh();
        valeur.reset();
    }

    @Override
    public boolean dependsOn(CElementBase e) {
        // A repeated query for the same element returns the remembered answer without walking the
        // dependencies again.
        if (lastDependsOnElement == e) {
            return lastDependsOnResult;
        }
        return cacheDependsOn(super.dependsOn(e) || origine.dependsOn(e) || vecteur.dependsOn(e) || valeur.isDependentOn(e));
    }

    @Override
    public boolean containsElement(CElementBase e) {
        if (lastContainsElement == e) {
            return lastContainsResult;
        }
        return cacheContains(super.containsElement(e) || origine.containsElement(e) || vecteur.containsElement(e) || valeur.isInfluencedBy(e));
    }

    @Override
    public boolean isRelatedTo(CElementBase e) {
        return (e == this) || origine.isRelatedTo(e) || vecteur.isRelatedTo(e) || valeur.calcAffectedBy(e);
    }

    @Override
    public void compute(boolean force, LatexFormatter pixelScale) {
        // The coefficient is evaluated before the validity test so that valeur.isValid() reflects
        // the current state of what it depends on.
        valeur.evaluate(force, pixelScale);
        // If the origin, the vector or the coefficient is invalid, the point is marked invalid and
        // keeps its previous coordinates, because moveTo and the base update are skipped.
        valid = origine.valid && vecteur.valid && valeur.isValid();
        if (!valid) {
            return;
        }
        double t = valeur.getValue();
        // The point is origine + t·(extremity − origin of vecteur), so only the vector's
        // components matter, not where it is drawn. Example: origine (1,2), vecteur from (0,0) to
        // (3,1), t = 2 gives (7,4).
        double abs = origine.x + t * (vecteur.x1 - vecteur.x0);
        double ord = origine.y + t * (vecteur.y1 - vecteur.y0);
        super.setPosition(abs, ord);
        super.compute(force, pixelScale);
    }

    @Override
    public boolean isSameAs(CElementBase e) {
        if (e.getClass() == getClass()) {
            CPointParMultVect p = (CPointParMultVect) e;
            // Origin and vector are compared by identity and the coefficient by isSameAs, so a
            // point built on a distinct but equal vector is not the same definition.
            return (origine == p.origine) && (vecteur == p.vecteur) && valeur.isSameAs(p.valeur);
        }
        return false;
    }

    @Override
    public void replacePoint(CPointAncetre source, CPointAncetre dest) {
        // Only origine is swapped; vecteur and valeur are left as they are.
        if (origine == source) {
            origine = dest;
        }
    }

    @Override
    public boolean isFree() {
        // Visibility here depends only on the masque flag.
        return !hidden;
    }

    @Override
    public BaseDialog createView(MainApp appliMere) {
        return new PointParMultVectDialog(appliMere, this, true);
    }

    @Override
    public String getToolName() {
        return getString("chaineOutil134");
    }

    @Override
    public boolean isValidIn(CListeObjets source) {
        // Each input must either be in source or itself be valid in source, and the coefficient is
        // checked with dependsOnObjects.
        if (!source.contains(origine) && !origine.isValidIn(source)) {
            return false;
        }
        if (!source.contains(vecteur) && !vecteur.isValidIn(source)) {
            return false;
        }
        return valeur.calcDependsOnObjects(source);
    }

    @Override
    public void readData(DataReaderStream f, CListeObjets liste) throws IOException {
        super.readData(f, liste);
        // The read order must match writeData: origin index, vector index, then the coefficient's
        // own data.
        int r1 = f.readInt();
        int r2 = f.readInt();
        origine = (CPointAncetre) liste.getObject(r1, CPointAncetre.class);
        vecteur = (CVecteur) liste.getObject(r2, CVecteur.class);
        valeur = new CValeurAssocieeAVariable();
        valeur.readData(f, liste);
    }

    @Override
    public void write(DataWriterStream f, CListeObjets liste) throws IOException {
        super.write(f, liste);
        // Keep this order in step with readData, or saved figures will no longer read back.
        f.writeInt(liste.indexOf(origine));
        f.writeInt(liste.indexOf(vecteur));
        valeur.write(f, liste);
    }
}
