/*
 * Half-line (ray) starting at an origin and running along a direction. After the inherited
 * compute, it reorders the drawn endpoints so that the drawing starts at the origin, or it marks
 * the ray as outside. Hit tests project onto the carrier line and accept only the side of the
 * origin the direction points to.
 */
package objets;

import app.drawing.LatexFormatter;
import app.drawing.LineStyle;
import app.drawing.Vector2D;

import app.drawing.GraphicsConfig;

import java.awt.Color;
import java.awt.geom.Point2D;

public class CDemiDroite extends CDroiteAncetre {
	public CDemiDroite() {
		super();
	}

    /**
     * Shared by all half-lines, so default names keep numbering across the program.
     */
    public static int halfLineCount = 0;

    public CDemiDroite(CListeObjets pListe, CImplementationProto pImpProto,
			boolean pFixed, Color pCouleur, boolean pEpaisseur,
			LineStyle pStyle) {
		super(pListe, pImpProto, pFixed, pCouleur, pEpaisseur,
				pStyle);
	}
    
    @Override
    public String getTypeName() {
    	return getString("chinfo42");
    }
    
    @Override
    public String nextDefaultName() {
    	halfLineCount++;
    	return getString("rdd")+halfLineCount;
    }

    @Override
    public void compute(boolean pAvecAnimation, 
    		LatexFormatter mo) {
      	super.compute(pAvecAnimation, mo);
      	// Nothing to adjust when the inherited compute already placed the carrier line outside.
      	if (outside) return;
      	// When the origin is inside the area, the first endpoint always becomes the origin. The
      	// second becomes the old first endpoint only if that endpoint lay in the ray's direction,
      	// so the part behind the origin is dropped.
      	if ((mo == null) || mo.contains(originX, originY)) {
      		Vector2D nVect = new Vector2D(originX, originY, firstX, firstY);
      		if (nVect.isZero()) {
      			if (GraphicsConfig.sameDirection(new Vector2D(originX, originY,secondX, secondY),direction))  {
      				firstX = originX;
        			firstY = originY;
      			}
        		else {
      				secondX = firstX;
      				secondY = firstY;
      				firstX = originX;
      				firstY = originY;
        		}
          	} else {
          		if (GraphicsConfig.sameDirection(nVect, direction)) {
          			secondX = firstX;
          			secondY = firstY;
          			firstX = originX;
          		    firstY = originY;
          		}
          		else {
          			firstX = originX;
          			firstY = originY;
          		}
          	}
      	}
      	else if (!GraphicsConfig.sameDirection(new Vector2D(originX, originY,firstX, firstY),direction)) {
      		outside = true;
      	}
     }

    /**
     * Overridden to do nothing.
     */
    @Override
    public void reset() {
    }
    
    @Override
    public boolean isOnLine(double pX, double pY) {
    	if (!valid) return false;
    	// The sign test uses y when the direction is vertical, and x otherwise. Example: origin
    	// (0,0), direction (1,0), point (-2,0) gives -2 × 1 < 0, so false. The point is assumed to
    	// lie on the carrier line already.
    	if (GraphicsConfig.isZero(direction.x)) {
    		if ((pY - originY)*direction.y>= 0.0) return true;
    		else return false;
    	}
    	else {
    		if ((pX - originX)*direction.x >= 0.0) return true;
    		else return false;
    	}
    	
    }
    
    /**
     * Reused by every distanceTo call to hold the projection.
     */
    private Point2D.Double tempPoint = new Point2D.Double();
    @Override
    public double distanceTo(double pX, double pY, boolean pSensibleAuGlisse) {
    	// -1 means no hit: the ray is invalid, or it is masked and the caller asked to respect
    	// that.
    	if (!valid || (pSensibleAuGlisse && masked)) return -1;
    	else {
    	    GraphicsConfig.project(pX, pY, originX, originY, direction, tempPoint);
            if (isOnLine(tempPoint.x,tempPoint.y)) {
               	return  GraphicsConfig.distance(pX, pY, tempPoint.x,tempPoint.y);
            }
            else return -1;
    	}
    }
    
	@Override
	public boolean isEquivalentTo(CElementBase el) {
		// Requires the same nature before the cast, then an origin equal within tolerance and the
		// same direction; the endpoints are ignored.
		if (el.getNature() != 4096L)return false;
		CDemiDroite demi = (CDemiDroite) el;
		if (GraphicsConfig.isZero(originX-demi.originX) &&
				GraphicsConfig.isZero(originY-demi.originY) && GraphicsConfig.sameDirection(direction, demi.direction))
			return true;
		else return false;
	}
	

	@Override
	public long getNature() {
		return 4096L;
	}
	
	@Override
	public String getDesignation() {
     	return getString("designationDemiDroite");
     }
}
