/*
 * Imaginary unit i in a calculation tree. In complex mode it evaluates to 0 + 1i and prints as
 * "i". It depends on no object, so remapping and copying only rebuild it for the target list.
 */
package objets;

import app.drawing.DoubleResult;

public class CConstantei extends CCalculBase {

	public CConstantei() {}
	
	public CConstantei(CListeObjets pListe) {
		super(pListe);
	}
    @Override
    protected long getType() {
    	return KIND_IMAGINARY;
    }

    @Override
    public void evaluateComplex(boolean ex, DoubleResult pVal) {
    	pVal.real = 0;
    	pVal.imag = 1;
	}
	

    @Override
    public CCalculBase remap(CListeObjets LPourTest, CListeObjets listeCible)	{
		return new CConstantei(listeCible);
	}

    @Override
    public CCalculBase copy()	{
		return new CConstantei(objets);
	}
	
	@Override
	public boolean isDependentOnIndex(int n) {
		return false;
	}
	
    @Override
    public String toLatex(String[] iLatexNamesRefs) {
    	return "i";
    }

	@Override
	public String toLatexWrapped(String[] iLatexNamesRefs) {
		// Appends a LaTeX thin space so that "i" is visually separated from a factor that follows
		// it.
		return "i\\,";
	}

    @Override
    public boolean isConstant() {
    	return true;
    }
	
}
