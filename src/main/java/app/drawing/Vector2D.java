/*
 * Holds a 2-D displacement as public x and y, set as end minus origin from raw coordinates or from
 * two CPointAncetre points. Scaling, quarter turns and rotation write their result into a
 * caller-supplied target rather than returning a new vector. angle() measures with y pointing
 * down, so angles grow counterclockwise on screen, and rotate turns by that same convention.
 */
package app.drawing;

import objets.CPointAncetre;
import app.drawing.GraphicsConfig;

public class Vector2D   {
    public double x, y;
    public Vector2D() {
    }
    public Vector2D(double originX,double originY,double endX,double endY)
    {x= endX-originX;
        y= endY-originY;}
    public Vector2D(CPointAncetre origin,CPointAncetre end) {
        x=end.x-origin.x;
        y=end.y-origin.y;
    }
    public final void copyTo(Vector2D target) {
        target.x=x;target.y=y;
    }
    public final void setFromPoints(CPointAncetre origin,CPointAncetre end) {
        x = end.x-origin.x;
        y = end.y-origin.y;}
    public final void setFromCoords(double originX, double originY,double endX,double endY) {
        x = endX-originX;
        y = endY-originY;
    }
    public final double length() {
        return(Math.sqrt(x*x+y*y));
    }
    public final boolean isNotZero()
      {   return !isZero();
      }
    public final boolean isZero()
       {if ((x==0) && (y==0)) return true;
        else return false;}
    public final boolean isFinite() {if ((GraphicsConfig.isFinite(x)) && (GraphicsConfig.isFinite(y))) return true;else return false;
    }
    /**
     * Maps (x, y) to (-y, x), e.g. (1,0) gives (0,1); target must not be this object, since y is
     * overwritten before it is read.
     */
    public final void rotateLeft90(Vector2D target)
    {   target.y= x;
        target.x= -y;
    }
    /**
     * Divides each component by the current length, so a zero vector yields NaN components (0/0);
     * e.g. (3,4) scaled to 10 gives (6,8).
     */
    public final void scaleTo(double normSize,Vector2D target)
    {	double longueurvn; // Length of the original vector
        longueurvn=length();
        target.x =  x/longueurvn*normSize;
        target.y =  y/longueurvn*normSize;
     }
    /**
     * Example: (1,1) gives atan(-1) = -π/4, raised to 7π/4 by the +2π step; (-1,1) gives π -
     * atan(-1) = 5π/4.
     */
    public final double angle()         // Angle of the vector - between 0 and 2 * Pi radians - 0 = right
    {   double angle;
        if (x==0) {if (y==0) angle=0;
        else if (y> 0)  angle =3.0*Math.PI/2.0;
        else angle=Math.PI/2.0;} // the case x=0 and y<0;
        else
        {   if (x>=0) angle= Math.atan(-y/x);
            else angle=Math.PI - Math.atan(y/x);
            if (angle<0.0)  angle +=2.0*Math.PI; }
        return angle;
    }
    /**
     * Signed angle from this vector to v2, in (-π, π]. Example: this (1,0), v2 (0,1) gives dot 0,
     * cross -1, result -π/2; two zero vectors also give -π/2.
     */
    public final double angleTo(Vector2D v2) {
        double angle;
        double dtrace1,ttrace2;
        dtrace1 = v2.x*x + v2.y*y; // Dot product of the two vectors
        ttrace2 = v2.x*y - v2.y*x; // Cross product of the two vectors
        if (dtrace1 == 0.0) {
            if (ttrace2 > 0.0) angle = Math.PI/2.0;
            else               angle = -Math.PI/2.0;}
        else
        {	if (dtrace1 > 0.0) angle = Math.atan(ttrace2 / dtrace1);
            else
            {	if (ttrace2 >= 0.0) angle = Math.PI + Math.atan(ttrace2 / dtrace1);
                else                angle = -Math.PI + Math.atan(ttrace2 / dtrace1);
            }
        } // Angle between -Pi and Pi
        return angle;
    }
    /**
     * Adds the given amount to angle(): rotating (1,0) by π/2 gives (0,-1), whose angle is π/2.
     * target must not be this object, since x is replaced before y is computed.
     */
    public final void rotate(double angle,Vector2D target) {
        double cosa, sina; // sine and cosine of angle
        cosa=Math.cos(angle);
        sina=Math.sin(angle);
        target.x=cosa*x+sina*y;
        target.y=cosa*y-sina*x;
    }
}
