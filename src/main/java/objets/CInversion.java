package objets;

import app.dialog.TransformationDialog;
import app.dialog.BaseDialog;

import app.drawing.LatexFormatter;
import app.drawing.Vector2D;

import java.awt.geom.Point2D;

import taldalix.MainApp;

/**
 * Inversion built on the homothety fields: a centre, a ratio variable and a reference length held
 * by the holder.
 */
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
  public int getTypeCode()
  {
    return 7;
  }
  @Override
  public CElementBase remapToLists(CListeObjets orig, CListeObjets target)
  {
    // Links are carried across by position: the index in the original list picks the same slot in
    // the target list.
    int ptCentre=orig.indexOfElement(center);
    int prot=orig.indexOfElement(protoRef);
    CValeurAssocieeAVariable ratio=variable.remapVariable(orig, target);
    CInversion trans=new CInversion(target,(CImplementationProto)target.getObject(prot, CImplementationProto.class),
      visible,
      (CPointAncetre)target.getObject(ptCentre, CPointAncetre.class),ratio);
    return trans;
  }
  
  @Override
  public boolean dependsOnElement(CElementBase elt)
  {
    if (cachedElement==elt) return cachedValue;
    boolean b=super.dependsOnElement(elt);
    if (holder.lengthRef == null) return cacheResult(b);
    return cacheResult(b || holder.lengthRef.dependsOnElement(elt));   
  }
  
  @Override
  public boolean containsElement(CElementBase elt)
  {
    if (otherElement==elt) return otherValue;
    boolean b=super.containsElement(elt);
    if (holder.lengthRef == null) return cacheResultElse(b);
    return cacheResultElse(b || holder.lengthRef.containsElement(elt));   
  }
  
  @Override
  public boolean anyChildContains(CElementBase x)
  {
  	// Uses dependsOnElement from the parent rather than anyChildContains, then adds the reference
  	// length's own check.
  	boolean b=super.dependsOnElement(x);
  	if (holder.lengthRef == null) return b;
  	return b || holder.lengthRef.anyChildContains(x);
  }
  
  @Override
  public void updateDefinedness(boolean compat, LatexFormatter fmt)
  {
  	super.updateDefinedness(compat, fmt);
    CLongueur len = holder.lengthRef;
    // The image is defined only when the parent is defined and the reference length is nonzero,
    // which keeps transformPoint's division by it meaningful.
    defined = defined && len.defined;
    if (!defined) return;
    // La longueur de référence doit être non nulle.
    double k = len.getValue();
    if (k == 0)
      defined = false;
  }
  
  @Override
  public void transformPoint(double x, double y, Point2D.Double ptOut)
  {
		// On récupère la longueur de référence
	    double k = holder.lengthRef.getValue();
	    Vector2D v = new Vector2D(center.x, center.y, x, y);
	    // Distance to the centre divided by the reference length; for a distance of 4 and a length
	    // of 2, k becomes 2 and then 4 on the next line.
	    k = v.length() / k; 
	    k=k*k;
	    // A point exactly on the centre gives k = 0 and an infinite or NaN result; isNotOnCenter
	    // lets callers check for this first.
	    ptOut.x=center.x + radius*v.dx/k;
	    ptOut.y=center.y + radius*v.dy/k;
  }
  
  @Override
  public boolean isNotOnCenter(CPointAncetre pt)
  {
    return ! pt.isOn(center);
  }
  
  @Override
  public BaseDialog createTransformationDialog(MainApp mtg)
  {
    return new TransformationDialog(mtg, this, true);
  }
  
  @Override
  String describeInfo()
  {
    return " "+translate("chinfo24")+" "+translate("chinfo202")+" "+center.getLabel()+" "+translate("chinfo28")+" "+variable.getDisplayValue();   
  }
}
