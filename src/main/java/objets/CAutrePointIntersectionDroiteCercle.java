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
 * Cette classe représente un point à l'intersection commune à un cercle et une droite
 * et autre qu'un point donné.
 *
 */
public class CAutrePointIntersectionDroiteCercle extends CPointAncetre {
    /**
     * Le cercle d'intersection
     */
    private CCercle circle;
    /**
     * La droite d'intersection
     */
    private CDroiteAncetre line;
    /**
     * Le point connu permettant de calculer l'autre point d'intersection
     */
    private CPointAncetre referencePoint;
    /**
     * Les deux points d'intersection.
     */
    private Point2D.Double point1 = new Point2D.Double(), point2 = new Point2D.Double();

    /**
     * Constructeur vide.
     */
    public CAutrePointIntersectionDroiteCercle() {

    }
    
    /**
     * Constructeur.
     *
     * @param parent       CListeObjets
     * @param proto        CImplementationProto
     * @param fixed        boolean
     * @param color        Color
     * @param nameHidden   boolean
     * @param x            double
     * @param y            double
     * @param hidden       boolean
     * @param name         String
     * @param pointStyle   int
     * @param masqueType   int
     * @param _circle      CCercle
     * @param _line        CDroiteAncetre
     * @param _pointDefini CPointAncetre
     * @param locked       boolean
     */
    public CAutrePointIntersectionDroiteCercle(CListeObjets parent, CImplementationProto proto, boolean fixed,
            Color color, boolean nameHidden, double x, double y, boolean hidden, String name, int pointStyle,
            int masqueType, CCercle _circle, CDroiteAncetre _line, CPointAncetre _pointDefini, boolean locked) {
        // The circle, line and reference point are stored as given, and the other methods
        // dereference them without null checks.
        super(parent, proto, fixed, color, nameHidden, x, y, hidden, name, pointStyle, masqueType, locked);
        circle = _circle;
        line = _line;
        referencePoint = _pointDefini;
    }

    @Override
    public CElementBase copyInto(CListeObjets listeSource, CListeObjets listeCible) {
        // Parents are found by position in the source list and fetched at the same positions in
        // the target list, so both lists must line up.
        int indexCible = listeSource.getIndex(circle);
        int indexLine = listeSource.getIndex(line);
        int indexDefining = listeSource.getIndex(referencePoint);
        int indexProto = listeSource.getIndex(impProto);
        return new CAutrePointIntersectionDroiteCercle(listeCible,
            (CImplementationProto) listeCible.getElement(indexProto, CImplementationProto.class),
                hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle,
            (CCercle) listeCible.getElement(indexCible, CCercle.class),
            (CDroiteAncetre) listeCible.getElement(indexLine, CDroiteAncetre.class),
            (CPointAncetre) listeCible.getElement(indexDefining, CPointAncetre.class), fixed);
    }

    @Override
    public boolean dependsOn(CElementBase p) {
        // Asking again about the last element queried returns the remembered answer.
        if (lastDependsOnElement == p) {
            return lastDependsOnResult;
        }
        return cacheDependsOn(super.dependsOn(p) || circle.dependsOn(p) || line.dependsOn(p)
                || referencePoint.dependsOn(p));
    }

    @Override
    public boolean containsElement(CElementBase p) {
        if (lastContainsElement == p) {
            return lastContainsResult;
        }
        return cacheContains(super.containsElement(p) || circle.containsElement(p) || line.containsElement(p)
                || referencePoint.containsElement(p));
    }

    @Override
    public boolean isRelatedTo(CElementBase p) {
        return ((p == this) || circle.isRelatedTo(p) || line.isRelatedTo(p) || referencePoint.isRelatedTo(p));
    }

    @Override
    public void compute(boolean updateCoordinates, LatexFormatter formatter) {
        boolean intersection1InCircles = false, intersection2InCircles = false;
        // The circle, the line and the reference point must all be defined; the reference point is
        // read only when a candidate is compared with it.
        valid = circle.valid && line.valid && referencePoint.valid;
        if (!valid) {
            return;
        }
        // This line–circle form numbers its cases differently from the circle–circle one. Below, 0
        // gives two candidates, 1 a tangent point, and 2 no intersection.
        byte result = GraphicsConfig.lineCircleIntersection(line.originX, line.originY, line.direction,
                circle.centerX, circle.centerY, circle.radius, point1, point2);
        double x1 = point1.x;
        double y1 = point1.y;
        double x2 = point2.x;
        double y2 = point2.y;
        switch (result) {
        case 0 :
            // Les deux points doivent appartenir au cercle et à la droite
            intersection1InCircles = circle.isOnCircle(x1, y1)
                    && line.isOnLine(x1, y1);
            intersection2InCircles = circle.isOnCircle(x2, y2)
                    && line.isOnLine(x2, y2);
            break;
        case 1 :// Cas où la droite est tangente au cercle
            // A tangent point is kept even if it coincides with the reference point, because no
            // distance test is made here.
            if (circle.isOnCircle(x1, y1)
                    && line.isOnLine(x1, y1)) {
                valid = true;
                super.setCoordinates(x1, y1);
                super.compute(updateCoordinates, formatter);
            } else {
                valid = false;
            }
            return;
        case 2 : // Aucun point d'intersection
            valid = false;
            return;
        // Any other result leaves both flags false, so the point ends up undefined.
        default :
            break;
        }
        // With exactly one valid candidate, the point is undefined when that candidate lies within
        // 0.0001 of the reference point. For example, a reference at (0, 0) and a candidate at
        // (0.00003, 0) give an undefined point.
        if (intersection1InCircles || intersection2InCircles) {
            if (intersection1InCircles && !intersection2InCircles) {
                // Si le point de référence est confondu avec le point
                // d'intersection, le point est indéfini
                if (GraphicsConfig.distance(x1, y1, referencePoint.x, referencePoint.y) < 0.0001) {
                    valid = false;
                    return;
                }
                // Coordinates are set before the base update so that the update starts from them.
                super.setCoordinates(x1, y1);
                super.compute(updateCoordinates, formatter);
                return;
            }
            if (intersection2InCircles && !intersection1InCircles) {
                // Si le point de référence est confondu avec le point
                // d'intersection, le point est indéfini
                if (GraphicsConfig.distance(x2, y2, referencePoint.x, referencePoint.y) < 0.0001) {
                    valid = false;
                    return;
                }
                super.setCoordinates(x2, y2);
                super.compute(updateCoordinates, formatter);
                return;
            }
            // Les deux intersections appartiennent au cercle et à la droite :
            // on prend celle qui n'est pas confondue avec le point de référence
            if (GraphicsConfig.isZero(GraphicsConfig.distance(x1,
                    y1, referencePoint.x, referencePoint.y))) {
                // When both candidates are valid, the second is chosen only if the first coincides
                // with the reference point, tested with isNearlyZero. Otherwise the first is kept,
                // even if the reference matches neither.
                super.setCoordinates(x2, y2);
            } else {
                super.setCoordinates(x1, y1);
            }
            super.compute(updateCoordinates, formatter);
        } else {
            // Neither candidate lies on both the circle and the line.
            valid = false;
        }
    }

