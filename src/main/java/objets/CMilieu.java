/*
 * Defines a point whose position is the midpoint of two other points, recomputed from their
 * coordinates each time compute runs. The two endpoints are held by reference and drive validity,
 * dependency queries, sameness, replacement and the line test. copyInto, read and readData rebind
 * the endpoints through element-list indices. write stores those indices, first endpoint then
 * second, after the base point fields.
 */
package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Class representing the midpoint of a segment
 */
public class CMilieu extends CPointAncetre {
    public CMilieu() {}

    public CMilieu(CListeObjets listeProprietaire, CImplementationProto implementationProto,
               boolean masque, Color color, boolean pointIsOnScreen, double x, double y,
               boolean pointIsPositioned, String nom, int pointSize, int pointStyle,
               CPointAncetre point1, CPointAncetre point2,  boolean pointMasque) {
        // Every display field is forwarded to the point base class; only the endpoints are kept
        // here.
        super(listeProprietaire, implementationProto, masque, color, pointIsOnScreen, x, y,
                pointIsPositioned, nom, pointSize, pointStyle,  pointMasque);
        this.pointStyle = pointStyle;
        firstPoint = point1;
        secondPoint = point2;
    }

    public CMilieu(CListeObjets listeProprietaire, CImplementationProto implementationProto,
                   boolean masque, Color couleur, int pointStyle,
                   CPointAncetre point1, CPointAncetre point2) {
        // Fixed base values are used, including position 0, 0 and an empty name. compute
        // overwrites the position once both endpoints are valid.
        super(listeProprietaire,implementationProto, masque, couleur, false, 0, 0, false, "", 2, 2,  false);
        // Replaces the 2 given to the base in the style slot with the requested style.
        this.pointStyle = pointStyle;
        firstPoint = point1;
        secondPoint = point2;
    }

    @Override
    public CElementBase copyInto(CListeObjets newListeProprietaire, CListeObjets newListeDestination) {
        // Endpoints and prototype are found in the destination at the indices they have in the
        // source list, so both lists must line up. Display fields and the name are copied as they
        // are; no new label is generated.
        int indexFirstPoint = newListeProprietaire.getIndex(firstPoint);
        int indexSecondPoint = newListeProprietaire.getIndex(secondPoint);
        int indexProto = newListeProprietaire.getIndex(impProto);
        return new CMilieu(newListeDestination,
                (CImplementationProto) newListeDestination.getElement(indexProto, CImplementationProto.class), hidden, color,
                nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle,
                (CPointAncetre) newListeDestination.getElement(indexFirstPoint, CPointAncetre.class), (CPointAncetre) newListeDestination.getElement(indexSecondPoint, CPointAncetre.class),fixed);
    }

    /**
     * Returns the description of the midpoint
     * @return The description
     */
    @Override
    public String getDescription() {
        return getName()+" : "+getString("chinfo8")+" "+getString("ch31")+" "+"["+firstPoint.getName()+secondPoint.getName()+"]";
    }
    @Override
    public String getShortDescription() {
        return getName()+" : "+getString("chinfo8")+" "+getString("ch31")+" "+
                "["+firstPoint.getName()+secondPoint.getName()+"]";
    }
    @Override
    public void collectDependencies(MainApp f, CListeObjets listeProprietaire) {
        // Both endpoints are added, since the position is derived from the two.
        listeProprietaire.add(firstPoint);
        listeProprietaire.add(secondPoint);
    }

    /**
     * Calculate the position of the midpoint
     * @param justCreated Passed on to the point computation
     * @param f Passed on to the point computation
     */
    @Override
    public void compute(boolean justCreated, LatexFormatter f) {
        // When either endpoint is invalid, the midpoint is invalid and keeps its last position.
        valid = firstPoint.valid && secondPoint.valid;
        if (valid) {
            // Averages each coordinate: endpoints (1, 4) and (5, -2) give (3, 1). The base compute
            // runs only after the position is set.
            super.setPosition((firstPoint.x +  secondPoint.x) / 2.,
                    (firstPoint.y + secondPoint.y) / 2.);
            super.compute(justCreated, f);
        }
    }

