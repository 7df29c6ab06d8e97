/*
 * Computes the first coordinate of a point in a frame (CRepere) as a calculated value, and serves
 * as the base class of CMesureY, which reuses its fields, dependency checks and stream code.
 * compute reads the frame's origin, axis points, origin coordinates and units, plus the point's
 * position, and stores the result in measureValue, which getValue and getDescription read back.
 * The frame and point are held by reference. copyInto, read and readData rebind them through their
 * indices in an element list, and write stores those indices frame first, then point.
 */
package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;
import app.drawing.Vector2D;

import app.drawing.GraphicsConfig;

import java.io.IOException;

import taldalix.MainApp;

public class CMesureX extends CCalculAncetre {
    public CMesureX() {};

    /**
     * Root passed to generateName when a label must be made. CMesureY overrides it, so the
     * inherited read and readData name its instances from its own root.
     */
    protected String getCoordName() {
        return "xCoord";
    }

    @Override
    public int getKind() {
        return 2;
    }

    public CMesureX(CListeObjets listeProprietaire, CImplementationProto impProto,
                    boolean masque, CRepere parent, CPointAncetre pt, String nomCalcul) {
        super(listeProprietaire, impProto, masque, nomCalcul);
        repere = parent;
        point = pt;
    }
    @Override
    public CElementBase copyInto(CListeObjets newListeProprietaire, CListeObjets newListeDestination) {
        // Elements are matched by position: the index each reference has in the source list is
        // looked up again in the destination, so both lists must hold corresponding elements at
        // the same indices. An empty name gets a freshly generated label; a non-empty one is kept.
        int indexRepere = newListeProprietaire.getIndex(repere);
        int indexPoint = newListeProprietaire.getIndex(point);
        int indexProto = newListeProprietaire.getIndex(impProto);
        String label = ((name.isEmpty()) ? newListeDestination.generateName(getCoordName(), true) : name);
        return new CMesureX(newListeDestination,
                (CImplementationProto) newListeDestination.getElement(indexProto, CImplementationProto.class), hidden,
              (CRepere) newListeDestination.getElement(indexRepere, CRepere.class), (CPointAncetre) newListeDestination.getElement(indexPoint, CPointAncetre.class), label);
    }

    @Override
    public long getType() {
        return 131072L;
    }

    @Override
    public String getDescription() {
        String result = getName() + " : " + getString("chinfo31") + " " + point.getName() + "\n" +
                getString("chinfo32") + " " + repere.getName();
        // The value line is added only when the last compute succeeded; otherwise the
        // invalid-state text is appended instead.
        if (valid)
            result += ("\n" + getString("chinfo97") + GraphicsConfig.format(measureValue,16));
        else result += ("\n" + getString("ch18"));
        return result;
    }

    @Override
    public String getShortDescription() {
        String result = getName() + " : " + getString("chinfo31") + " " + point.getName() +" "+
                getString("chinfo32") + " " + repere.getName();
        return result;
    }

    @Override
    public void collectDependencies(MainApp f, CListeObjets listeProprietaire) {
        listeProprietaire.add(point);
    }
    @Override
    public boolean dependsOn(CElementBase p) {
        // A second query for the same element returns the stored answer without walking the frame
        // and point again. Otherwise the answer is true when the base part, the frame or the point
        // depends on p.
        if (lastDependsOnElement == p)
            return lastDependsOnResult;
        return cacheDependsOn(super.dependsOn(p)
                || repere.dependsOn(p)
                || point.dependsOn(p));
    }
    @Override
    public boolean containsElement(CElementBase e) {
        // Same one-entry cache as dependsOn, here for element containment.
        if (lastContainsElement == e)
            return lastContainsResult;
        return cacheContains(super.containsElement(e)
                || repere.containsElement(e)
                || point.containsElement(e));
    }
    @Override
    public boolean isRelatedTo(CElementBase p) {
        if ((p == this) || repere.isRelatedTo(p) || point.isRelatedTo(p)) return true;
        return false;
    }

