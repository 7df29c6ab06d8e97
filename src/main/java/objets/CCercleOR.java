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

/**
 * Circle given by a center point and a radius value taken from a variable; the radius is either
 * scaled by the list's length unit or by a stored factor when radiusFixed is set.
 */
public class CCercleOR extends CCercle {
	public boolean radiusFixed;
	private CPointAncetre centerPoint;
	public CValeurAssocieeAVariable radiusVariable;
	
	/**
	 * Multiplier used instead of the unit length when radiusFixed is true; starts at 1.0 so a
	 * fixed radius equals the raw variable value until setRadiusValue changes it.
	 */
	private double radiusValue;

    public CCercleOR() {
    	super();
    	radiusValue = 1.0;
    }

	@Override
	public int getType() {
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
	public CElementBase copyFor(CListeObjets LPourTest, CListeObjets listeCible) {
		int iCentreCercle = LPourTest.indexOfElement(centerPoint);
		int iProtoCercle = LPourTest.indexOfElement(proto);
		CValeurAssocieeAVariable newRadiusVariable = radiusVariable.copyValue(LPourTest, listeCible);
		return new CCercleOR(listeCible,
				(CImplementationProto) listeCible.getTyped(iProtoCercle,
						CImplementationProto.class), fixed, color,
				lineFlag, lineStyle,
				(CPointAncetre) listeCible.getTyped(iCentreCercle,
						CPointAncetre.class), newRadiusVariable, radiusFixed);
	}
	
	 @Override
	 public  String getInfo()
	 {
		return getName() + " : " + getMessage("chinfo195") + " " +centerPoint.getName()+" "+getMessage("chinfo197") + " " + radiusVariable.getValueText();
	}

	@Override
	public  void collectDependencies(MainApp mainFrame, CListeObjets listeSource)
	{
		listeSource.appendElement(centerPoint);
	}
	
	 @Override
	 public void refresh() {
		 super.refresh();
		 radiusVariable.refreshValue();
	 }
	 
	 @Override
	 public boolean dependsOn(CElementBase pElement) {
		 // Cached answer for the last element asked about; any change to the dependency graph must
		 // go through the cache update to stay consistent.
		 if (cachedDepend == pElement) 
			 return cachedDependValue;
		 // The unit length is part of the check even when radiusFixed, because the radius can
		 // switch back to unit-scaled.
		 return updateDependCache(super.dependsOn(pElement) || centerPoint.dependsOn(pElement) 
		 		|| radiusVariable.valueDependsOn(pElement) || list.unit.dependsOn(pElement));
	 }
	
	@Override
	public boolean isDependedOn(CElementBase pElement) {
		 if (cachedRelated == pElement) 
			 return cachedRelatedValue;
		 return updateRelatedCache(super.isDependedOn(pElement) || centerPoint.isDependedOn(pElement) 
		 		|| radiusVariable.valueIsDependedOn(pElement) || list.unit.isDependedOn(pElement));
	}

	 @Override
	 public boolean isRelatedTo(CElementBase pElement) {
	 	if ((pElement == this)
				|| centerPoint.isRelatedTo(pElement)
				|| radiusVariable.valueIsRelatedTo(pElement)
				|| list.unit.isRelatedTo(pElement))
			return true;
		else return false;
	 }

	 @Override
	 public void setRadiusValue(double val) {
		 if (radiusFixed) {
			 radiusValue = val;
		 }
	 }
	 
	 @Override
	 public void updateState(boolean pAvecAnimation, LatexFormatter mo) {
		radiusVariable.updateValue(pAvecAnimation, mo);
		CLongueur lg = list.unit;
		// Validity is recomputed on every update, so the radius variable must be updated first.
		valid = centerPoint.valid && radiusVariable.isValueValid();
		// Only a unit-scaled radius needs a valid unit length; a fixed radius ignores the unit.
		if (!radiusFixed) {
			valid = valid && lg.valid;
		}
		if (valid) {
			centerX = centerPoint.pointX;
			centerY = centerPoint.pointY;
			// Example: variable value 3 and radiusValue 2 give radius 6; without radiusFixed and
			// unit length 50 the radius is 150.
			if (radiusFixed) {
				radius = radiusVariable.currentValue()*radiusValue;
			} else {
				radius = radiusVariable.currentValue() * list.unit.lengthValue();
			}
			// The base update only runs with a valid circle, so its drawing data keeps the last
			// valid values otherwise.
			super.updateState(pAvecAnimation, mo);
		}
	}
	
	 @Override
	 public boolean isSameShape(CElementBase pElement) {
		 // Exact class match, so subclasses never count as the same shape.
		 if (pElement.getClass() != this.getClass())
			 return false;
		 CCercleOR cer = (CCercleOR) pElement;
		 if (centerPoint != cer.centerPoint ||
				 ! radiusVariable.sameValue(cer.radiusVariable))
			return false;
		 else return true;
	 }

    @Override
    public void replaceCenterPoint(CPointAncetre pc1, CPointAncetre pc2) {
    	if (centerPoint == pc1) centerPoint = pc2;
    }
    
    @Override
    public boolean isFree() {
    	return !fixed;
    }
    
	@Override
	public BaseDialog createRenderer(MainApp xParent) {
		return new CircleDialog(xParent, this, true);
	}
	
	@Override
	public String getToolName() {
		return getMessage("chaineOutil57");
	}
	
    @Override
    public boolean isValidIn(CListeObjets pDest) {
    	// The center may either already sit in pDest or be reconstructible there.
    	if (pDest.contains(centerPoint) || centerPoint.isValidIn(pDest)) {
    		if (radiusVariable.isValueValidIn(pDest)) return true;
    		else return false;
    	}
    	else return false;
    }

    @Override
    public boolean isVariableRadius() {
    	return !radiusFixed;
    }
	@Override
	public void loadFields(DataReaderStream pIn, CListeObjets pMapDesTypes) throws IOException {
		super.loadFields(pIn, pMapDesTypes);
		centerPoint = (CPointAncetre) pMapDesTypes.getTyped(pIn
				.readLegacyInt(), CPointAncetre.class);
		radiusVariable = new CValeurAssocieeAVariable();
		radiusVariable.loadValueFields(pIn, pMapDesTypes);
		// This format stores no radiusFixed flag, so loaded circles always use the unit-scaled
		// radius.
		radiusFixed = false;
    }
    
    @Override
    public void loadLegacyFields(DataReaderStream pIn,
			CListeObjets pMapDesTypes) throws IOException {
				super.loadLegacyFields(pIn, pMapDesTypes);
				centerPoint = (CPointAncetre) pMapDesTypes.getTyped(pIn
						.readInt(), CPointAncetre.class);
				radiusVariable = new CValeurAssocieeAVariable();
				radiusVariable.loadLegacyValueFields(pIn, pMapDesTypes);
				// The radiusFixed flag exists only from file version 2 on.
				if (fileVersion >= 2)
					radiusFixed = pIn.readBoolean();
				else radiusFixed = false;
    }

    @Override
    public void saveFields(DataWriterStream pOut, CListeObjets pMapDesTypes)
			throws IOException {
		super.saveFields(pOut, pMapDesTypes);
		pOut.writeInt(pMapDesTypes.indexOfElement(centerPoint));
		radiusVariable.saveValueFields(pOut, pMapDesTypes);
		// Written after the radius value; the legacy reader expects this same order.
		pOut.writeBoolean(radiusFixed);
	}

	@Override
	public boolean isDefinedBy(CPointAncetre pPoint) {
		if (centerPoint == pPoint) return true;
		else {
			// A point that is the image of something on this circle by a rotation around its
			// center also lies on this circle.
			if (pPoint.isImage()) {
				CPointImage pi = (CPointImage) pPoint;
				// Transformation type 2 is a rotation
				if (pi.transformation.getTransformType() == 2) {
					CRotation rot = (CRotation) pi.transformation;
					if (pi.antecedent.refersTo(this)) {
						if (rot.center == centerPoint)
							return true;
					}
				}
			}
		}
		return false;
	}
}
