package objets;

import app.dialog.BaseDialog;
import app.dialog.TextDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import tools.NumberFormatter;

import app.drawing.FontFactory;
import app.drawing.LatexFormatter;
import app.drawing.Toggle;

import java.awt.Color;
import java.io.IOException;
import java.util.ListIterator;
import java.util.StringTokenizer;

import taldalix.MainApp;

/**
 * Text display whose #Val(name,...) and #For(name) tags are replaced by the current value or
 * formula of a named dynamic value when updated.
 */
public class CCommentaire extends CAffichageLieAPoint {
	
	public String text;
	
	public CListeObjets dynamicValues;

	/**
	 * Shared across all comments; it only grows, so default names stay distinct within a session.
	 */
	public static int commentCount = 0;
	
	protected String displayText;

	public CCommentaire() {
		super();
	}
	
	@Override
	public int getType() {
		return 2;
	}

	public CCommentaire(CListeObjets pListe, CImplementationProto pImpProto,
			boolean pFixed, Color pCouleur,double x, double y,
			double pRapx,  double pRapy, boolean pRapEstDansRepere, 
			CPointAncetre pCentreRepere, int pTypeRepere,
			int pPositionCodage, boolean pModeAffichage, Color pColorText,
			String pText, int pTaille, int pStyle) {
		super(pListe, pImpProto, pFixed, pCouleur, x, y, pRapx, pRapy, pRapEstDansRepere, 
		        pCentreRepere, pTypeRepere, pPositionCodage, pModeAffichage,
				pColorText, pTaille, pStyle);
		text = pText;
		dynamicValues = new CListeObjets(pListe.context, pListe.unit);
	}
	  
	@Override
	public CElementBase copyFor(CListeObjets LPourTest, CListeObjets listeCible) {
		int iCentreCommentaire = LPourTest.indexOfElement(linkedPoint);
		int iProtoCommentaire = LPourTest.indexOfElement(proto);
				
		CCommentaire com = new CCommentaire(listeCible,
				(CImplementationProto) listeCible.getTyped(iProtoCommentaire,
						CImplementationProto.class), fixed, color, xPos, yPos,
				xRatio, yRatio, lineFlag,
				(CPointAncetre) listeCible.getTyped(iCentreCommentaire,
						CPointAncetre.class), frameType, codingPosition, displayMode, textColor,
					text, textSize, textStyle);
		// Values are resolved again in the target list; inside a prototype they are left empty.
		com.dynamicValues = new CListeObjets(listeCible.context, listeCible.unit);	
		if (listeCible.getClass() != CPrototype.class) 
			com.evaluateValues();
		return (CElementBase) com;
	}

	public void setText(String pText) {
		text = pText;
	}
	
	public void setOffset(int XOff, int YOff) {
		xPos = XOff;
		yPos = YOff;
	}

	@Override
	public String getDisplayText() {
		return displayText;
	}
	
	 @Override
	 public String getDetailedInfo() {
		 String mes = getName() + " : " + getMessage("chinfo47");
		if (linkedPoint!= null)	mes = mes +getMessage("chinfo200") + " " +linkedPoint.getName();
		if (displayMode) mes += "\n"+ getMessage("paneAffichage1");
		return mes;
	 }
	 
	 @Override
	 public String getInfo() {
		 String mes = getName() + " : " + getMessage("chinfo47");
		if (linkedPoint!= null)	mes = mes + " " + getMessage("chinfo200") + " " +linkedPoint.getName();
		return mes;
	 }
	
	@Override
	public String getDefaultName() {
		commentCount++;
		return getMessage("rcom") + commentCount;
	}
	
	@Override
	public void collectDependencies(MainApp mainFrame, CListeObjets listeSource) {
		if (linkedPoint != null) {
			listeSource.appendElement(linkedPoint);
		}
	}
	
	/**
	 * Returns the earlier of the next #Val( and #For( tags from startIndex, or -1, and records in
	 * tag which kind it found; on equal positions #Val wins.
	 */
	int findNextTag(int startIndex, TagState tag) {
		int index1 = text.indexOf("#Val(",startIndex);
		int index2 = text.indexOf("#For(",startIndex);
		if (index1 == -1 && index2 == -1) return -1;
		else if ((index1 <= index2 && index1!= -1) || index2 == -1) {
			tag.setFormula(false);
			return index1;
		}
		else {
			tag.setFormula(true);
			return index2;
		}
	}
	
