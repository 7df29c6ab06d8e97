/*
 * Defines an undirected angle mark built from three points, with the apex at the middle point.
 * compute must run before drawing, hit-testing or export, because those methods read the center,
 * the two side vectors, their angles, sectorMode and the right-angle helper points that compute
 * sets. For a right angle, compute prepares the square mark and its ticks and sets sectorMode.
 * Otherwise the mark is a circular arc of radius markRadius around the vertex. The three points
 * are saved and loaded as list indices after the parent's data, in start, vertex, end order.
 */
package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.FlagGroups;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;
import app.drawing.StrokeFactory;
import app.drawing.Vector2D;

import app.drawing.GraphicsConfig;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/** Classe gèrant une marque d'angle géométrique (sans sens de rotation)
 *
 */
public class CMarqueAngleGeometrique extends CMarqueAngleAncetre {
    /**
     * Set by compute: true when the two sides form a right angle, so drawing and TikZ export use
     * the square mark instead of the arc.
     */
    boolean sectorMode;
    /**
     * The angle runs from startPoint to endPoint around vertex, and compute uses vertex as the
     * center of the mark.
     */
    CPointAncetre startPoint;    
    CPointAncetre vertex;    
    CPointAncetre endPoint;
    
    /**
     * Leaves the three points null, so read or readData must fill them before any other method is
     * called.
     */
    public CMarqueAngleGeometrique() {
        super();
    }
    
    /**
     * The points are taken in order: ptO becomes the start point, ptA the vertex and ptB the end
     * point.
     */
    public CMarqueAngleGeometrique (CListeObjets listeProprietaire, CImplementationProto impDep,
            boolean pVisible, Color pCouleur, boolean pMasque,
        LineStyle pStyle, int pEpaisseur, double pRayon, CPointAncetre ptO, CPointAncetre ptA, CPointAncetre ptB) {
        super (listeProprietaire, impDep, pVisible, pCouleur, pMasque, pStyle, pEpaisseur, pRayon);
        startPoint = ptO;
        vertex = ptA;
        endPoint = ptB;
    }

    @Override
    public CElementBase copyInto (CListeObjets listeProprietaire, CListeObjets listeDestination) {
        // Each reference is carried over by position, so the destination list must hold matching
        // elements at the same indices as the source list.
        int index0 = listeProprietaire.indexOfElement (startPoint);
        int indexA = listeProprietaire.indexOfElement (vertex);
        int indexB = listeProprietaire.indexOfElement (endPoint);
        int indexCImp = listeProprietaire.indexOfElement (impProto);
        CImplementationProto implementation = (CImplementationProto) listeDestination.getElement (indexCImp, CImplementationProto.class);
        CPointAncetre a0 = (CPointAncetre) listeDestination.getElement (index0, CPointAncetre.class);
        CPointAncetre aA = (CPointAncetre) listeDestination.getElement (indexA, CPointAncetre.class);
        CPointAncetre aB = (CPointAncetre) listeDestination.getElement (indexB, CPointAncetre.class);
        return new CMarqueAngleGeometrique (listeDestination, implementation, hidden, color, masked,
                lineStyle, markStyle, markRadius, a0, aA, aB);
    }
    
    @Override
    public String getDescription() {
        // Ends with the three point names joined without separators, in start, vertex, end order.
        return getName() + " : " + getLocalizedString("chinfo66") + " " +
                getLocalizedString("ch31") + " " +     
                startPoint.getName() + vertex.getName() + endPoint.getName();
    }
    
    @Override
    public void collectDependencies (MainApp app, CListeObjets listeProp) {
        listeProp.add (startPoint);
        listeProp.add (vertex);
        listeProp.add (endPoint);
    }
    
   
    @Override
    public boolean dependsOn (CElementBase element) {
        // Résultat mémorisé pour le dernier élément testé
        if (element == lastDependsOnElement) return lastDependsOnResult;
        // The checks short-circuit: once one is true, the remaining points are not asked.
        boolean flag = super.dependsOn (element);
        flag = flag || (startPoint.dependsOn (element));
        flag = flag || (vertex.dependsOn (element));
        flag = flag || (endPoint.dependsOn (element));
        return cacheDependsOn (flag);
    }

    
    @Override
    public boolean containsElement (CElementBase element) {
        if (lastContainsElement == element) {
            return lastContainsResult;
        }
        boolean flag = super.containsElement (element);
        flag = flag || (startPoint.containsElement (element));
        flag = flag || (vertex.containsElement (element));
        flag = flag || (endPoint.containsElement (element));
        return cacheContains (flag);
    }
    
