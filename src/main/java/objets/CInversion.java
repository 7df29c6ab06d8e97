/*
 * Inversion transform built on the homothety base class. It maps points about the center using the
 * inherited radius together with the owning list's reference length unit. Because the image
 * depends on that unit, dependency and containment queries also ask the unit, and compute marks
 * the transform invalid when the unit is missing, invalid or zero. transformPoint reads the unit
 * directly, so it relies on compute having left the transform valid.
 */
package objets;

import app.dialog.InversionDialog;
import app.dialog.BaseDialog;

import app.drawing.LatexFormatter;
import app.drawing.Vector2D;

import java.awt.geom.Point2D;

import taldalix.MainApp;

public class CInversion extends CHomothetie
{
  public CInversion()
  {
    super();
  }
  
  public CInversion(
    CListeObjets listeProprietaire,
    CImplementationProto implementationProto,
    boolean arrondiOn,
    CPointAncetre ptCentre,
    CValeurAssocieeAVariable ratio)
  {
    super(listeProprietaire, implementationProto, arrondiOn, ptCentre, ratio);
  }
  
  @Override
  public int getTransformType()
  {
    return 7;
  }
  @Override
  public CElementBase copyInto(CListeObjets orig, CListeObjets target)
  {
    // Objects are matched by index: the center and prototype are located in the source list, and
    // the objects at the same indices are taken from the target list.
    int ptCentre=orig.indexOfElement(center);
    int prot=orig.indexOfElement(impProto);
    CValeurAssocieeAVariable ratio=this.ratio.copyValue(orig, target);
    CInversion trans=new CInversion(target,(CImplementationProto)target.getObject(prot, CImplementationProto.class),
      hidden,
      (CPointAncetre)target.getObject(ptCentre, CPointAncetre.class),ratio);
    return trans;
  }
  
  @Override
  public boolean dependsOn(CElementBase elt)
  {
    if (lastDependsOnElement==elt) return lastDependsOnResult;
    boolean b=super.dependsOn(elt);
    // Without a unit only the base answer is cached; with one, depending on anything the unit
    // depends on also counts.
    if (objets.unit == null) return cacheDependsOn(b);
    return cacheDependsOn(b || objets.unit.dependsOn(elt));   
  }
  
  @Override
  public boolean containsElement(CElementBase elt)
  {
    if (lastContainsElement==elt) return lastContainsResult;
    boolean b=super.containsElement(elt);
    if (objets.unit == null) return cacheContains(b);
    return cacheContains(b || objets.unit.containsElement(elt));   
  }
  
  @Override
  public boolean isRelatedTo(CElementBase x)
  {
  	boolean b=super.dependsOn(x);
  	if (objets.unit == null) return b;
  	return b || objets.unit.isRelatedTo(x);
  }
  
  @Override
  public void compute(boolean compat, LatexFormatter fmt)
  {
  	super.compute(compat, fmt);
    CLongueur len = objets.unit;
    // The checks run in order, so len is never dereferenced when it is null.
    valid = valid && len != null && len.valid;
    if (!valid) return;
    // La longueur de référence doit être non nulle.
    double k = len.getValue();
    if (k == 0)
      valid = false;
  }
  
  /**
   * With k = |v| / unit, the image is center + radius * v / k², i.e. center + radius * unit² * v /
   * |v|². Example: unit 1, radius 4 and a point 2 to the right of the center give v = (2, 0), k² =
   * 4 and an image 2 to the right. A point on the center gives |v| = 0, which isNotOnCenter lets
   * callers detect.
   */
  @Override
  public void transformPoint(double x, double y, Point2D.Double ptOut)
  {
		// On récupère la longueur de référence
	    double k = objets.unit.getValue();
	    Vector2D v = new Vector2D(center.x, center.y, x, y);
	    k = v.length() / k; 
	    k=k*k;
	    ptOut.x=center.x + radius*v.x/k;
	    ptOut.y=center.y + radius*v.y/k;
  }
  
  @Override
  public boolean isNotOnCenter(CPointAncetre pt)
  {
    return ! pt.coincidesWith(center);
  }
  
  @Override
  public BaseDialog createView(MainApp mtg)
  {
    return new InversionDialog(mtg, this, true);
  }
  
  @Override
  String describeInfo()
  {
    return " "+getString("chinfo24")+" "+getString("chinfo202")+" "+center.getName()+" "+getString("chinfo28")+" "+ratio.getFormula();   
  }
}
