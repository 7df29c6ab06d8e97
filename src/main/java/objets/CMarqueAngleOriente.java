/*
 * Adds a direction to the angle mark by drawing an arrowhead where the mark meets the end side.
 * compute first runs the parent computation, then places the arrow tip at the vertex plus the end
 * direction scaled to markRadius. It stores the head's direction in arrowPoint, turned a
 * quarter-turn plus a small tilt. Screen drawing and TikZ export each draw the parent mark first
 * and then add the arrowhead. The arrow type is saved as one byte after the parent's data.
 */
package objets;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.ArrowDrawer;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;
import app.drawing.StrokeFactory;
import app.drawing.Vector2D;

import app.drawing.GraphicsConfig;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

/** Classe héritant de CMarquesAngleGeometrique et prenant
 * en compte un sens orienté.
 * Cette classe repose toujours sur des objets CPointAncetre
 * ainsi que sur un  sense de rotation
 */
public class CMarqueAngleOriente extends CMarqueAngleGeometrique {
    /**
     * The two vectors are created here because compute writes its results into them rather than
     * allocating new ones.
     */
    public CMarqueAngleOriente() {
        super();
        arrowOffset = new Vector2D();
        arrowPoint = new Vector2D();
    }
    
    public CMarqueAngleOriente (CListeObjets listeProprietaire, CImplementationProto impProto,
        boolean pVisible, Color pCoul, boolean pMasque, 
            LineStyle pStyleTr, int pEpTr, double pDistMarque, 
            int arrowType,
            CPointAncetre ptO, CPointAncetre ptA, CPointAncetre ptB) {
        super (listeProprietaire, impProto, pVisible, pCoul, pMasque,
                pStyleTr, pEpTr, pDistMarque, ptO, ptA, ptB);
        this.arrowType = arrowType;
        arrowOffset = new Vector2D();
        arrowPoint = new Vector2D();

    }


    @Override
    public CElementBase copyInto (CListeObjets listeProprietaire, CListeObjets listeDestination) {
        int index0 = listeProprietaire.indexOfElement (startPoint);
        int indexA = listeProprietaire.indexOfElement (vertex);
        int indexB = listeProprietaire.indexOfElement (endPoint);
        int indexCImp = listeProprietaire.indexOfElement (impProto);
        CImplementationProto implementation = (CImplementationProto) listeDestination.getElement (indexCImp, CImplementationProto.class);
        CPointAncetre a0 = (CPointAncetre) listeDestination.getElement (index0, CPointAncetre.class);
        CPointAncetre aA = (CPointAncetre) listeDestination.getElement (indexA, CPointAncetre.class);
        CPointAncetre aB = (CPointAncetre) listeDestination.getElement (indexB, CPointAncetre.class);
        // Passes the same values as the parent copy, plus arrowType between the radius and the
        // points.
        return new CMarqueAngleOriente (listeDestination, implementation, hidden, color, masked,
                lineStyle, markStyle, markRadius, arrowType, a0, aA, aB);
    }
    
     @Override
    public void copyFrom (CElementBase element) {
        // The element must be a CMarqueAngleOriente, or the casts throw. Only the arrow direction
        // and tip position are taken on top of the parent copy.
        super.copyFrom (element);
        ((CMarqueAngleOriente) element).arrowPoint.copyTo(arrowPoint);
        arrowX = ((CMarqueAngleOriente) element).arrowX;
        arrowY = ((CMarqueAngleOriente) element).arrowY;

    }
    
    @Override
    public String getDescription() {
        return getName() + " : " + getLocalizedString("chinfo67") + " " +
                getLocalizedString("ch31") + " " +     
                startPoint.getName() + vertex.getName() + endPoint.getName();
    }
    
    /**
     * Position of the arrow tip, set by compute from the vertex and arrowOffset.
     */
    double arrowX, arrowY;
    // Le vecteur arrowOffset servira pour la pointe d'une marque d'angle 
    Vector2D arrowOffset;
    // Utilisé pour dessiner la pointe de la marque d'angle orienté
    Vector2D arrowPoint;