    /**
     * Renvoie true si el fait partie des points nécessaires
     * à l'objet.
     * @param el L'élément  rechercher
     * @return true si l'elément fait partie des pionst nécessaires à l'objet.
     */
    @Override
    public boolean isRelatedTo (CElementBase el) {
        // True for the mark itself or for anything related to one of its three points, checked in
        // start, vertex, end order.
        if ((el == this) || startPoint.isRelatedTo (el) || vertex.isRelatedTo (el) ||  endPoint.isRelatedTo (el))
            return true;
        else return false;
    }
    
    @Override
    public void compute (boolean forExport, LatexFormatter formatter) {
        // On teste si elle est valide
        valid = vertex.valid && startPoint.valid && endPoint.valid
                   && !vertex.coincidesWith (startPoint) && !vertex.coincidesWith (endPoint);
        // Returning here leaves the center, vectors and angles at their previous values, so
        // callers must check valid before using them.
        if (!valid) return;
        centerX = vertex.x; centerY = vertex.y;
        // Vecteurs allant du sommet vers les deux autres points
        startVector.setFromPoints (vertex, startPoint);
        endVector.setFromPoints (vertex, endPoint);
        // Both angles are the directions of the sides seen from the vertex, and distanceTo and
        // drawing compare against them.
        startAngle = startVector.angle();
        endAngle = endVector.angle();
        // L'angle est de 0. On ne peut pas tracer d'arc
        if (GraphicsConfig.isZero (startAngle - endAngle)) {
            valid = false;
            return;
        }
        // The helper points are computed first because the tick mark below is computed from them.
        if (GraphicsConfig.isRightAngle (startAngle, endAngle)) {
            computeRightAnglePoints ();
            rightAnglePoint2.compute (forExport, formatter);
            rightAngleCorner.compute (forExport, formatter);
            rightAngleAuxPoint.compute (forExport, formatter);
            rightAngleMark.setLineStyle (lineStyle);
            rightAngleMark.setColor (color);
            // Style values come in pairs that give the same tick type: 2 or 64 give 0, 4 or 128
            // give 1, 8 or 256 give 2, and 16 or 512 give 3. Any other value, such as 0 or 32,
            // marks the ticks invalid.
            switch (markStyle) {
                case 2:
                case 64:
                    rightAngleMark.setMarkType (0);
                    rightAngleMark.compute (false, formatter);
                    break;
                 case 4:
                case 128:
                    rightAngleMark.setMarkType (1);
                    rightAngleMark.compute (false, formatter);
                    break;
                case 8:
                case 256:
                    rightAngleMark.setMarkType (2);
                    rightAngleMark.compute (false, formatter);
                    break;
                case 16:
                case 512:
                    rightAngleMark.setMarkType (3);
                    rightAngleMark.compute (false, formatter);
                    break;                    
                default:
                    rightAngleMark.valid = false;
            }
            sectorMode = true;
        } else sectorMode = false;
        // The parent computation runs for both the right-angle and the arc case.
        super.compute (forExport, formatter);
    }
    
   
    /**
     * Returns -1 for a miss: an invalid mark, a masked mark while dragging, or a point outside the
     * angle's opening. Otherwise it returns the distance to the drawn mark.
     */
    @Override
    public double distanceTo (double x, double y, boolean dragging) {
        if (!valid || (dragging && masked)) return -1;
        Vector2D rotation = new Vector2D (centerX, centerY, x, y);
        // On teste si la rotation est dans l'intervalle
        double fOrigine = Math.min (startAngle, endAngle);
        double fExt = Math.max (startAngle, endAngle);
        // On teste si l'angle est à 180°
        double intervalleAngle = fExt - fOrigine;
        boolean testOK;
        // For a flat angle both halves are equally wide, so the start-to-end order picks the half.
        // When start is greater than end, the accepted range wraps past the angle origin.
        if (GraphicsConfig.isZero (intervalleAngle - Math.PI))
            if (startAngle < endAngle) testOK = (rotation.angle() >= startAngle) && (rotation.angle () <= endAngle);
            else testOK = (rotation.angle() >= startAngle) || (rotation.angle () <= endAngle);
        else if (intervalleAngle <= Math.PI) testOK = (rotation.angle() >= fOrigine) && (rotation.angle() < fExt);
        else  testOK = (rotation.angle() <= fOrigine) || (rotation.angle() >= fExt);
        if (!testOK) return -1.0;
        else {
            // For a right angle, the point is projected onto each side of the square through its
            // corner. It counts only if the foot lies on the segment between the corner and that
            // side's end point, trying the start side first.
            if (GraphicsConfig.isRightAngle (startAngle,endAngle)) {
                // Distance aux côtés de l'angle
                Point2D.Double pointMin = new Point2D.Double();
                // Intersection du premier côté avec le projeté orthogonal de M
                GraphicsConfig.project (x, y, rightAngleCorner.x, rightAngleCorner.y, startVector, pointMin);
                if (GraphicsConfig.isOnSegment (pointMin.x, pointMin.y, rightAnglePoint1.x, rightAnglePoint1.y, rightAngleCorner.x, rightAngleCorner.y))
                    return GraphicsConfig.distance (x, y, pointMin.x, pointMin.y);
                else {
                    // Intersection du deuxième côté avec le projeté orthogonal de M
                    GraphicsConfig.project (x, y, rightAngleCorner.x, rightAngleCorner.y, endVector, pointMin);
                    if (GraphicsConfig.isOnSegment (pointMin.x, pointMin.y, rightAnglePoint2.x, rightAnglePoint2.y, rightAngleCorner.x, rightAngleCorner.y))
                        return GraphicsConfig.distance (x, y, pointMin.x, pointMin.y);
                    else return -1.0;
                }
            }
            double r = GraphicsConfig.distance (centerX, centerY, x, y);
            // For the arc, the distance is how far the point sits from the circle: a point 27 from
            // the center with radius 30 gives 3.
            return Math.abs (r-markRadius);
        }
    }
    
