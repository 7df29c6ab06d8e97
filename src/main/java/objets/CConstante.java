/*
 * Constant real number in a calculation tree. It evaluates to its stored value, with a zero
 * imaginary part in complex mode, and neither depends on any object nor changes when remapped or
 * copied. It prints to LaTeX with up to 16 digits. Two read paths exist, one through readValue and
 * one through readDouble, and writeTo emits a plain double.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.DoubleResult;

import app.drawing.GraphicsConfig;

import java.io.IOException;

public class CConstante extends CCalculBase {
	double value;

	public CConstante() {}
	
	public CConstante(CListeObjets pListe, double pValue) {
		super(pListe);
		value = pValue;
	}
	
    @Override
    protected long getType() {
    	return NUMBER_TYPE;
    }

	@Override
	public CCalculBase remap(CListeObjets lPourTest, CListeObjets listeCible) {
		// A constant references no objects, so remapping needs no lookup in lPourTest.
		return new CConstante(listeCible, value);
	}
	
    @Override
    public double evaluate(boolean local) {
    	// The local flag is ignored; the result is always the stored value.
    	return value;
    }
	
    @Override
    public void evaluateComplex(boolean ex, DoubleResult pVal) {
    	pVal.real = value;
    	pVal.imag = 0;
	}
    
    @Override
    public String toLatex(String[] iLatexNamesRefs) {
    	return GraphicsConfig.format(value, 16);
	}
	
	@Override
	public void readFromStream(DataReaderStream pIn, CListeObjets pMapDesTypes) throws IOException {
		super.readFromStream(pIn, pMapDesTypes);
		value = pIn.readValue();
    }

    @Override
    public void readFrom(DataReaderStream pIn,
			CListeObjets pMapDesTypes) throws IOException {
				super.readFrom(pIn, pMapDesTypes);
				value = pIn.readDouble();
    }
	
	@Override
	public boolean isDependentOnIndex(int n) {
		return false;
	}
	
	@Override
	public CCalculBase copy() {
		return new CConstante(objets, value);
	}

    @Override
    public boolean isConstant() {
    	return true;
    }

    @Override
    public boolean isZero() {
    	// An exact comparison: only 0.0 and -0.0 count as zero, not tiny rounding residues.
    	if (value == 0.0) return true;
    	else return false;
    }
    
@Override
public void writeTo(DataWriterStream pOut, CListeObjets pMapDesTypes)
	throws IOException {
			super.writeTo(pOut,pMapDesTypes);
			// A plain double is written, which readFrom reads back through readDouble.
			pOut.writeDouble(value);
    }



}