	/**
	 * Rebuilds dynamicValues from the tags in text; updateState looks names up only in this list,
	 * so it must run whenever text or the list contents change.
	 */
	public void evaluateValues() {
		TagState tag = new TagState(true);
		dynamicValues.clearElements();
		int startIndex = 0;
		int t = text.length();
		if (text.indexOf("#Val(",startIndex) != -1 
				|| text.indexOf("#For(",startIndex) != -1) {
			int index;
			while (((index = findNextTag(startIndex, tag)) != -1) &&
					startIndex < t) {
				// Both tag prefixes are five characters long, so the name starts at index+5.
				int indexGauche = index+5;
				int indexDroite = text.indexOf(')',indexGauche);
				// An unclosed tag stops scanning; later tags are ignored.
				if (indexDroite == -1) break;
				else {
					int indexOldLine = text.indexOf('\n',indexGauche);
    				// A line break before the closing parenthesis means the tag is not on one
    				// line, so scanning resumes on the next line.
    				if (indexOldLine != -1 && indexOldLine<indexDroite) {
    					startIndex = indexOldLine+1;
    				}
    				else {
						String varName = text.substring(indexGauche, indexDroite);
						// All spaces are removed, so "#Val( a , 2 )" gives "a,2".
						for (;;) {
							int ispace = varName.indexOf(' ',0);
							if (ispace == -1) break;
							varName = varName.substring(0, ispace)+varName.substring(ispace+1);
						}
						StringTokenizer tok = new StringTokenizer(varName, ",",false);
						if (!tok.hasMoreTokens()) startIndex = indexDroite+1;
	                    else {
	                    	String nom = (tok.nextToken());
							int k = list.indexOfElement(this);
							// A comment not yet in its list searches up to the last element.
							if (k == -1) k = list.size()-1;
							CValeurDynamique varDyn = findValue(299067061575655L, nom, k);
							if (varDyn == null) {
								startIndex = indexDroite+1;
								continue;
							}
							long type = varDyn.getValueType();
							// #For tags only keep the value types that are displayed through their formula
	    					if ((tag.isFormula() && 
	    							(type & 0x203c1e00002L) != 0)
	    								||!tag.isFormula()) {
	    						dynamicValues.appendElement(varDyn);
	    					}
	    					startIndex = indexDroite+1;
	                    }
    				}
    			}
    		}
		}
	}
	
	@Override
	public void updateState(boolean pAvecAnimation, LatexFormatter mo) {
		// Builds displayText by copying the text between tags verbatim and replacing each
		// resolvable tag; unresolved or malformed tags are kept as written.
		TagState tag = new TagState(true);
		int startIndex = 0;
		int t = text.length();
		int tempL = t+128;
		StringBuffer newTextBuffer = new StringBuffer(tempL);
		if (text.indexOf("#Val(",startIndex) != -1 
				|| text.indexOf("#For(",startIndex) != -1) {
    		int index;
			while (((index = findNextTag(startIndex, tag)) != -1) &&
					startIndex < t) {
				newTextBuffer.append(text.substring(startIndex,index)); 
				int indexGauche = index+5;
				int indexDroite = text.indexOf(")",indexGauche);
				if (indexDroite == -1) {
					// No closing parenthesis: the rest of the text is copied as is and the loop
					// ends because startIndex passes t.
					newTextBuffer.append(text.substring(index,t));
					startIndex = t+1;
				}
				else {
					int indexOldLine = text.indexOf('\n',indexGauche);
    				if (indexOldLine != -1 && indexOldLine<indexDroite) {
    					newTextBuffer.append(text.substring(index,indexOldLine+1));
    					startIndex = indexOldLine+1;
    				}
    				else {
						String varName = text.substring(indexGauche, indexDroite);
						for (;;) {
							int ispace = varName.indexOf(' ',0);
							if (ispace == -1) break;
							varName = varName.substring(0, ispace)+varName.substring(ispace+1);
						}
						StringTokenizer tok = new StringTokenizer(varName, ",",false);
						if (!tok.hasMoreTokens()) {
							newTextBuffer.append(text.substring(index,indexDroite+1));
							startIndex = indexDroite+1;
						}
	                    else {
	                    	String nom = tok.nextToken();
							// Searches the whole dynamicValues list built by evaluateValues, not
							// the object list.
							int k = dynamicValues.size() - 1;
							CValeurDynamique varDyn = dynamicValues.findDynamicValue(
									299067061575655L, nom, k);
							if (varDyn == null) {
								newTextBuffer.append(text.substring(index,indexDroite+1));
								startIndex = indexDroite+1;
								continue;
							}
	                    	// An invalid value makes the tag vanish from the displayed text.
	                    	if (varDyn.valid) {
								if (tag.isFormula()) {
									long type = varDyn.getValueType();
	    							if ((type & 0x203c1e00002L) != 0)
	    								newTextBuffer.append(((CCalcul) varDyn).formula);
								}
								else {
									// Optional arguments after the name: a digit count and/or "+".
									// Example: "#Val(a,3,+)" with a = 1.5 shows the value with 3
									// digits prefixed by "+ "; negative values keep their own
									// sign.
									String displayStr = new String("");
		                    		if (tok.hasMoreTokens()) {
		                    			String nextToken = tok.nextToken();
		                    			if (nextToken.equals("+")) {
		                    				displayStr = varDyn.formatValue(2);
		                    				if (!displayStr.startsWith("-")) displayStr = "+ "+displayStr;
		                    			}
		                    			else {
											// A non-numeric second argument other than "+" throws
											// NumberFormatException.
											int digits = (new Integer(nextToken)).intValue();
											displayStr = varDyn.formatValue(digits);
											if (tok.hasMoreTokens()) {
		                    					String tokenSuivant = tok.nextToken();
		                    					if (tokenSuivant.equals("+") && !displayStr.startsWith("-"))
		                    						displayStr = "+ "+displayStr;
		                    				}
		                    			}
		                    		}
		                    		else {
										// Default precision is 2 digits.
										displayStr = varDyn.formatValue(2);
		                    		}
								
									newTextBuffer.append(displayStr);
								}
	                    	}
	                        startIndex = indexDroite+1;
	                    }
					}
				}				 
			}
			// Copies the tail after the last tag.
			if (startIndex < t) {
				newTextBuffer.append(text.substring(startIndex, t)); 
			}
			displayText = newTextBuffer.toString();
		}
		else {
			displayText = text;
        }
		super.updateState(pAvecAnimation,mo);
	}

