/*
 * Text label attached to a point, whose text may embed #Val(...) and #For(...) tags naming dynamic
 * values. evaluateValues scans the text and collects the named values into dynamicValues. compute
 * then expands each tag from that list into displayText, as a formatted number for #Val or as the
 * calculation's formula for #For. evaluateValues must therefore run after the text or the object
 * list changes, and the copy and read paths call it unless the target list is a prototype.
 * Dependency, relation and validity queries combine the inherited checks with those of the
 * collected values. Older texts are converted on load, with short LaTeX-style tags rewritten as
 * $...$ math.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.TextDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.GraphicsConfig;

import app.drawing.FontFactory;
import app.drawing.LatexFormatter;
import app.drawing.Toggle;

import java.awt.Color;
import java.io.IOException;
import java.util.ListIterator;
import java.util.StringTokenizer;

import taldalix.MainApp;

public class CCommentaire extends CAffichageLieAPoint {
	
	/**
	 * Raw text as typed, tags included; displayText holds the expanded form.
	 */
	public String text;
	
	/**
	 * Values named by tags, filled only by evaluateValues; compute searches nothing else.
	 */
	public CListeObjets dynamicValues;

	/**
	 * Shared by all comments, so default names keep numbering across the whole program: the first
	 * call gives the rcom string followed by 1.
	 */
	public static int commentCount = 0;
	
	protected String displayText;

	public CCommentaire() {
		super();
	}
	
	@Override
	public int getKind() {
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
		dynamicValues = new CListeObjets(pListe.document, pListe.unit);
	}
	  
	@Override
	public CElementBase copyInto(CListeObjets LPourTest, CListeObjets listeCible) {
		int iCentreCommentaire = LPourTest.indexOfElement(linkedPoint);
		int iProtoCommentaire = LPourTest.indexOfElement(impProto);
				
		CCommentaire com = new CCommentaire(listeCible,
				(CImplementationProto) listeCible.getElement(iProtoCommentaire,
						CImplementationProto.class), hidden, color, xPos, yPos,
				dx, dy, masked,
				(CPointAncetre) listeCible.getElement(iCentreCommentaire,
						CPointAncetre.class), fontSize, border, fillBg, bgColor,
					text, hAlign, vAlign);
		// The target gets a fresh empty value list, filled from the target list unless that list
		// is a prototype, so prototypes hold no resolved values.
		com.dynamicValues = new CListeObjets(listeCible.document, listeCible.unit);	
		if (listeCible.getClass() != CPrototype.class) 
			com.evaluateValues();
		return (CElementBase) com;
	}

	public void setText(String pText) {
		text = pText;
	}
	
	/**
	 * The int offsets replace the stored text position as is.
	 */
	public void setOffset(int XOff, int YOff) {
		xPos = XOff;
		yPos = YOff;
	}

	@Override
	public String getDisplayText() {
		return displayText;
	}
	
	 @Override
	 public String getDescription() {
		 String mes = getName() + " : " + getString("chinfo47");
		if (linkedPoint!= null)	mes = mes +getString("chinfo200") + " " +linkedPoint.getName();
		if (fillBg) mes += "\n"+ getString("paneAffichage1");
		return mes;
	 }
	 
	 @Override
	 public String getShortDescription() {
		 String mes = getName() + " : " + getString("chinfo47");
		if (linkedPoint!= null)	mes = mes + " " + getString("chinfo200") + " " +linkedPoint.getName();
		return mes;
	 }
	
	@Override
	public String nextDefaultName() {
		commentCount++;
		return getString("rcom") + commentCount;
	}
	
	@Override
	public void collectDependencies(MainApp mainFrame, CListeObjets listeSource) {
		if (linkedPoint != null) {
			listeSource.add(linkedPoint);
		}
	}
	
	/**
	 * Returns the index of whichever tag comes first from startIndex, or -1 if neither occurs. It
	 * switches tag on for #For and off for #Val. Example: in "#For(a) #Val(b)" from 0 it returns 0
	 * with tag on.
	 */
	int findNextTag(int startIndex, Toggle tag) {
		int index1 = text.indexOf("#Val(",startIndex);
		int index2 = text.indexOf("#For(",startIndex);
		if (index1 == -1 && index2 == -1) return -1;
		else if ((index1 <= index2 && index1!= -1) || index2 == -1) {
			tag.setEnabled(false);
			return index1;
		}
		else {
			tag.setEnabled(true);
			return index2;
		}
	}
	
	public void evaluateValues() {
		// tag is set by each findNextTag call to show whether the current tag is #For.
		Toggle tag = new Toggle(true);
		dynamicValues.clear();
		int startIndex = 0;
		int t = text.length();
		if (text.indexOf("#Val(",startIndex) != -1 
				|| text.indexOf("#For(",startIndex) != -1) {
			int index;
			while (((index = findNextTag(startIndex, tag)) != -1) &&
					startIndex < t) {
				// Both tag prefixes are 5 characters long, so the name starts 5 after the tag.
				int indexGauche = index+5;
				int indexDroite = text.indexOf(')',indexGauche);
				// An unclosed tag ends the scan; nothing after it is collected.
				if (indexDroite == -1) break;
				else {
					int indexOldLine = text.indexOf('\n',indexGauche);
    				// A newline before the closing parenthesis means the tag is not closed on its
    				// line, so the scan skips to the next line.
    				if (indexOldLine != -1 && indexOldLine<indexDroite) {
    					startIndex = indexOldLine+1;
    				}
    				else {
						String varName = text.substring(indexGauche, indexDroite);
						// Removes every space, so "#Val( x , 3 )" yields the name x and the
						// argument 3.
						for (;;) {
							int ispace = varName.indexOf(' ',0);
							if (ispace == -1) break;
							varName = varName.substring(0, ispace)+varName.substring(ispace+1);
						}
						StringTokenizer tok = new StringTokenizer(varName, ",",false);
						// An empty tag such as "#Val()" has no tokens and is skipped.
						if (!tok.hasMoreTokens()) startIndex = indexDroite+1;
	                    else {
	                    	String nom = (tok.nextToken());
							// The search covers elements up to this comment's own position; a
							// comment not yet in the list searches the whole list.
							int k = objets.indexOfElement(this);
							if (k == -1) k = objets.size()-1;
							CValeurDynamique varDyn = findValue(299067061575655L, nom, k);
							if (varDyn == null) {
								startIndex = indexDroite+1;
								continue;
							}
							long type = varDyn.getType();
							// #For tags only keep the value types that are displayed through their formula
	    					if ((tag.isEnabled() && 
	    							(type & 0x203c1e00002L) != 0)
	    								||!tag.isEnabled()) {
	    						dynamicValues.add(varDyn);
	    					}
	    					startIndex = indexDroite+1;
	                    }
    				}
    			}
    		}
		}
	}
	
	@Override
	public void compute(boolean pAvecAnimation, LatexFormatter mo) {
		// tag is updated by each findNextTag call; text between tags is copied verbatim into
		// newTextBuffer.
		Toggle tag = new Toggle(true);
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
					// An unclosed tag and everything after it are copied literally; startIndex
					// becomes t+1 so the loop ends and the tail is not appended twice.
					newTextBuffer.append(text.substring(index,t));
					startIndex = t+1;
				}
				else {
					int indexOldLine = text.indexOf('\n',indexGauche);
    				if (indexOldLine != -1 && indexOldLine<indexDroite) {
    					// A tag broken by a newline is copied literally up to and including that
    					// newline.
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
							// Only values gathered by evaluateValues can be found here, so a tag
							// added since the last evaluateValues call stays as literal text.
							int k = dynamicValues.size() - 1;
							CValeurDynamique varDyn = dynamicValues.findValue(
									299067061575655L, nom, k);
							if (varDyn == null) {
								newTextBuffer.append(text.substring(index,indexDroite+1));
								startIndex = indexDroite+1;
								continue;
							}
	                    	// An invalid value, or a #For value whose type fails the mask,
	                    	// produces no text at all, yet the tag is still consumed.
	                    	if (varDyn.valid) {
								if (tag.isEnabled()) {
									long type = varDyn.getType();
	    							if ((type & 0x203c1e00002L) != 0)
	    								newTextBuffer.append(((CCalcul) varDyn).formula);
								}
								else {
									String displayStr = new String("");
		                    		// Arguments after the name: "#Val(x)" gives 2 digits;
		                    		// "#Val(x,+)" gives 2 digits with a "+ " prefix unless
		                    		// negative; "#Val(x,3)" gives 3 digits; "#Val(x,1,+)" gives 1
		                    		// digit with the sign prefix.
		                    		if (tok.hasMoreTokens()) {
		                    			String nextToken = tok.nextToken();
		                    			if (nextToken.equals("+")) {
		                    				displayStr = varDyn.formatValue(2);
		                    				if (!displayStr.startsWith("-")) displayStr = "+ "+displayStr;
		                    			}
		                    			else {
											// A non-numeric second argument other than "+" falls back
											// to the default precision of 2 digits.
											int digits;
											try {
												digits = Integer.parseInt(nextToken);
											}
											catch (NumberFormatException e) {
												digits = 2;
											}
											displayStr = varDyn.formatValue(digits);
											if (tok.hasMoreTokens()) {
		                    					String tokenSuivant = tok.nextToken();
		                    					if (tokenSuivant.equals("+") && !displayStr.startsWith("-"))
		                    						displayStr = "+ "+displayStr;
		                    				}
		                    			}
		                    		}
		                    		else {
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
			// Appends the text after the last tag; this is skipped when an unclosed tag already
			// copied the rest.
			if (startIndex < t) {
				newTextBuffer.append(text.substring(startIndex, t)); 
			}
			displayText = newTextBuffer.toString();
		}
		else {
			// Without tags the text is displayed unchanged.
			displayText = text;
        }
		super.compute(pAvecAnimation,mo);
	}

	public void updatePlain(boolean pAvecAnimation, LatexFormatter mo) {
		// The text is shown as written, its dynamic values left unevaluated.
		displayText = text;
		super.compute(pAvecAnimation,mo);
	}

	/**
	 * Renames references to a variable inside #Val and #For tags. Returns true whenever the text
	 * changed, including when only spaces were removed.
	 */
	public boolean replaceVariableName(String oldVarName, String newVarName) {
		boolean result = false;
		String chaineTest = text;
		StringBuffer strBuffer = new StringBuffer(text);
		int index;
		// Deleting the space and rescanning from 0 removes every leading space inside the tags, so
		// later patterns can match the name right after the parenthesis.
		while ((index = strBuffer.indexOf("#Val( ", 0)) != -1)     
		     strBuffer.deleteCharAt(index + 5);
		while ((index = strBuffer.indexOf("#For( ", 0)) != -1)
		     strBuffer.deleteCharAt(index + 5);
		text = strBuffer.toString();
		
		// Only the forms closed by ")", a space or a comma are rewritten, so a longer name that
		// merely starts with oldVarName is left alone.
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
		 if (lastDependsOnElement == pElement) 
			 return lastDependsOnResult;
		 // The collected dynamic values count as dependencies, so a comment depends on whatever
		 // its tags show.
		 return cacheDependsOn(super.dependsOn(pElement) ||
				dynamicValues.anyDependsOn(pElement));
	 	}

	 @Override
	 public boolean containsElement(CElementBase pElement) {
			 if (lastContainsElement == pElement) 
				 return lastContainsResult;
			 return cacheContains(super.containsElement(pElement)
						|| dynamicValues.anyContains(pElement));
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
	public long getNature() {
    	return 33554432L;
    }

     @Override
     public boolean isFree() {
     	return true;
     }
     
 	@Override
 	public BaseDialog createView(MainApp xParent) {
 		return new TextDialog(xParent, this, true, this);
 	}
 	
	@Override
	public String getToolName() {
		return getString("chaineOutil55");
	}
 	
     @Override
     public boolean isValidIn(CListeObjets pDest) {
     	// Valid in pDest only if the inherited check passes and every collected value is valid
     	// there too.
     	if (super.isValidIn(pDest) && dynamicValues.allValidIn(pDest)) 
     		return true;
     	else return false;
     }
     
     // A fixed or locked comment first looks back through the fixed or locked elements just before startIndex
     public final CValeurDynamique findValue(long type, String name, int startIndex) {
    		CElementBase e;
    		// The backward pass stops at the first element that is neither hidden nor locked and
    		// returns the latest match in that run.
    		if (hidden || isLocked()) {
    			for (int s = startIndex; s >= 0; s--) {
    				e = objets.get(s);
    				if (!e.hidden && !e.isLocked()) {
    					break;
    				}
    				if ((e.getType() & type) != 0) {
    					if (((CValeurDynamique) e).getName().equals(name))
    						return (CValeurDynamique) e;
    				}
    			}
    		}
    		// The forward pass runs from index 0 through startIndex, skips locked elements and
    		// returns the earliest match. When startIndex is -1, as with an empty list, neither
    		// pass runs and null is returned.
    		int k = 0;
    		final ListIterator it = objets.listIterator();
    		while (k <= startIndex) {
    			e = (CElementBase) it.next();
    			if (!e.isLocked() && (e.getType() & type) != 0) {
    				if (((CValeurDynamique) e).getName().equals(name))
    					return (CValeurDynamique) e;
    			}
    			k++;
    		}
    		return null;
    	
    }
     
	
    @Override
    public void read(DataReaderStream pIn, CListeObjets pMapDesTypes) throws IOException  {
			super.read(pIn,pMapDesTypes);
			// Legacy text is converted first; the vertical position is then shifted by an offset
			// derived from that converted text.
			text = GraphicsConfig.convertLegacyText(pIn.readString());
			yPos += (double) GraphicsConfig.textOffset(text);
			convertTags();
			dynamicValues = new CListeObjets(pMapDesTypes.document, pMapDesTypes.unit);
			// Evaluation is skipped when loading into a prototype, whose values are not resolved.
			if (pMapDesTypes.getClass() != CPrototype.class) 
				evaluateValues();
	}
	
	@Override
	public void readData(DataReaderStream pIn, CListeObjets pMapDesTypes) throws IOException  {
			super.readData(pIn,pMapDesTypes);
			text = pIn.readUTF();
			// Short tags are converted only for data with kind below 2, the value getKind reports
			// for this class.
			if (kind < 2)
				convertTags();
			dynamicValues = new CListeObjets(pMapDesTypes.document, pMapDesTypes.unit);
			if (objets.getClass() != CPrototype.class) 
				evaluateValues();
	}


/**
 * Same as readData, except the short tags are never converted.
 */
public void loadTextOnly(DataReaderStream pIn, CListeObjets pMapDesTypes) throws IOException  {
	super.readData(pIn,pMapDesTypes);
	text = pIn.readUTF();
	dynamicValues = new CListeObjets(pMapDesTypes.document, pMapDesTypes.unit);
	if (objets.getClass() != CPrototype.class) 
		evaluateValues();
}
	
@Override
public void write(DataWriterStream pOut, CListeObjets pMapDesTypes) throws IOException  {
		super.write(pOut,pMapDesTypes);
		// Only the raw text is written, with its tags; the value list is rebuilt from it on load.
		pOut.writeUTF(text);
}


     /**
      * Commande LaTeX de taille de police pour l'export : size points, à l'échelle de la figure
      */
     protected String fontSpec(LatexFormatter f, int size, double figureScale, boolean fixedScale) {
     	// Example: size 10 with figureScale 1 and a fixed scale gives 10 points with 12 points of
     	// line spacing; otherwise the list's scale also multiplies the size.
     	double pt = size * figureScale * (fixedScale ? 1 : objets.scale);
     	return "\\fontsize{" + GraphicsConfig.format(pt, 1) + "}{" + GraphicsConfig.format(1.2 * pt, 1) + "}\\selectfont";
     }

     @Override
     public String getDesignation() {
     	return getString("designationComentaire");
     }
	
    private void convertTags() {
    	// Conversions are applied in this order. An exception stops the remaining ones, while
    	// those already done stay in text because each convertTag stores its own result.
    	try {
    		convertTag("#V(","\\overrightarrow");
    		convertTag("#A(","\\overline");
    		convertTag("#R(","\\sqrt");
    		convertTag("#H(","^");
    		convertTag("#L(","_");
    	}
    	catch (Exception e) {}
    	
    }
    
    private void convertTag(String oldCode, String newCode) {
    	StringBuffer strBuffer = new StringBuffer(text);
		int indexTag = 0;  
		int TagL = oldCode.length();
		// Example: "#V(AB)" becomes "$\overrightarrow{AB}$". The search resumes at the same index,
		// so a tag nested inside the argument is converted on a later pass, since the inserted
		// text starts with "$".
		while ((indexTag = strBuffer.indexOf(oldCode, indexTag)) != -1) {
    	    int indexGauche = indexTag + TagL;
    	    int indexDroite = 
    	    	FontFactory.findClosingParen(strBuffer.toString(), indexGauche);
    	    if (indexDroite != -1) {
    	    	String nom = strBuffer.substring(indexGauche, indexDroite);
    	    	strBuffer.delete(indexTag, indexDroite+1);
    	    	indexGauche -= TagL;
    	    	strBuffer.insert(indexGauche, "$"+newCode+"{"+nom+"}$");
    	    }
    	    else {
    	    	// A tag with no closing parenthesis is left as is, and the search moves past it.
    	    	indexTag += TagL;
    	    }
    	}
    	text = strBuffer.toString();
	}
	
}
