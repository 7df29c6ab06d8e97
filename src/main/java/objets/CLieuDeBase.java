/*
 * Stores and draws the locus of a point, the path traced by ancestorPoint while a driving object
 * takes successive values. sweep sets the driver for each sample, recomputes the sub-list built by
 * rebuildSubList, and records each valid in-bounds position, grouping consecutive ones into
 * segments over shared coordinate arrays. Drawing, hit testing and inclusion checks read the
 * rounded pixel arrays through those segments. TikZ export reads the double arrays, which exist
 * only after resetArrays, assignFrom or readData allocates them. Array sizes follow
 * locus.pointCount, so every reader reallocates them after reading a new locus.
 */
package objets;

import app.dialog.LocusDialog;
import app.dialog.BaseDialog;

import io.DataWriterStream;
import io.DataReaderStream;

import app.drawing.LatexFormatter;
import app.drawing.LineStyle;
import app.drawing.PointSegment;
import app.drawing.PointSequence;
import app.drawing.StrokeFactory;
import app.drawing.Vector2D;

import app.drawing.GraphicsConfig;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

import taldalix.MainApp;

public class CLieuDeBase extends CElementLigne
{
  // Point dont on trace le lieu
  public CPointAncetre ancestorPoint;

  /**
   * Sampling description; its pointCount sizes every coordinate array and the segment table.
   */
  public PointSequence locus;

  /**
   * Objects recomputed for each sample, filled by rebuildSubList.
   */
  CSousListeObjets subList;
  int[] xs,ys; // Tableaux des coordonnées de points
  /**
   * Unrounded coordinates for TikZ output; sweep fills them only when they are allocated.
   */
  double[] xCoords,yCoords;
  /**
   * Number of used entries at the front of segments.
   */
  int segmentCount;
  /**
   * Number of recorded points capped at 2: 0 means none, 1 a single point, 2 two or more; read by
   * isSinglePoint and isStarted.
   */
  int pointState;
  /**
   * Each entry is a run of consecutive recorded points, given as a start index and a count into
   * xs/ys.
   */
  PointSegment[] segments;
  int currentSegment; // indice du segment en cours
  int[] tmpXs, tmpYs; // Tableaux pour tracer les segments

  public CLieuDeBase()
  {
    super();
  }

  public CLieuDeBase(
    CListeObjets listProprio,
    CImplementationProto impProto,
    boolean isVisible,
    Color couleur,
    boolean epaisseurFine,
    LineStyle style,
    CPointAncetre point,
    PointSequence locus)
  {
    super(listProprio, impProto, isVisible, couleur, epaisseurFine, style);
    ancestorPoint = point;
    this.locus=locus;
    xs = new int[this.locus.pointCount+1];
    ys = new int[this.locus.pointCount+1];
    tmpXs = new int[this.locus.pointCount+1];
    tmpYs = new int[this.locus.pointCount+1];
    // A run must be followed by a rejected sample before the next one starts, so up to pointCount
    // samples give at most (pointCount+1)/2 runs. For example, 5 samples valid, invalid, valid,
    // invalid, valid give 3 runs against 4 slots.
    int nSegments=this.locus.pointCount/2+2;
    segments=new PointSegment[nSegments];
    for (int i=0;i<nSegments;i++) segments[i]=new PointSegment();
    subList=new CSousListeObjets();
    
  }
  /**
   * Parcourt les n valeurs du paramètre du lieu (set place la i-ième) : les positions consécutives
   * où le point existe forment un segment. Renvoie le nombre de points retenus.
   */
  protected int sweep(int n, java.util.function.IntConsumer set, boolean b, LatexFormatter dim)
  {
    segmentCount = 0;
    int k = 0;
    boolean inSegment = false;
    // Example: accepted, accepted, rejected, accepted gives segments (start 0, count 2) and (start
    // 2, count 1), returns 3 and sets pointState to 2.
    for (int i = 0; i < n; i++) {
      set.accept(i);
      // The refresh must follow set so the point reflects the new driver value.
      subList.refreshList(b, dim);
      // A point outside the drawable bounds breaks the run just like an undefined one.
      if (ancestorPoint.valid && GraphicsConfig.isInBounds(ancestorPoint.x, ancestorPoint.y)) {
        if (!inSegment) {
          segments[segmentCount].start = k;
          segments[segmentCount].count = 0;
          segmentCount++;
          inSegment = true;
        }
        xs[k] = (int) Math.round(ancestorPoint.x);
        ys[k] = (int) Math.round(ancestorPoint.y);
        if (xCoords != null) {
          xCoords[k] = ancestorPoint.x;
          yCoords[k] = ancestorPoint.y;
        }
        segments[segmentCount - 1].count++;
        k++;
      }
      else inSegment = false;
    }
    pointState = Math.min(k, 2);
    return k;
  }
  /**
   * Sous-liste recalculée pendant le parcours : l'objet qui mène le lieu (variable, point lié), les
   * objets entre lui et le point qui en dépendent et dont le point dépend, puis le point
   */
  protected void rebuildSubList(CElementBase driver)
  {
    // The test uses class equality, so only lists whose class is exactly CPrototype are skipped.
    if (objets.getClass() == CPrototype.class) return;
    subList.clear();
    subList.add(driver);
    // Only objects strictly between the driver and the point in list order are scanned, and the
    // kept ones are added in that same order.
    for (int i = objets.indexOf(driver) + 1; i < objets.indexOf(ancestorPoint); i++) {
      CElementBase el = objets.get(i);
      if (ancestorPoint.dependsOn(el) && el.dependsOn(driver)) subList.add(el);
    }
    subList.add(ancestorPoint);
  }