    /**
     * getArrowTikz handles types 0 to 3 and exports nothing for any other value.
     */
    public int arrowType; 
    
    /**
     * Runs only the parent computation, so arrowX, arrowY and arrowPoint keep their previous
     * values.
     */
    public void updateDrawingBase (boolean forExport, LatexFormatter formatter) {
        super.compute (forExport, formatter);
    }
    
    @Override
    public void compute (boolean forExport, LatexFormatter formatter) {
        super.compute (forExport, formatter);
        if (!valid) return;
        double r = ArrowDrawer.getArrowLength (arrowType, owner);
        // arrowOffset points from the vertex to where the mark meets the end side, at distance
        // markRadius.
        endVector.scaleTo (markRadius, arrowOffset);
        // On calcule l'angle géométrique
        double ang = startVector.angleTo (endVector);
        double tangentRatio;
        // tangentRatio is the arrow length over the radius, used as an extra turn in radians so
        // the head follows the curve. A length of 10 on a radius of 40 tilts it by 0.25 rad. A
        // right angle uses the straight square mark, so it gets no tilt.
        if (GraphicsConfig.isZero (Math.abs (ang) - Math.PI/2)) tangentRatio = 0;
        else tangentRatio = r / markRadius; 

        // A zero angle leaves no mark to point along, so the mark becomes invalid.
        if (GraphicsConfig.isZero (ang)) { 
            valid = false;
            return;
        }else if (GraphicsConfig.isZero (Math.abs (ang)-Math.PI)) {
            // A flat angle gets a plain quarter-turn with no tilt.
            arrowOffset.rotate (-Math.PI/2, arrowPoint);
        } else
            if (ang <=0) 
                arrowOffset.rotate (Math.PI/2 + tangentRatio, arrowPoint);
            else arrowOffset.rotate (-Math.PI/2-tangentRatio, arrowPoint);
       arrowX = vertex.x + arrowOffset.x; 
       arrowY = vertex.y + arrowOffset.y; 
    }
    
    @Override
    public void drawWithStyle (Graphics2D g2d, Color couleurFond, float alpha) {
        if (startPoint.outOfBounds || vertex.outOfBounds || endPoint.outOfBounds) return;
        super.drawWithStyle (g2d, couleurFond, alpha);
        LineStyle style;
        if (masked) style = LineStyle.MASKED;
        else  style = lineStyle;
        // The stroke and color are set again after the parent drawing, so the arrow uses the
        // mark's style whatever the tick drawing left in g2d.
        g2d.setStroke (StrokeFactory.createStroke (style, owner));
        g2d.setColor (color);
        ArrowDrawer.drawArrowAtVector(g2d, arrowX, arrowY, arrowPoint,
                arrowType, owner);
    }
    
    @Override
    public boolean isOriented() {
        return true;
    }
    
    @Override
    public void read(DataReaderStream f, CListeObjets listePrg) throws IOException {
        super.read (f, listePrg);
        // The arrow type is one byte following the parent's three point indices.
        arrowType = f.readByte();   
    }

    @Override
    public void readData(DataReaderStream f, CListeObjets listePrg) throws IOException {
        super.readData (f, listePrg);
        arrowType = f.readByte();   
    }
    
    @Override
    public void write (DataWriterStream out, CListeObjets list) throws IOException {
        super.write (out, list);
        // Written as a single byte after the parent data, matching the byte that read and readData
        // expect.
        out.writeByte (arrowType);   
    }
    