    /**
     * Fills the sector translucently, then restores the previous composite so later drawing on g
     * is not affected by alpha.
     */
    protected void drawArc(Graphics2D g, double angle, float alpha) {
    	Composite prc = g.getComposite ();
        g.setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER, alpha));
        GraphicsConfig.fillArc (g, startPoint.x, startPoint.y,
            		vertex.x, vertex.y, markRadius, angle);
        g.setComposite(prc);
    }

    @Override
    public void drawWithStyle (Graphics2D g2d, Color couleurFond, float alpha) {
        // Nothing is drawn if any of the three points is out of bounds.
        if (startPoint.outOfBounds || vertex.outOfBounds || endPoint.outOfBounds) return;
        LineStyle style;
        if (masked) style = LineStyle.MASKED;
        else  style = lineStyle;
        g2d.setStroke (StrokeFactory.createStroke (style, owner));
        g2d.setColor (color);
        // On dessine l'angle
        if (sectorMode) {
             drawRightAngle(g2d);
             // The bits 0x3e0 are the style values 32 through 512, which all add a translucent
             // fill.
             if ((markStyle&0x3e0)!=0) {
                    Composite prc = g2d.getComposite ();
                    g2d.setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER, alpha));
                    // The filled quadrilateral runs from the vertex to the first helper point,
                    // then the corner, then the second helper point.
                    GraphicsConfig.fillQuadrilateral (g2d, centerX, centerY, rightAnglePoint1.x, rightAnglePoint1.y, rightAngleCorner.x,
                              rightAngleCorner.y, rightAnglePoint2.x, rightAnglePoint2.y);
                    g2d.setComposite (prc);
             }
             // The bits 0x3de are 2, 4, 8, 16, 64, 128, 256 and 512, so style 32 fills without
             // ticks. The tick type here is taken from FlagGroups.groupIndex rather than from the
             // switch in compute.
             if ((markStyle&0x3de)!=0) {
                    rightAngleMark.setColor (color);
                    rightAngleMark.setLineStyle (style);
                    rightAngleMark.setMarkType (FlagGroups.groupIndex(markStyle));
                    rightAngleMark.draw (g2d, couleurFond, alpha);
             }
        } else {
            // Sinon, on trace l'arc
            // On calcule l'angle
            double angle = startVector.angleTo(endVector);
               // A signed angle within tolerance of plus or minus π is forced to +π, so a flat
               // angle always sweeps the same way.
               if (GraphicsConfig.isZero (Math.PI - Math.abs (angle))) angle = Math.PI;
               GraphicsConfig.drawArc (g2d, startPoint.x, startPoint.y,
            		vertex.x, vertex.y, markRadius, angle);
            
            if ((markStyle&0x3e0)!=0) this.drawArc(g2d, angle, alpha);
            if ((markStyle&0x3de)!=0) drawArcMarks (g2d, startPoint.x, startPoint.y,
    		                      vertex.x, vertex.y, angle);
        }

    }

	@Override
	public void read(DataReaderStream f, CListeObjets listePrg) throws IOException {
        // After the parent data come three point indices, read with readIndex and resolved in
        // listePrg in start, vertex, end order.
        super.read (f, listePrg);
        int n = f.readIndex();
        int a = f.readIndex();
        int b = f.readIndex();
        startPoint = (CPointAncetre) listePrg.getElement (n, CPointAncetre.class);
        vertex = (CPointAncetre) listePrg.getElement (a, CPointAncetre.class);
        endPoint = (CPointAncetre) listePrg.getElement (b, CPointAncetre.class);
	}
    
    @Override
    public void replacePoint (CPointAncetre oldP, CPointAncetre newP) {
        // Each field is tested on its own, so a point used in more than one role is replaced in
        // every role.
        if (startPoint == oldP) startPoint = newP;
        if (endPoint == oldP) endPoint = newP;
        if (vertex == oldP) vertex = newP;
    }
    
    @Override
    public boolean isValidIn (CListeObjets listeProprietaire) {
        // On teste tous les points de l'objet. Si l'un d'entre eux n'est dans
        // la liste et ne se trouve pas sur le segment se trouvant dans la 
        // liste, l'objet ne peut pas être en premier.
        if ((listeProprietaire.contains (vertex) || vertex.isValidIn (listeProprietaire)) &&
                (listeProprietaire.contains (startPoint) || startPoint.isValidIn (listeProprietaire)) &&
                    (listeProprietaire.contains (endPoint) || endPoint.isValidIn (listeProprietaire)))
            return true;
        else return false;

    }
    
    @Override
    public void readData(DataReaderStream f, CListeObjets listePrg) throws IOException {
        // Same layout as read, but the three indices are read as plain ints.
        super.readData (f, listePrg);
        int n = f.readInt();
        int a = f.readInt();
        int b = f.readInt();
        startPoint = (CPointAncetre) listePrg.getElement (n, CPointAncetre.class);
        vertex = (CPointAncetre) listePrg.getElement (a, CPointAncetre.class);
        endPoint = (CPointAncetre) listePrg.getElement (b, CPointAncetre.class);        
    } 
    
    @Override
    public void write (DataWriterStream out, CListeObjets list) throws IOException {
        super.write (out, list);
        // The indices are written in start, vertex, end order, as readData reads them.
        out.writeInt(list.indexOfElement (startPoint));
        out.writeInt(list.indexOfElement (vertex));
        out.writeInt(list.indexOfElement (endPoint));
    }
    
    @Override
    public String toTikz (LatexFormatter formatter, boolean simplifyExpressions,
            double measureUnit, boolean compatibilityMode) {
        String nom = "";
        String t;
        LineStyle style;
        if (masked) style = LineStyle.MASKED;
        else  style = lineStyle;
        if (sectorMode) {
            // The optional fill line comes before the draw line, so the outline is drawn on top of
            // the fill in the output.
            if ((markStyle&0x3e0)!=0) nom += "\\fill"+fillOptions()+rightAngleFillPath (formatter, compatibilityMode) + ";" + System.lineSeparator();
            t = nom + "\\draw" + drawOptions(formatter, measureUnit)+ rightAnglePath (formatter, compatibilityMode)+";";
            if ((markStyle&0x3de)!=0) {
                  rightAngleMark.setColor (color);
                  rightAngleMark.setLineStyle (style);
                  rightAngleMark.setMarkType (FlagGroups.groupIndex(markStyle));
                  t +=System.lineSeparator() + rightAngleMark.toTikz(formatter, simplifyExpressions, measureUnit, compatibilityMode);
            }
        } else {
          // On calcule l'angle
          double angle = startVector.angleTo(endVector);
          // On retourne l'arc de cercle
          if ((markStyle&0x3e0)!=0) nom += "\\fill"+fillOptions()+getPathString(formatter, compatibilityMode)+ ";" + System.lineSeparator();
          // In the arc case the fill uses the sector path from the center, while the outline draws
          // only the arc.
          t= nom + "\\draw " + drawOptions (formatter, measureUnit)+ getArcCoords (formatter, compatibilityMode) + ";";
          if ((markStyle&0x3de)!=0) t += System.lineSeparator() + arcMarksTikz(formatter, startPoint.x, startPoint.y, 
        			centerX, centerY, angle, measureUnit, compatibilityMode);  
         }
        return t;
    }    
    
    @Override
    public String getArcCoords (LatexFormatter formatter, boolean conversion) {
        // The arc's start angle a1 is the direction from the center to the start point, and its
        // first point is that direction scaled to markRadius.
        Vector2D v1Ext = new Vector2D (centerX, centerY, startPoint.x, startPoint.y);
        double a1 = v1Ext.angle();
        Vector2D v = new Vector2D();
        // On calcule le point de départ de l'arc
        v1Ext.scaleTo (markRadius, v);
        double x4 = this.owner.toTikzX (centerX + v.x, formatter, conversion);
        double y4 = this.owner.toTikzY (centerY + v.y, formatter, conversion);
        double radius = this.owner.toTikzLength (markRadius, formatter, conversion);
        // On calcule l'angle par rapport au premier vecteur
        Vector2D v2 = new Vector2D (centerX, centerY, endPoint.x, endPoint.y);
        // The end angle is the start angle plus the signed turn toward the end point, wrapped into
        // the range 0 to 2π.
        double angle = a1 + v1Ext.angleTo (v2);
        if (angle < 0) angle += 2*Math.PI;
        // On s'assure que l'angle soit compris entre 0 et 2*PI
        if (angle >= 2*Math.PI) angle -= 2*Math.PI;
        // Shifts the end angle by 2π so that end minus start has the sign of the normalized turn,
        // which sets the TikZ sweep direction. With a1 at 350° and the end wrapped to 10°, a
        // positive normalized difference turns the end into 370°.
        if (GraphicsConfig.normalizeAngle (angle - a1)>0) {
            if (angle < a1) angle += 2*Math.PI;
        }
        else if (angle > a1) angle -= 2*Math.PI;
        // The output has the form "(x,y) arc (start : end : radius)", with angles in degrees and
        // every number formatted to three decimals.
        return "(" + GraphicsConfig.format (x4, 3) + "," + GraphicsConfig.format (y4, 3)
                + ") arc (" + GraphicsConfig.format (a1*(180/Math.PI), 3) + " : " + GraphicsConfig.format (angle*(180/Math.PI),3)
                + " : " + GraphicsConfig.format (radius, 3)+")";
    }
    
    @Override
    public String getPathString (LatexFormatter formatter, boolean conversion) {
        // Moving to the center and then joining to the arc gives the sector shape used by the fill
        // line.
        return "(" + GraphicsConfig.format (objets.toTikzX (centerX, formatter, conversion),3)+ "," +GraphicsConfig.format (objets.toTikzY (centerY, formatter, conversion),3)+ ")--" + getArcCoords(formatter, conversion);
    }
}
