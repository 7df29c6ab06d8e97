/*
 * Defines a point placed at an intersection of two circles, choosing the candidate that is not a
 * given reference point. compute asks GraphicsConfig for the intersections and keeps the
 * candidates that both circles accept through isOnCircle. It stores the chosen one through
 * setCoordinates before the parent compute runs. The two circles and the reference point are held
 * by reference and drive dependency queries, equality, copying and persistence, where they are
 * written and read as list indices. The point is marked invalid when the circles, the reference
 * point or the candidates cannot be resolved.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.LatexFormatter;

import app.drawing.GraphicsConfig;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Cette classe représente un point à l'intersection commune à deux cercles et autre qu'un point donné .
 *
 */
public class CAutrePointIntersectionCercles extends CPointAncetre {
    /**
     * Le premier cercle d'intersection
     */
    private CCercle firstCircle;
    /**
     * Le second cercle d'intersection
     */
    private CCercle secondCircle;
    /**
     * Le point connu qui servira à savoir quel point choisir si nécessaire
     */
    private CPointAncetre referencePoint;
    /**
     * Les deux points d'intersection des cercles.
     */
    private Point2D.Double firstIntersection = new Point2D.Double(), secondIntersection = new Point2D.Double();
    
    /**
     * Constructeur vide.
     */
    public CAutrePointIntersectionCercles() {

    }
    
    /**
     * Constructeur.
     *
     * @param parent        CListeObjets
     * @param proto         CImplementationProto
     * @param fixed         boolean
     * @param color         Color
     * @param nameHidden    boolean
     * @param x             double
     * @param y             double
     * @param hidden        boolean
     * @param name          String
     * @param pointStyle    int
     * @param masqueType    int
     * @param _firstCircle  CCercle
     * @param _secondCircle CCercle
     * @param _pointDefini  CPointAncetre
     * @param locked        boolean
     */
    public CAutrePointIntersectionCercles(CListeObjets parent, CImplementationProto proto, boolean fixed, Color color,
            boolean nameHidden, double x, double y, boolean hidden, String name, int pointStyle, int masqueType,
            CCercle _firstCircle, CCercle _secondCircle, CPointAncetre _pointDefini, boolean locked) {
        super(parent, proto, fixed, color, nameHidden, x, y, hidden, name, pointStyle, masqueType, locked);
        firstCircle = _firstCircle;
        secondCircle = _secondCircle;
        referencePoint = _pointDefini;
    }