    /**
     * Checks whether the midpoint depends on an element
     * @param p The referent element
     * @return True if this depends on the given element
     */
    @Override
    public boolean dependsOn(CElementBase p) {
        if (lastDependsOnElement == p)
            return lastDependsOnResult;

        // The one-entry cache answers repeated queries for the same element. Otherwise the answer
        // is true when the base part or either endpoint depends on p.
        return cacheDependsOn(super.dependsOn(p)
                || firstPoint.dependsOn(p)
                || secondPoint.dependsOn(p));
    }

    @Override
    public boolean containsElement(CElementBase e) {
        if (lastContainsElement == e)
            return lastContainsResult;

        return cacheContains(super.containsElement(e)
                || firstPoint.containsElement(e)
                || secondPoint.containsElement(e));
    }

    @Override
    public boolean isRelatedTo(CElementBase p) {
        if ((p == this) || firstPoint.isRelatedTo(p) || secondPoint.isRelatedTo(p)) return true;
        return false;
    }

    @Override
    public boolean isSameAs(CElementBase impl) {
        if (impl.getClass() == getClass()) {
            CMilieu mil = (CMilieu) impl;
            // Endpoint order does not matter: the midpoint of A and B equals that of B and A.
            return (((firstPoint == mil.firstPoint) && (secondPoint == mil.secondPoint)) ||
                    ((secondPoint == mil.firstPoint) && (firstPoint == mil.secondPoint)));
        }
        else return false;
    }

    /**
     * Replaces a point of the segment by another one
     * @param pAp The point to replace
     * @param pRemp The replacement point
     */
    @Override
    public void replacePoint(CPointAncetre pAp, CPointAncetre pRemp) {
        // Both checks run, so if both endpoints are the replaced point, both are swapped.
        if (firstPoint == pAp) firstPoint = pRemp;
        if (secondPoint == pAp) secondPoint = pRemp;
    }

    @Override
    public boolean isValidIn(CListeObjets listePropri) {
        // Each endpoint must either be in the list or be valid in it.
        if ((!listePropri.contains(firstPoint) && !firstPoint.isValidIn(listePropri)) || (!listePropri.contains(secondPoint) && !secondPoint.isValidIn(listePropri)))
            return false;
        return true;
    }

    // in and out method properties
    @Override
    public void read(DataReaderStream in, CListeObjets listeProprietaire) throws IOException{
        super.read(in, listeProprietaire);
        // Endpoints are read in the order write stores them, first then second.
        int indexFirstPoint = in.readIndex();
        int indexSecondPoint = in.readIndex();
        firstPoint = (CPointAncetre) listeProprietaire.getElement(indexFirstPoint, CPointAncetre.class);
        secondPoint = (CPointAncetre) listeProprietaire.getElement(indexSecondPoint, CPointAncetre.class);
    }

    @Override
    public void readData(DataReaderStream in, CListeObjets listeProprietaire) throws IOException {
        super.readData(in, listeProprietaire);
        // Plain ints here, in the same first-then-second order.
        final int indexFirstPoint = in.readInt();
        final int indexSecondPoint = in.readInt();
        firstPoint = (CPointAncetre) listeProprietaire.getElement(indexFirstPoint, CPointAncetre.class);
        secondPoint = (CPointAncetre) listeProprietaire.getElement(indexSecondPoint, CPointAncetre.class);
    }

    @Override
    public void write(DataWriterStream out, CListeObjets listeProprietaire) throws IOException{
        super.write(out, listeProprietaire);
        out.writeInt(listeProprietaire.getIndex(firstPoint));
        out.writeInt(listeProprietaire.getIndex(secondPoint));
    }

    @Override
    public boolean isOnLine(CDroiteAncetre l) {
        // If both endpoints lie on l, their midpoint does too. Otherwise false is returned, even
        // when the midpoint happens to lie on l.
        if (firstPoint.isOnLine(l) && secondPoint.isOnLine(l))
            return true;
        else
            return false;
    }

    // Attributes
    CPointAncetre firstPoint;
    CPointAncetre secondPoint;
}