    public void setArrowType (int arrowType){
        this.arrowType = arrowType;
    }
    
    
    /**
     * Builds a triangle with its tip at (arrowX, arrowY). The two back corners are the tip plus
     * arrowPoint scaled to the arrow length, turned by +30° and by -30°.
     */
    public final String getArrowTikz (LatexFormatter formatter, double arrowX, double arrowY,
        Vector2D arrowPoint, double measureUnit, boolean compatibilityMode) {
        // On calcule 2 points au dessus du point d'approche du segment
        double[] ptXs = new double[3];
        double[] ptYs = new double[3];
        // Vecteur de la pointe ramené à la longueur de la flèche
        Vector2D rotateArrowPoint = new Vector2D();
        Vector2D otherArrowVector = new Vector2D();
        arrowPoint.scaleTo (ArrowDrawer.getArrowLength (arrowType, owner), rotateArrowPoint);
        // A rotation by 30°, using COS_30 for the cosine and 0.5 for the sine.
        otherArrowVector.x = rotateArrowPoint.x * GraphicsConfig.COS_30 - rotateArrowPoint.y * 0.5;
        otherArrowVector.y = rotateArrowPoint.x * 0.5 + rotateArrowPoint.y * GraphicsConfig.COS_30;
        // Pointe
        ptXs[1] = arrowX;
        ptYs[1] = arrowY;
        // À gauche de la pointe
        ptXs[0] = arrowX + otherArrowVector.x;
        ptYs[0] = (int) Math.round(arrowY + otherArrowVector.y);
        // À droite de la pointe
        otherArrowVector.x = rotateArrowPoint.x * GraphicsConfig.COS_30 + rotateArrowPoint.y * 0.5;
        otherArrowVector.y = -rotateArrowPoint.x * 0.5 + rotateArrowPoint.y * GraphicsConfig.COS_30;
        ptXs[2] = arrowX + otherArrowVector.x;
        ptYs[2] = arrowY + otherArrowVector.y;
        // On renvoie la chaine pour le code LaTeX
        switch (arrowType) {
            // Types 0 and 1 export a closed, filled triangle.
            case 0:
            case 1: 
               return "\\filldraw " + fillDrawOptions (formatter, measureUnit)
                       + "(" + GraphicsConfig.format(objets.toTikzX (ptXs[0], formatter, compatibilityMode), 2) + "," + 
                        GraphicsConfig.format(objets.toTikzY (ptYs[0], formatter, compatibilityMode),3)
                      + ")--(" + GraphicsConfig.format (objets.toTikzX (ptXs[1], formatter, compatibilityMode),3) + "," + 
                        GraphicsConfig.format(objets.toTikzY (ptYs[1], formatter, compatibilityMode),3)
                      + ")--(" + GraphicsConfig.format (objets.toTikzX (ptXs[2], formatter, compatibilityMode),3) + "," + 
                        GraphicsConfig.format(objets.toTikzY (ptYs[2], formatter, compatibilityMode),3) + ")--cycle;";     
            // Types 2 and 3 export an open outline from one back corner through the tip to the
            // other.
            case 2:
            case 3: 
               return "\\draw " + drawOptions (formatter, measureUnit)
                       + "(" + GraphicsConfig.format(objets.toTikzX (ptXs[0], formatter, compatibilityMode), 2)+ "," + 
                        GraphicsConfig.format(objets.toTikzY (ptYs[0], formatter, compatibilityMode),3)
                     + ")--(" + GraphicsConfig.format (objets.toTikzX (ptXs[1], formatter, compatibilityMode),3)+ "," + 
                        GraphicsConfig.format (objets.toTikzY (ptYs[1], formatter, compatibilityMode),3)
                     + ")--(" + GraphicsConfig.format (objets.toTikzX (ptXs[2], formatter, compatibilityMode),3)+ "," + 
                        GraphicsConfig.format (objets.toTikzY (ptYs[2], formatter, compatibilityMode),3) + ");";   
             default:
                    return "";
        }
    }    
    
    @Override
    public String toTikz (LatexFormatter formatter, boolean simplifyExpressions,
            double measureUnit, boolean compatibilityMode) {
        // The parent's fill, outline and ticks come first, followed by the arrowhead on its own
        // line.
        String s = super.toTikz (formatter, simplifyExpressions, measureUnit, compatibilityMode);
        // Et la pointe 
        return s + System.lineSeparator() + getArrowTikz (formatter, arrowX, arrowY, arrowPoint, measureUnit, compatibilityMode);
    }
}