	public void updatePlain(boolean pAvecAnimation, LatexFormatter mo) {
		super.updateState(pAvecAnimation,mo);
	}

	/**
	 * Renames oldVarName inside tags when followed by ")", a space or ","; returns true only if
	 * text changed. Names that merely start with oldVarName and continue with another character
	 * are not touched.
	 */
	public boolean replaceVariableName(String oldVarName, String newVarName) {
		boolean result = false;
		String chaineTest = text;
		StringBuffer strBuffer = new StringBuffer(text);
		int index;
		while ((index = strBuffer.indexOf("#Val( ", 0)) != -1)     
		     strBuffer.deleteCharAt(index + 5);
		while ((index = strBuffer.indexOf("#For( ", 0)) != -1)
		     strBuffer.deleteCharAt(index + 5);
		
		String Odlabel = "#Val(" + oldVarName + ")";
		String Ndlabel = "#Val(" + newVarName + ")";
		text = text.replace( Odlabel, Ndlabel); 
		Odlabel = "#Val(" + oldVarName + " ";
	    Ndlabel = "#Val(" + newVarName + " ";
	    text = text.replace(Odlabel, Ndlabel);
	    Odlabel = "#Val(" + oldVarName + ",";
	    Ndlabel = "#Val(" + newVarName + ",";
	    text = text.replace(Odlabel, Ndlabel);
		Odlabel = "#For(" + oldVarName + ")";
	    Ndlabel = "#For(" + newVarName + ")";
	    text = text.replace(Odlabel, Ndlabel);
	    Odlabel = "#For(" + oldVarName + " ";
	    Ndlabel = "#For(" + newVarName + " ";
	    text = text.replace( Odlabel, Ndlabel);
	    if (!chaineTest.equals(text)) 
     	   result = true;
	    return result;
	}

	
	 @Override
	 public boolean dependsOn(CElementBase pElement) {
		 if (cachedDepend == pElement) 
			 return cachedDependValue;
		 return updateDependCache(super.dependsOn(pElement) ||
				dynamicValues.anyDependsOn(pElement));
	 	}

	 @Override
	 public boolean isDependedOn(CElementBase pElement) {
			 if (cachedRelated == pElement) 
				 return cachedRelatedValue;
			 return updateRelatedCache(super.isDependedOn(pElement)
						|| dynamicValues.anyIsDependedOn(pElement));
      	}
	    
	 @Override
	 public boolean isRelatedTo(CElementBase pElement) {
		 if (pElement == this)
	 			return true;
	 	if (super.isRelatedTo(pElement) || dynamicValues.anyIsRelatedTo(pElement)) 
	 		return true;
	 	else
	 		return false;
	 }

	@Override
	public long getTypeCode() {
    	// Type code used by isOfType-style bit tests.
    	return 33554432L;
    }

     @Override
     public boolean isFree() {
     	return true;
     }
     
 	@Override
 	public BaseDialog createRenderer(MainApp xParent) {
 		return new TextDialog(xParent, this, true, this);
 	}
 	
	@Override
	public String getToolName() {
		return getMessage("chaineOutil55");
	}
 	