    @Override
    public void compute(boolean justCreated, LatexFormatter f) {
        // The measure is valid only if both the frame and the point are; when it is not,
        // measureValue keeps its previous value.
        valid = repere.valid && point.valid;
        if (!valid) return;
        Vector2D vec1 = new Vector2D (repere.origin, repere.xPoint);
        Vector2D vec2 = new Vector2D (repere.origin, repere.yPoint);
        double a = repere.originAbscissa / repere.unitX;
        double b = repere.originOrdinate / repere.unitY;
        // c and d give the position that maps to frame coordinates (0, 0): the origin moved back
        // by a copies of vec1 and b copies of vec2.
        double c = repere.origin.x - vec1.x * a - vec2.x * b;
        double d = repere.origin.y - vec1.y * a - vec2.y * b;
        double det = vec1.x * vec2.y - vec2.x * vec1.y;
        // Cramer's rule on (point - (c, d)) = k·vec1 + m·vec2 gives k. Check with the point at the
        // origin: point.x - c = a·vec1.x + b·vec2.x and point.y - d = a·vec1.y + b·vec2.y, so the
        // numerator is a·det, k = a, and the result is originAbscissa.
        double k = (vec2.y * (point.x - c) - vec2.x * (point.y - d)) / det;
        // k counts steps along vec1, each worth unitX, so scaling by unitX gives the coordinate.
        measureValue = k * repere.unitX;
    }

    @Override
    public double getValue() {
        return measureValue;
    }

    @Override
    public void replacePoint(CPointAncetre pAp, CPointAncetre pRemp) {
        // Only the measured point can be swapped; the frame is kept.
        if (point == pAp) point = pRemp;
    }

    @Override
    public boolean isSameAs(CElementBase impl) {
        // Exact class comparison keeps a CMesureY from matching a CMesureX built on the same frame
        // and point.
        if (impl.getClass() == getClass()) {
            CMesureX mes = (CMesureX) impl;
            return ((repere == mes.repere) && (point == mes.point));
        }
        else return false;
    }

    @Override
    public boolean isValidIn(CListeObjets listePropri) {
        // Each of the frame and the point must either be in the list or be valid in it.
        if ((!listePropri.contains(repere) && !repere.isValidIn(listePropri)) || (!listePropri.contains(point) && !point.isValidIn(listePropri)))
            return false;
        return true;
    }

    public boolean isAttachedTo(CElementGraphique p) {
        if (p == point) return true;
        else return false;
    }

    // Redéfinition des méthodes de lecture/écriture propres à CMesureX
    @Override
    public void read(DataReaderStream in, CListeObjets listeProprietaire) throws IOException {
        // Base fields come first, matching write, which emits them before the two indices.
        super.read(in, listeProprietaire);
        // This path reads indices with readIndex, while readData reads plain ints. The
        // order is frame, then point.
        int indexRepere = in.readIndex();
        int indexPoint = in.readIndex();
        repere = (CRepere) listeProprietaire.getElement(indexRepere, CRepere.class);
        point = (CPointAncetre) listeProprietaire.getElement(indexPoint, CPointAncetre.class);
        // Inside a CPrototype the label stays empty, so copyInto generates a name when the
        // prototype is copied.
        if (objets.getClass() == CPrototype.class) name = "" ;
        else name = objets.generateName(getCoordName(), true) ;
    }

    @Override
    public void readData(DataReaderStream in, CListeObjets listeProprietaire) throws IOException {
        // When kind is below 2, the base fields are read without a label and a label is generated
        // here, as in read.
        if (kind >= 2) super.readData(in, listeProprietaire);
        else {
            super.readFieldsNoLabel(in, listeProprietaire);
            if (objets.getClass() == CPrototype.class) name = "" ;
            else name = objets.generateName(getCoordName(), true) ;
        }
        // Read as plain ints in the order write produced them: frame, then point.
        final int indexRepere = in.readInt();
        final int indexPoint = in.readInt();
        repere = (CRepere) listeProprietaire.getElement(indexRepere, CRepere.class);
        point = (CPointAncetre) listeProprietaire.getElement(indexPoint, CPointAncetre.class);
    }

    @Override
    public void write(DataWriterStream out, CListeObjets listeProprietaire) throws IOException {
        super.write(out, listeProprietaire);
        // Indices are written frame first, then point; read and readData expect this order.
        out.writeInt(listeProprietaire.getIndex(repere));
        out.writeInt(listeProprietaire.getIndex(point));
    }

    //Attributs
    CRepere repere;
    CPointAncetre point;
    /**
     * Last coordinate from compute. It is refreshed only when the measure is valid.
     */
    double measureValue;
}