    @Override
    public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
        // Parents are located by their index in the source list and resolved at the same index in
        // the target list, so both lists must hold matching elements at those positions.
        int firstCircleIndex = listeSource.getIndex(firstCircle);
        int secondCircleIndex = listeSource.getIndex(secondCircle);
        int circleIndex = listeSource.getIndex(referencePoint);
        int protoIndex = listeSource.getIndex(impProto);
        return new CAutrePointIntersectionCercles(listeCible,
            (CImplementationProto) listeCible.getElement(protoIndex, CImplementationProto.class),
                hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle,
            (CCercle) listeCible.getElement(firstCircleIndex, CCercle.class),
            (CCercle) listeCible.getElement(secondCircleIndex, CCercle.class),
            (CPointAncetre) listeCible.getElement(circleIndex, CPointAncetre.class), fixed);
    }

    @Override
    public boolean dependsOn(CElementBase p) {
        // A repeated query for the same element returns the result remembered from the previous
        // call instead of walking the parents again.
        if (lastDependsOnElement == p) {
            return lastDependsOnResult;
        }
        // The element depends on p if its ancestor part does, or if either circle or the reference
        // point does; the chain stops at the first true.
        return cacheDependsOn(super.dependsOn(p) || firstCircle.dependsOn(p)
                || secondCircle.dependsOn(p) || referencePoint.dependsOn(p));
    }

    @Override
    public boolean containsElement(CElementBase p) {
        // Same remembered-result shortcut as dependsOn, applied to containment queries.
        if (lastContainsElement == p) {
            return lastContainsResult;
        }
        return cacheContains(super.containsElement(p) || firstCircle.containsElement(p)
                || secondCircle.containsElement(p) || referencePoint.containsElement(p));
    }

    @Override
    public boolean isRelatedTo(CElementBase p) {
        // Unlike dependsOn and containsElement, no remembered result is used here; each parent is
        // asked every time.
        return (p == this) || firstCircle.isRelatedTo(p) || secondCircle.isRelatedTo(p) || referencePoint.isRelatedTo(p);
    }

    @Override
    public void compute(boolean updateCoordinates, LatexFormatter formatter) {
        boolean intersection1InCircles = false, intersection2InCircles = false;
        // The two circles and the reference point must all be defined. The reference point is
        // read later, when a candidate has to be compared with it.
        valid = firstCircle.valid && secondCircle.valid && referencePoint.valid;
        if (!valid) {
            return;
        }
        // The returned code selects the branch below; the two candidates are read back from the
        // field holders passed in.
        byte result = GraphicsConfig.circleCircleIntersection(firstCircle.centerX, firstCircle.centerY,
                firstCircle.radius, secondCircle.centerX, secondCircle.centerY,
                secondCircle.radius, firstIntersection, secondIntersection);
        double x1 = firstIntersection.x;
        double y1 = firstIntersection.y;
        double x2 = secondIntersection.x;
        double y2 = secondIntersection.y;
        switch (result) {
        // Codes 0 and 1 give no usable point; any code not listed leaves both flags false and ends
        // in the invalid branch below.
        case 0 :
        case 1 :
            valid = false;
            break;
        case 2 :
            // Les deux points doivent appartenir aux deux cercles
            intersection1InCircles = firstCircle.isOnCircle(x1, y1)
                    && secondCircle.isOnCircle(x1, y1);
            intersection2InCircles = firstCircle.isOnCircle(x2, y2)
                    && secondCircle.isOnCircle(x2, y2);
            break;
        // In the tangent case only the first candidate is checked, and it is accepted without
        // comparing it with the reference point.
        case 3 :// intersection dans le cas de tangence
            if (firstCircle.isOnCircle(x1, y1)
                    && secondCircle.isOnCircle(x1, y1)) {
                valid = true;
                super.setCoordinates(x1, y1);
                super.compute(updateCoordinates, formatter);
            } else {
                valid = false;
            }
            return;
        }
        if (intersection1InCircles || intersection2InCircles) {
            // L'un au moins des deux points appartient à l'intersection
            if (intersection1InCircles && !intersection2InCircles) {
                // Si le point de référence est confondu avec le point
                // d'intersection, le point est indéfini
                if (GraphicsConfig.distance(x1, y1, referencePoint.x, referencePoint.y) < 0.0001) {
                    // The only candidate on both circles is the reference point itself, so there
                    // is no other point to take.
                    valid = false;
                    return;
                }
                // Only the first candidate lies on both circles and is farther than 0.0001 from
                // the reference point, so it is taken.
                super.setCoordinates(x1, y1);
                super.compute(updateCoordinates, formatter);
                return;
            }
            if (intersection2InCircles && !intersection1InCircles) {
                // Si le point de référence est confondu avec le point
                // d'intersection, le point est indéfini
                if (GraphicsConfig.distance(x2, y2, referencePoint.x, referencePoint.y) < 0.0001) {
                    // The second candidate coincides with the reference point within 0.0001, so
                    // the point is undefined.
                    valid = false;
                    return;
                }
                super.setCoordinates(x2, y2);
                super.compute(updateCoordinates, formatter);
                return;
            }
            // Les deux intersections appartiennent aux deux cercles : on
            // prend celle qui n'est pas confondue avec le point de référence
            if (GraphicsConfig.isZero(GraphicsConfig.distance(x1,
                    y1, referencePoint.x, referencePoint.y))) {
                // The first candidate coincides with the reference point as judged by isZero, so
                // the second one is taken; if the first candidate is (0,1), the second is (0,-1)
                // and the reference sits at (0,1), the point lands on (0,-1).
                super.setCoordinates(x2, y2);
            } else {
                // Otherwise the first candidate is kept, whether or not the second one also
                // differs from the reference point.
                super.setCoordinates(x1, y1);
            }
            super.compute(updateCoordinates, formatter);
        } else {
            // Neither candidate lies on both circles, so no point is defined.
            valid = false;
        }
    }

    @Override
    public String getDescription() {
        // The long form puts the reference point on a new line; the short form below uses a comma
        // instead.
        String chaine = getName() + " : ";
        chaine += getLocalizedString("chinfo193") + " " + firstCircle.getName() + " "
                + getLocalizedString("chinfo194") + " "
                + secondCircle.getName() + "\n" + getLocalizedString("chinfo227") + " "
                + referencePoint.getName();
        return chaine;
    }

    @Override
    public String getShortDescription() {
        String chaine = getName() + " : ";
        chaine += getLocalizedString("chinfo193") + " " + firstCircle.getName() + " "
                + getLocalizedString("chinfo194") + " "
                + secondCircle.getName() + ", " + getLocalizedString("chinfo227") + " "
                + referencePoint.getName();
        return chaine;
    }

    @Override
    public void collectDependencies(MainApp mtgApp, CListeObjets listeParcours) {
        // The two circles and the reference point are added.
        listeParcours.add(firstCircle);
        listeParcours.add(secondCircle);
        listeParcours.add(referencePoint);
    }

    @Override
    public boolean isSameAs(CElementBase c) {
        // The classes must match exactly; the two circles may appear in either order, but the
        // reference point must be the same object.
        if (c.getClass() == getClass()) {
            CAutrePointIntersectionCercles pic = (CAutrePointIntersectionCercles) c;
            return (referencePoint == pic.referencePoint)
                    && (((firstCircle == pic.firstCircle)
                            && (secondCircle == pic.secondCircle))
                            || ((firstCircle == pic.secondCircle)
                                    && (secondCircle == pic.firstCircle)));
        }
        return false;
    }

    @Override
    public boolean isValidIn(CListeObjets listeObjets) {
        // Each parent passes if it is in the list itself or is valid in it; all three must pass.
        return (((listeObjets.contains(firstCircle))
                || firstCircle.isValidIn(listeObjets))
                && ((listeObjets.contains(secondCircle))
                        || secondCircle.isValidIn(listeObjets))
                && ((listeObjets.contains(referencePoint))
                        || referencePoint.isValidIn(listeObjets)));
    }

    @Override
    public void read(DataReaderStream reader,
            CListeObjets listeProto) throws IOException {
        super.read(reader, listeProto);
        // read takes parent indices through readIndex, while readData uses readInt; both read
        // first circle, second circle, then reference point.
        int indexFirstCircle = reader.readIndex();
        int indexSecondCircle = reader.readIndex();
        int indexDefiningPoint = reader.readIndex();
        firstCircle = (CCercle) listeProto.getElement(indexFirstCircle,
                CCercle.class);
        secondCircle = (CCercle) listeProto.getElement(indexSecondCircle, CCercle.class);
        referencePoint = (CPointAncetre) listeProto.getElement(indexDefiningPoint, CPointAncetre.class);
    }

    @Override
    public void readData(DataReaderStream stream, CListeObjets listeProto)
            throws IOException {
        super.readData(stream, listeProto);
        int indexFirstCircle = stream.readInt();
        int indexSecondCircle = stream.readInt();
        int indexDefiningPoint = stream.readInt();
        firstCircle = (CCercle) listeProto.getElement(indexFirstCircle,
                CCercle.class);
        secondCircle = (CCercle) listeProto.getElement(indexSecondCircle, CCercle.class);
        referencePoint = (CPointAncetre) listeProto.getElement(indexDefiningPoint, CPointAncetre.class);
    }

    @Override
    public void write(DataWriterStream saveFile, CListeObjets listeProto)
            throws IOException {
        super.write(saveFile, listeProto);
        // Indices are written in the same order readData reads them back.
        saveFile.writeInt(listeProto.getIndex(firstCircle));
        saveFile.writeInt(listeProto.getIndex(secondCircle));
        saveFile.writeInt(listeProto.getIndex(referencePoint));
    }

    @Override
    public void replacePoint(CPointAncetre p1, CPointAncetre p2) {

        // Only the reference point can be replaced; the two circles are left as they are.
        if (referencePoint == p1) {
            referencePoint = p2;
        }
    }

    @Override
    public boolean usesCircle(CCercle c) {
        // The reference point is not counted as a use of a circle.
        return (super.usesCircle(c) || c == firstCircle
                || c == secondCircle);
    }

}