     @Override
     public boolean isValidIn(CListeObjets pDest) {
     	if (super.isValidIn(pDest) && dynamicValues.allValidIn(pDest)) 
     		return true;
     	else return false;
     }
     
     // A fixed or locked comment first looks back through the fixed or locked elements just before startIndex
     public final CValeurDynamique findValue(long type, String name, int startIndex) {
    		CElementBase e;
    		if (fixed || isLocked()) {
    			for (int s = startIndex; s >= 0; s--) {
    				e = list.get(s);
    				if (!e.fixed && !e.isLocked()) {
    					break;
    				}
    				if (e.isOfType(type)) {
    					if (((CValeurDynamique) e).getName().equals(name))
    						return (CValeurDynamique) e;
    				}
    			}
    		}
    		// Then scans forward from the start of the list up to startIndex inclusive, skipping
    		// locked elements; the first name match wins. startIndex must be less than the list
    		// size.
    		int k = 0;
    		final ListIterator it = list.listIterator();
    		while (k <= startIndex) {
    			e = (CElementBase) it.next();
    			if (!e.isLocked() && e.isOfType(type)) {
    				if (((CValeurDynamique) e).getName().equals(name))
    					return (CValeurDynamique) e;
    			}
    			k++;
    		}
    		return null;
    	
    }
     
	
    @Override
    public void loadFields(DataReaderStream pIn, CListeObjets pMapDesTypes) throws IOException  {
			super.loadFields(pIn,pMapDesTypes);
			text = NumberFormatter.convertLegacyText(pIn.readLegacyString());
			// Shifts the position by an offset derived from the converted text.
			yPos += (double) NumberFormatter.legacyOffset(text);
			// Old tag codes are rewritten to LaTeX before the values are evaluated.
			convertTags();
			dynamicValues = new CListeObjets(pMapDesTypes.context, pMapDesTypes.unit);
			if (pMapDesTypes.getClass() != CPrototype.class) 
				evaluateValues();
	}
	
	@Override
	public void loadLegacyFields(DataReaderStream pIn, CListeObjets pMapDesTypes) throws IOException  {
			super.loadLegacyFields(pIn,pMapDesTypes);
			text = pIn.readUTF();
			// Files from version 2 on already store LaTeX, so only older text is converted.
			if (fileVersion < 2)
				convertTags();
			dynamicValues = new CListeObjets(pMapDesTypes.context, pMapDesTypes.unit);
			if (list.getClass() != CPrototype.class) 
				evaluateValues();
	}


public void loadTextOnly(DataReaderStream pIn, CListeObjets pMapDesTypes) throws IOException  {
	super.loadLegacyFields(pIn,pMapDesTypes);
	text = pIn.readUTF();
	dynamicValues = new CListeObjets(pMapDesTypes.context, pMapDesTypes.unit);
	if (list.getClass() != CPrototype.class) 
		evaluateValues();
}
	
@Override
public void saveFields(DataWriterStream pOut, CListeObjets pMapDesTypes) throws IOException  {
		super.saveFields(pOut,pMapDesTypes);
		pOut.writeUTF(text);
}


     @Override
     public String getDesignation() {
     	return getMessage("designationComentaire");
     }
	
    private void convertTags() {
    	// Any failure during conversion is swallowed, leaving text with whatever conversions
    	// completed.
    	try {
    		convertTag("#V(","\\overrightarrow");
    		convertTag("#A(","\\overline");
    		convertTag("#R(","\\sqrt");
    		convertTag("#H(","^");
    		convertTag("#L(","_");
    	}
    	catch (Exception e) {}
    	
    }
    
    /**
     * Rewrites each oldCode(...) as $newCode{...}$, using the matching closing bracket; an
     * unmatched tag is skipped and left unchanged. Example: "#R(2)" becomes "$\sqrt{2}$".
     */
    private void convertTag(String oldCode, String newCode) {
    	StringBuffer strBuffer = new StringBuffer(text);
		int indexTag = 0;  
		int TagL = oldCode.length();
		while ((indexTag = strBuffer.indexOf(oldCode, indexTag)) != -1) {
    	    int indexGauche = indexTag + TagL;
    	    int indexDroite = 
    	    	FontFactory.findClosing(strBuffer.toString(), indexGauche);
    	    if (indexDroite != -1) {
    	    	String nom = strBuffer.substring(indexGauche, indexDroite);
    	    	strBuffer.delete(indexTag, indexDroite+1);
    	    	indexGauche -= TagL;
    	    	strBuffer.insert(indexGauche, "$"+newCode+"{"+nom+"}$");
    	    }
    	    else {
    	    	indexTag += TagL;
    	    }
    	}
    	text = strBuffer.toString();
	}
	
}