  /**
   * Same sizing as the constructor; xCoords and yCoords are left untouched.
   */
  public void allocateArrays()
  {
  	  xs = new int[locus.pointCount+1];
      ys = new int[locus.pointCount+1];
      tmpXs = new int[locus.pointCount+1];
      tmpYs = new int[locus.pointCount+1];
      int nSegments=locus.pointCount/2+2;
      segments=new PointSegment[nSegments];
      for (int i=0;i<nSegments;i++) segments[i]=new PointSegment();
  }
  @Override
  public void copyFrom(CElementBase source)
  {
    // Copies only the pixel coordinates covered by the source's segments; this object's arrays and
    // segment table must be at least as large as the source's.
    super.copyFrom(source);
    segmentCount=((CLieuDeBase) source).segmentCount;
    locus.copyFrom(((CLieuDeBase) source).locus);
    for (int i=0;i<segmentCount;i++)
    {
      segments[i].copyFrom(((CLieuDeBase) source).segments[i]);
      for (int k=0;k<segments[i].count;k++)
      {
        xs[segments[i].start+k]=((CLieuDeBase) source).xs[segments[i].start+k];
        ys[segments[i].start+k]=((CLieuDeBase) source).ys[segments[i].start+k];
      }
    }    
  }
  @Override
  public void assignFrom(CElementBase source)
  {
    super.assignFrom(source);
    // The double arrays are sized from this locus's pointCount before the source locus is copied
    // in, and only entries covered by the source segments are filled.
    xCoords = new double[locus.pointCount+1];
    yCoords = new double[locus.pointCount+1];
    segmentCount=((CLieuDeBase) source).segmentCount;
    locus.copyFrom(((CLieuDeBase) source).locus);
    for (int i=0;i<segmentCount;i++)
    {
      segments[i].copyFrom(((CLieuDeBase) source).segments[i]);
      for (int k=0;k<segments[i].count;k++)
      {
        xCoords[segments[i].start+k]=((CLieuDeBase) source).xCoords[segments[i].start+k];
        yCoords[segments[i].start+k]=((CLieuDeBase) source).yCoords[segments[i].start+k];
      }
    }    
  }

  @Override
  public String getDesignation()
  {
    return getString("designationLieuPoint");
  }

  @Override
  public boolean dependsOn(CElementBase elt)
  {
  	if (lastDependsOnElement==elt) return lastDependsOnResult;
    return cacheDependsOn(super.dependsOn(elt) || ancestorPoint.dependsOn(elt));
  }
  @Override
  public boolean containsElement(CElementBase elt)
  {
  	if (lastContainsElement==elt) return lastContainsResult;
    return cacheContains(super.containsElement(elt)||ancestorPoint.containsElement(elt));
  }
  
  @Override
  public boolean isRelatedTo(CElementBase x)
  {
  	return (x==this) ||  ancestorPoint.isRelatedTo(x);
  }
  
  @Override
  public void drawWithStyle(Graphics2D g2d, Color bg, float taillePolice)
  {
    LineStyle style;
    if (masked)
      style = LineStyle.MASKED;
    else
      style = lineStyle;
    g2d.setStroke(StrokeFactory.createStroke(style,objets));
    g2d.setColor(color);
    int count;
    int start;
    for (int i=0; i<segmentCount;i++)
    {
      count=segments[i].count;
      start=segments[i].start;
      // drawPolyline reads from index 0, so each segment of two or more points is first copied to
      // the front of tmpXs/tmpYs; a lone point is drawn as a single pixel.
      if (count!=1)
      {
        for (int k=0;k<count;k++)
        {
          tmpXs[k]=xs[start+k];
          tmpYs[k]=ys[start+k];
        }
        g2d.drawPolyline(tmpXs,tmpYs,count);
      }
      else
        g2d.fillRect(xs[start], ys[start], 1, 1);
    }
  }

