/*
 * A formula node standing for a dynamic value of the figure. Real evaluation, complex evaluation
 * and the computability test are all passed to that value. The dependency queries answer true for
 * the value itself or for whatever it reports. Saving writes only the value's index in the list,
 * so reading needs the value already present at that index.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.DoubleResult;

import java.io.IOException;

/**
 * Node giving the current value of a value element of the figure, written by its name.
 */
public class CResultatValeur extends CCalculBase {
	public CValeurDynamique dynamicValue;

	public CResultatValeur() {
	}

	public CResultatValeur(CListeObjets pList, CValeurDynamique pSource) {
		super(pList);
		dynamicValue = pSource;
	}

	@Override
	protected long getType() {
		return VALUE_TYPE;
	}

	@Override
	public double evaluate(boolean pFlag) {
		return dynamicValue.getValue();
	}

	@Override
	public void evaluateComplex(boolean pFlag, DoubleResult pOut) {
		dynamicValue.getComplexValue(pOut);
	}

	@Override
	public boolean canCompute(boolean pFlag) {
		// The node is computable exactly when the value's last computation succeeded; evaluate
		// itself does no check.
		return dynamicValue.valid;
	}

	@Override
	public boolean isValid(CListeObjets pList) {
		return pList.contains(dynamicValue) || dynamicValue.isValidIn(pList);
	}

	@Override
	public boolean usesElement(CElementBase p) {
		return dynamicValue == p || dynamicValue.dependsOn(p);
	}

	@Override
	public boolean containsElement(CElementBase p) {
		return dynamicValue == p || dynamicValue.containsElement(p);
	}

	@Override
	public boolean hasElement(CElementBase p) {
		return dynamicValue == p || dynamicValue.isRelatedTo(p);
	}

	@Override
	public CCalculBase remap(CListeObjets pSrc, CListeObjets pTarget) {
		// The copy refers to the element of pTarget at the index the value has in pSrc.
		return new CResultatValeur(pTarget,
				(CValeurDynamique) pTarget.getElement(pSrc.indexOf(dynamicValue), CValeurDynamique.class));
	}

	@Override
	public String toLatex(String[] pVarNames) {
		return dynamicValue.getName();
	}

	@Override
	public void readFrom(DataReaderStream pIn, CListeObjets pList) throws IOException {
		super.readFrom(pIn, pList);
		dynamicValue = (CValeurDynamique) pList.getElement(pIn.readInt(), CValeurDynamique.class);
	}

	@Override
	public void writeTo(DataWriterStream pOut, CListeObjets pList) throws IOException {
		super.writeTo(pOut, pList);
		pOut.writeInt(pList.indexOf(dynamicValue));
	}
}
