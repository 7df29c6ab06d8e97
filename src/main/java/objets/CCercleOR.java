/*
 * Models a circle whose center is a point and whose radius comes from an evaluated formula. In
 * compute, the radius is the formula's value times either a stored multiplier, when radiusFixed is
 * set, or the length unit of the object list. The center point and the formula are what
 * dependency, relation, validity and sameness queries consult. Copying finds the center and
 * prototype by their index in the source list and clones the formula into the target list.
 * Persistence writes the center index, then the formula, then the radiusFixed flag.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.CircleDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

public class CCercleOR extends CCercle {
	/**
	 * When true, the radius is the formula value times radiusValue; when false, it is the formula
	 * value times the unit length.
	 */
	public boolean radiusFixed;
	private CPointAncetre centerPoint;
	public CValeurAssocieeAVariable radiusVariable;
	
	/**
	 * Multiplier used only when radiusFixed is true; both constructors start it at 1.0, so by
	 * default the radius equals the formula value.
	 */
	private double radiusValue;

    public CCercleOR() {
    	super();
    	radiusValue = 1.0;
    }

	@Override
	public int getKind() {
		return 2;
	}

	public CCercleOR(CListeObjets pListe,
			CImplementationProto pImpProto, boolean pFixed, Color pCouleur,
			boolean pEpaisseur, LineStyle pStyle,
			CPointAncetre pCentre, CValeurAssocieeAVariable pRadiusVariable, boolean pRadiusFixed) {
		super(pListe, pImpProto, pFixed, pCouleur, pEpaisseur, pStyle);
    	centerPoint = pCentre;
 		radiusVariable = pRadiusVariable;
 		radiusFixed = pRadiusFixed;
    	radiusValue = 1.0;
	}
	  
	@Override
	public CElementBase copyInto(CListeObjets LPourTest, CListeObjets listeCible) {
		// The center and prototype are looked up by position in LPourTest and fetched at the same
		// positions in listeCible, so both lists must hold matching elements in the same order.
		int iCentreCercle = LPourTest.indexOfElement(centerPoint);
		int iProtoCercle = LPourTest.indexOfElement(impProto);
		CValeurAssocieeAVariable newRadiusVariable = radiusVariable.copyValue(LPourTest, listeCible);
		CCercleOR copy = new CCercleOR(listeCible,
				(CImplementationProto) listeCible.getElement(iProtoCercle,
						CImplementationProto.class), hidden, color,
				masked, lineStyle,
				(CPointAncetre) listeCible.getElement(iCentreCercle,
						CPointAncetre.class), newRadiusVariable, radiusFixed);
		// The multiplier is copied by hand because the constructor always resets it to 1.0.
		copy.radiusValue = radiusValue;
		return copy;
	}
	
	 @Override
	 public  String getShortDescription()
	 {
		return getName() + " : " + getString("chinfo195") + " " +centerPoint.getName()+" "+getString("chinfo197") + " " + radiusVariable.getFormula();
	}

	@Override
	public  void collectDependencies(MainApp mainFrame, CListeObjets listeSource)
	{
		// Only the center point is added; elements used by the radius formula are not collected
		// here.
		listeSource.add(centerPoint);
	}
	
	 @Override
	 public void refresh() {
		 super.refresh();
		 // Resets the radius formula after the inherited refresh, so its next evaluate starts from
		 // the reset state.
		 radiusVariable.reset();
	 }
	 
	 @Override
	 public boolean dependsOn(CElementBase pElement) {
		 // A repeated query for the same element returns the stored result without walking the
		 // center and formula again.
		 if (lastDependsOnElement == pElement) 
			 return lastDependsOnResult;
		 // The unit length counts as a dependency because it scales the radius when radiusFixed is
		 // false.
		 return cacheDependsOn(super.dependsOn(pElement) || centerPoint.dependsOn(pElement) 
		 		|| radiusVariable.isDependentOn(pElement) || ((objets.unit != null) && objets.unit.dependsOn(pElement)));
	 }
	
	@Override
	public boolean containsElement(CElementBase pElement) {
		 if (lastContainsElement == pElement) 
			 return lastContainsResult;
		 return cacheContains(super.containsElement(pElement) || centerPoint.containsElement(pElement) 
		 		|| radiusVariable.isInfluencedBy(pElement) || ((objets.unit != null) && objets.unit.containsElement(pElement)));
	}

	 @Override
	 public boolean isRelatedTo(CElementBase pElement) {
	 	if ((pElement == this)
				|| centerPoint.isRelatedTo(pElement)
				|| radiusVariable.calcAffectedBy(pElement)
				|| ((list.unit != null) && list.unit.isRelatedTo(pElement)))
			return true;
		else return false;
	 }

	 @Override
	 public void setRadiusValue(double val) {
		 // Calls made while the radius follows the unit length are ignored, so the multiplier
		 // keeps its old value.
		 if (radiusFixed) {
			 radiusValue = val;
		 }
	 }
	 
	 @Override
	 public void compute(boolean pAvecAnimation, LatexFormatter mo) {
		radiusVariable.evaluate(pAvecAnimation, mo);
		CLongueur lg = list.unit;
		// The unit's validity matters only for a unit-scaled radius; a fixed-multiplier circle
		// stays valid even if the unit is not.
		valid = centerPoint.valid && radiusVariable.isValid();
		if (!radiusFixed) {
			valid = valid && lg.valid;
		}
		if (valid) {
			centerX = centerPoint.x;
			centerY = centerPoint.y;
			if (radiusFixed) {
				// Example: formula value 3 and multiplier 2.5 give radius 7.5.
				radius = radiusVariable.getValue()*radiusValue;
			} else {
				// Example: formula value 3 and unit length 2 give radius 6, and changing the unit
				// rescales the circle.
				radius = radiusVariable.getValue() * objets.unit.getValue();
			}
			// The inherited compute runs only on a valid circle, after the center and radius are
			// set, so it always sees current values.
			super.compute(pAvecAnimation, mo);
		}
	}
	
	 @Override
	 public boolean isSameAs(CElementBase pElement) {
		 // Matches only when the other element is exactly this class, has the very same center
		 // object, and has an equal radius formula; radiusFixed is not compared.
		 if (pElement.getClass() != this.getClass())
			 return false;
		 CCercleOR cer = (CCercleOR) pElement;
		 if (centerPoint != cer.centerPoint ||
				 ! radiusVariable.isSameAs(cer.radiusVariable))
			return false;
		 else return true;
	 }

    @Override
    public void replacePoint(CPointAncetre pc1, CPointAncetre pc2) {
    	if (centerPoint == pc1) centerPoint = pc2;
    }
    
    @Override
    public boolean isFree() {
    	// The circle counts as free only when its hidden flag is false.
    	return !hidden;
    }
    
	@Override
	public BaseDialog createView(MainApp xParent) {
		return new CircleDialog(xParent, this, true);
	}
	
	@Override
	public String getToolName() {
		return getString("chaineOutil57");
	}
	
    @Override
    public boolean isValidIn(CListeObjets pDest) {
    	// The center must already be in pDest or be valid there itself, and every object the
    	// formula uses must be in pDest.
    	if (pDest.contains(centerPoint) || centerPoint.isValidIn(pDest)) {
    		if (radiusVariable.calcDependsOnObjects(pDest)) return true;
    		else return false;
    	}
    	else return false;
    }

    @Override
    public boolean isVariableRadius() {
    	// Reports a unit-scaled radius as variable.
    	return !radiusFixed;
    }
	@Override
	public void read(DataReaderStream pIn, CListeObjets pMapDesTypes) throws IOException {
		super.read(pIn, pMapDesTypes);
		centerPoint = (CPointAncetre) pMapDesTypes.getElement(pIn
				.readIndex(), CPointAncetre.class);
		radiusVariable = new CValeurAssocieeAVariable();
		radiusVariable.read(pIn, pMapDesTypes);
		// This format carries no radiusFixed flag, so circles loaded this way always scale by the
		// unit.
		radiusFixed = false;
    }
    
    @Override
    public void readData(DataReaderStream pIn,
			CListeObjets pMapDesTypes) throws IOException {
				super.readData(pIn, pMapDesTypes);
				centerPoint = (CPointAncetre) pMapDesTypes.getElement(pIn
						.readInt(), CPointAncetre.class);
				radiusVariable = new CValeurAssocieeAVariable();
				radiusVariable.readData(pIn, pMapDesTypes);
				// The flag is read only when kind is at least 2, the value getKind reports for
				// this class; lower kinds default to unit scaling.
				if (kind >= 2)
					radiusFixed = pIn.readBoolean();
				else radiusFixed = false;
    }

    @Override
    public void write(DataWriterStream pOut, CListeObjets pMapDesTypes)
			throws IOException {
		super.write(pOut, pMapDesTypes);
		pOut.writeInt(pMapDesTypes.indexOfElement(centerPoint));
		radiusVariable.write(pOut, pMapDesTypes);
		// Written after the radius value; readData expects this same order.
		pOut.writeBoolean(radiusFixed);
	}

	@Override
	public boolean isDefinedBy(CPointAncetre pPoint) {
		// The center defines the circle directly.
		if (centerPoint == pPoint) return true;
		else {
			if (pPoint.isImage()) {
				CPointImage pi = (CPointImage) pPoint;
				// Transformation type 2 is a rotation
				if (pi.transformation.getTransformType() == 2) {
					CRotation rot = (CRotation) pi.transformation;
					if (pi.antecedent.isOnCircle(this)) {
						// A point is also defining when it is the rotation image of a point on
						// this circle about this circle's own center, since such a rotation keeps
						// the image on the circle.
						if (rot.center == centerPoint)
							return true;
					}
				}
			}
		}
		return false;
	}
}