    @Override
    public String getDescription() {
        String chaine = getName() + " : ";
        // The line is named before the circle, although the constructor takes the circle first.
        chaine += getLocalizedString("chinfo193") + " " + line.getName() + " "
                + getLocalizedString("chinfo194") + " " + circle.getName()
                + "\n" + getLocalizedString("chinfo227") + " "
                + referencePoint.getName();
        return chaine;
    }

    @Override
    public String getShortDescription() {
        String chaine = getName() + " : ";
        chaine += getLocalizedString("chinfo193") + " " + line.getName() + " "
                + getLocalizedString("chinfo194") + " " + circle.getName()
                + ", " + getLocalizedString("chinfo227") + " "
                + referencePoint.getName();
        return chaine;
    }

    @Override
    public void collectDependencies(MainApp mtgApp, CListeObjets listeParcours) {
        // The circle, the line and the reference point are added.
        listeParcours.add(circle);
        listeParcours.add(line);
        listeParcours.add(referencePoint);
    }

    @Override
    public boolean isSameAs(CElementBase c) {
        if (c.getClass() == getClass()) {
            CAutrePointIntersectionDroiteCercle pic = (CAutrePointIntersectionDroiteCercle) c;
            // Each parent must match its own counterpart, because a circle and a line cannot swap
            // roles as two circles can.
            return (circle == pic.circle) && (line == pic.line)
                    && (referencePoint == pic.referencePoint);
        }
        return false;
    }

    @Override
    public boolean isValidIn(CListeObjets listeObjets) {
        // Each parent must be in the list or have its own parents there.
        return ((listeObjets.contains(circle) || circle
                .isValidIn(listeObjets))
                && (listeObjets.contains(line) || line
                        .isValidIn(listeObjets)) && (listeObjets
                        .contains(referencePoint) || referencePoint
                        .isValidIn(listeObjets)));
    }

    @Override
    public void read(DataReaderStream reader,
            CListeObjets listeProto) throws IOException {
        // Base fields are read first, then the indices in the order saveToFile writes them:
        // circle, line, reference point.
        super.read(reader, listeProto);
        int indexCircle = reader.readIndex();
        int indexLine = reader.readIndex();
        int indexDefiningPoint = reader.readIndex();
        circle = (CCercle) listeProto.getElement(indexCircle,
                CCercle.class);
        line = (CDroiteAncetre) listeProto.getElement(
                indexLine, CDroiteAB.class);
        referencePoint = (CPointAncetre) listeProto.getElement(indexDefiningPoint, CPointAncetre.class);
    }

    @Override
    public void readData(DataReaderStream stream, CListeObjets listeProto) throws IOException {
        super.readData(stream, listeProto);
        int indexCircle = stream.readInt();
        int indexLine = stream.readInt();
        int indexDefiningPoint = stream.readInt();
        circle = (CCercle) listeProto.getElement(indexCircle,
                CCercle.class);
        line = (CDroiteAncetre) listeProto.getElement(indexLine, CDroite.class);
        referencePoint = (CPointAncetre) listeProto.getElement(indexDefiningPoint, CPointAncetre.class);
    }

    @Override
    public void write(DataWriterStream saveFile, CListeObjets listeProto) throws IOException {
        // This order of indices is the one both readers expect.
        super.write(saveFile, listeProto);
        saveFile.writeInt(listeProto.getIndex(circle));
        saveFile.writeInt(listeProto.getIndex(line));
        saveFile.writeInt(listeProto.getIndex(referencePoint));
    }

    @Override
    public void replacePoint(CPointAncetre p1, CPointAncetre p2) {

        // Only the reference point can be replaced.
        if (referencePoint == p1) {
            referencePoint = p2;
        }
    }

    @Override
    public boolean usesLine(CDroiteAncetre d) {
        // The reference point is not counted here; only the line is.
        return (super.usesLine(d) || d == line);
    }

    @Override
    public boolean usesCircle(CCercle c) {
        // Only the circle counts here; the reference point does not.
        return (super.usesCircle(c) || c == circle);
    }
}