  public boolean isSinglePoint()
  {
    if (pointState==1) return true;
    return false;
  }
  public boolean isStarted()
  {
    if (pointState>=1) return true;
    return false;
    
  }
  @Override
  public void replacePoint(CPointAncetre old,CPointAncetre newAncestor)
  {
    if (ancestorPoint==old) ancestorPoint=newAncestor;
  }
  @Override
  public long getNature()
  {
    return 262144L;
  }
  @Override
  public boolean isPointLike()
  {
    return true;
  }
  @Override
  public BaseDialog createView(MainApp mtg)
  {
    return new LocusDialog(mtg,this);
  }
  @Override
  public String getToolName()
  {
    return getString("chaineOutil59"); 
  }
  @Override
  public double distanceTo(double xPix,double yPix, boolean avecRatio)
  {
    // -1 means no hit; a masked locus also returns -1 whenever avecRatio is set.
    if (!valid) return -1;
    if (avecRatio && masked) return -1;
    return pointDistance(xPix,yPix,avecRatio);
  }
  @Override
  public double pointDistance(double xPix,double yPix, boolean avecRatio)
  {
   
	  Vector2D vx = new Vector2D();
	  if (!valid)
	      return -1.0;
	  int nseg;
	  int i,xd,yd,xf,yf;
	  int maxx,minx,maxy,miny;
	  
	  // Checks each pair of consecutive points of a segment. It first tries the distance to the
	  // pair's first point, then, when the pixel lies in the pair's bounding box and the two
	  // points differ, the distance to their line. It returns the first distance under the
	  // tolerance rather than the smallest, and single-point segments are never tested because
	  // their inner loop is empty.
	  for (nseg=0;nseg<segmentCount;nseg++)
	  {
		 for (i=segments[nseg].start;i<=segments[nseg].start+segments[nseg].count-2;i++)
		 {
			 xd=xs[i];
		     yd=ys[i];
		     xf=xs[i+1];
		     yf=ys[i+1];
		     if (xd>xf) 
		     {
		        minx=xf;
		        maxx=xd;
		     }
		     else
		     {
			    minx=xd;
			    maxx=xf;
		     }
		     if (yd>yf) 
			 {
		        miny=yf;
		        maxy=yd;
			 }
		     else
		     {
			    miny=yd;
			    maxy=yf;
		     }
		     double dist=GraphicsConfig.distance(xPix, yPix, xd, yd);
		     if (dist<objets.tolerance) return dist;
		   		     
		     if ( xPix >= minx && xPix <= maxx && yPix >= miny
		             && yPix <= maxy)
		    {					
		    	       
		        	 vx.x = xf-xd;
		             vx.y = yf-yd;
		             if (vx.x!=0 || vx.y!=0)
		             {
                       dist=GraphicsConfig.distanceToLine(xPix, yPix, xd, yd, vx);             
		            		 
                       if (dist < objets.tolerance)  return dist;
		             } 
		    }
		 }
	  }
	    return -1.0;
  }
  @Override
  public boolean isInside(LatexFormatter fmt)
  {
	    if (!valid) return false;
	    int nseg,i;
	    boolean b=false;
	    // Stops after the first segment with a point inside; the last point of each segment is not
	    // tested, and single-point segments contribute nothing.
	    for (nseg=0;nseg<segmentCount&&!b;nseg++)
	    {
		 for (i=segments[nseg].start;i<=segments[nseg].start+segments[nseg].count-2;i++)
		 {
		   b=b||fmt.contains(xs[i], ys[i]);
		 }
	    }
	    return b;
  }
  @Override
  public boolean isValidIn(CListeObjets liste)
  {
    return liste.contains(ancestorPoint)||ancestorPoint.isValidIn(liste);
  }
  /**
   * Reads the point as an index via readIndex and picks the locus reader by saveCoords; unlike
   * readData it does not allocate xCoords and yCoords.
   */
  public void readLocus(DataReaderStream raf,CListeObjets listCible,boolean saveCoords) throws IOException
  {	  
  	  super.read(raf, listCible);
      ancestorPoint=(CPointAncetre)listCible.getObject(raf.readIndex(), CPointAncetre.class);
	  locus=new PointSequence();
	  if (saveCoords)
	    locus.readStateV2(raf,listCible);
	  else
	    locus.readStateV1(raf,listCible);
	  xs = new int[locus.pointCount+1];
      ys = new int[locus.pointCount+1];
      tmpXs = new int[locus.pointCount+1];
      tmpYs = new int[locus.pointCount+1];
      int nSegments=locus.pointCount/2+2;
      segments=new PointSegment[nSegments];
      for (int i=0;i<nSegments;i++) segments[i]=new PointSegment();
      subList=new CSousListeObjets(); 
  }
  @Override
  public void readData(DataReaderStream raf,CListeObjets listCible) throws IOException
  {	  
	  super.readData(raf, listCible);
	  // Point index first as an int, then the locus state, the same order write uses.
	  ancestorPoint=(CPointAncetre)listCible.getObject(raf.readInt(), CPointAncetre.class);
	  locus=new PointSequence();
	  locus.readStateV3(raf,listCible);
	  xs = new int[locus.pointCount+1];
      ys = new int[locus.pointCount+1];
      xCoords = new double[locus.pointCount+1];
      yCoords = new double[locus.pointCount+1];
      tmpXs = new int[locus.pointCount+1];
      tmpYs = new int[locus.pointCount+1];
      int nSegments=locus.pointCount/2+2;
      segments=new PointSegment[nSegments];
      for (int i=0;i<nSegments;i++) segments[i]=new PointSegment();
      subList=new CSousListeObjets(); 
  }
  @Override
  public void write(DataWriterStream raf,CListeObjets listeSource) throws IOException
  {	  
	 super.write(raf, listeSource);
	 raf.writeInt(listeSource.indexOfElement(ancestorPoint));
	 locus.writeState(raf,listeSource);
  }
  // Points du segment en cours, au format LaTeX
  public String formatPointsLatex(LatexFormatter fmt, boolean doScaling, double latexscale,boolean m)
  {
	  String chaine="";
	  int nombre=segments[currentSegment].count;
	  int first=segments[currentSegment].start;
	  for (int k=0;k<nombre;k++)
	   {
	      chaine=chaine+"("+GraphicsConfig.format(objets.toTikzX(xCoords[first+k],fmt,m), 3)+","+GraphicsConfig.format(objets.toTikzY(yCoords[first+k],fmt,m), 3)+")";
	      if (k<nombre-1) chaine=chaine+"--";
	   }
	  if (locus.closed) chaine=chaine+"--("+GraphicsConfig.format(objets.toTikzX(xCoords[first],fmt,m),3)+","+GraphicsConfig.format(objets.toTikzY(yCoords[first],fmt,m), 3)+")";
      return chaine;
  }
  @Override
  public String toTikz(LatexFormatter fmt, boolean doScaling, double latexscale,boolean m)
  {
    String chaine="";
    int nombre;
    int first;
    double x,y;
    for (int seg=0;seg<segmentCount;seg++)
    {
		 nombre=segments[seg].count;
		 first=segments[seg].start;
		 // Each run of two or more points becomes one \draw path ending in ; or, for a closed
		 // locus, --cycle;. A lone point becomes a circle of length 2 in TikZ units, written only
		 // if it lies inside fmt.
		 if (nombre!=1)
		 {
		     chaine=chaine+"\\draw "+tikzOptions(fmt,latexscale);
		     for (int k=0;k<nombre;k++)
		     {
		         chaine=chaine+"("+GraphicsConfig.format(objets.toTikzX(xCoords[first+k],fmt,m), 3)+","+GraphicsConfig.format(objets.toTikzY(yCoords[first+k],fmt,m), 3)+")";
		        if (k<nombre-1) chaine=chaine+"--";
		        else
		        {
		        	if (locus.closed) chaine=chaine+"--cycle";
		        	chaine=chaine+";"+System.lineSeparator();
		        }
		     }
		 }
		 else
		 {
			 x=xCoords[first];
			 y=yCoords[first];
			 if (fmt.contains(x,y))
				 chaine=chaine+"\\draw ["+tikzColor()+"]("+GraphicsConfig.format(objets.toTikzX(x,fmt,m), 3)+","+GraphicsConfig.format(objets.toTikzY(y,fmt,m), 3)+")circle("
	                +GraphicsConfig.format(objets.toTikzLength(2,fmt,m), 3)+");"+System.lineSeparator();
		  }
    }
    return chaine;
  }
  @Override
  public void resetArrays(boolean doScaling, LatexFormatter fmt)
  {
    // Fresh arrays on each call; sweep stores unrounded coordinates only once this allocation has
    // happened.
    xCoords=new double[locus.pointCount+1];
    yCoords=new double[locus.pointCount+1];
  }
  @Override
  public String nextDefaultName()
  {
    // The counter is static, so all loci share it, and it is incremented before use, so the first
    // default name ends in 1.
    lieuCounter=lieuCounter+1;
    return getString("rlieu")+lieuCounter;
  }
  
  public static int lieuCounter=0;

}
