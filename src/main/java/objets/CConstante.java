package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.DoubleResult;

import tools.NumberFormatter;

import java.io.IOException;

/**
 * Real constant in a calculation tree; it never depends on anything and has no imaginary part.
 */
public class CConstante extends CCalculBase {
	double value;

	public CConstante() {}
	
	public CConstante(CListeObjets pListe, double pValue) {
		super(pListe);
		value = pValue;
	}
	
    @Override
    protected long getKind() {
    	return KIND_CONSTANT;
    }

	@Override
	public CCalculBase copyCalcul(CListeObjets lPourTest, CListeObjets listeCible) {
		// The value is copied as is; no references need remapping.
		return new CConstante(listeCible, value);
	}
	
    @Override
    public double getValue(boolean local) {
    	return value;
    }
	
    @Override
    public void fillParams(boolean ex, DoubleResult pVal) {
    	pVal.real = value;
    	pVal.imaginary = 0;
	}
    
    @Override
    public String toLatex(String[] iLatexNamesRefs) {
    	// Printed with up to 16 significant digits for LaTeX output.
    	return NumberFormatter.format(value, 16);
	}
	
	@Override
	public void loadFields(DataReaderStream pIn, CListeObjets pMapDesTypes) throws IOException {
		super.loadFields(pIn, pMapDesTypes);
		value = pIn.readLegacyDouble();
    }

    @Override
    public void loadLegacyFields(DataReaderStream pIn,
			CListeObjets pMapDesTypes) throws IOException {
				super.loadLegacyFields(pIn, pMapDesTypes);
				value = pIn.readDouble();
    }
	
	@Override
	public boolean isDynamic(int n) {
		return false;
	}
	
	@Override
	public CCalculBase copy() {
		return new CConstante(list, value);
	}

    @Override
    public boolean isConstant() {
    	return true;
    }

    @Override
    public boolean isZero() {
    	// Exact comparison; only a stored value of exactly 0.0 (or -0.0) counts as zero.
    	if (value == 0.0) return true;
    	else return false;
    }
    
@Override
public void saveFields(DataWriterStream pOut, CListeObjets pMapDesTypes)
	throws IOException {
			super.saveFields(pOut,pMapDesTypes);
			// A plain double is written, while loadFields reads it back through readLegacyDouble.
			pOut.writeDouble(value);
    }



}
