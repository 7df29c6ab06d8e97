/*
 * Finds the abscissa where a function takes its minimum on an interval, using ternary search, as a
 * subclass of CMaxFonc that reuses its inherited fields for the function, bounds, precision and
 * result. compute evaluates the bound and precision values first, then narrows the interval and
 * stores the answer in extremumAbscissa. The result is the minimum only when the function has a
 * single low point on the interval; otherwise the search settles on one local minimum.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.ExtremumView;

import app.drawing.LatexFormatter;
import app.drawing.CalcLimitException;

import taldalix.MainApp;

public class CMinFonc extends CMaxFonc {

	  public CMinFonc() {}

	  public CMinFonc(CListeObjets listeProprietaire, CImplementationProto implementationProto,
	                   boolean hidden, String nom, CFonc f,  
	                   CValeurAssocieeAVariable first, CValeurAssocieeAVariable second, CValeurAssocieeAVariable eps) {
		  super(listeProprietaire, implementationProto, hidden, nom, f, first, second, eps);
	  }

	  @Override
	  public CElementBase copyInto(CListeObjets newListeProprietaire, CListeObjets newListeDestination) {
		  int indexFonction = newListeProprietaire.getIndex(function);
		  int indexProto = newListeProprietaire.getIndex(impProto);
		  // Each bound and the precision are rebuilt for the destination through copyValue, while
		  // the function is matched by index.
		  CValeurAssocieeAVariable newFirstBound = firstBound.copyValue(newListeProprietaire, newListeDestination);
		  CValeurAssocieeAVariable newSecondBound = secondBound.copyValue(newListeProprietaire, newListeDestination);
		  CValeurAssocieeAVariable newPrecision = precision.copyValue(newListeProprietaire, newListeDestination);
		  return new CMinFonc(newListeDestination,
				  (CImplementationProto) newListeDestination.getElement(indexProto, CImplementationProto.class), hidden, name,
				  (CFonc) newListeDestination.getElement(indexFonction, CFonc.class), newFirstBound, newSecondBound, newPrecision);
	  }

	  @Override
	  public long getType() {
		  return 34359738368L;
	  }

	  @Override
	  public void compute(boolean justCreated, LatexFormatter f) {
		  firstBound.evaluate(justCreated, f);
		  secondBound.evaluate(justCreated, f);
		  precision.evaluate(justCreated, f);
		  valid = function.valid && firstBound.isValid() && secondBound.isValid() && precision.isValid();
		  if (!valid) return;
		  double a = firstBound.getValue();
		  double b = secondBound.getValue();
		  double eps = precision.getValue();
		  // Bounds may be given in either order.
		  if (a > b) {
			  double tmp = a;
			  a = b;
			  b = tmp;
		  }
		  // Number of ternary search steps, each one keeping two thirds of the interval
		  double steps = Math.floor(Math.log(Math.abs(b - a) / eps) / Math.log(1.5)) + 1.0;
		  // With a = 0, b = 3 and eps = 0.1 the count is floor(ln 30 / ln 1.5) + 1 = 9, leaving a
		  // width of 3·(2/3)^9 ≈ 0.078. A zero eps gives an infinite count and lands here, so the
		  // result is invalid.
		  if (steps > 1000.0) {
			  valid = false;
			  return;
		  }
		  // Set before the loop so that extremumAbscissa is (a + b) / 2 when the loop does not
		  // run, as when a equals b and the count is negative infinity.
		  double third = (b - a) / 3.0;
		  double x1 = a + third;
		  double x2 = b - third;
		  for (int i = 1; i <= (int) steps; i++) {
			  double step = (b - a) / 3.0;
			  x1 = a + step;
			  x2 = b - step;
			  double y1;
			  double y2;
			  try {
				  y1 = function.valueAt(justCreated, x1);
				  y2 = function.valueAt(justCreated, x2);
			  }
			  catch (CalcLimitException e) {
				  // A failed evaluation at any sample invalidates the whole result.
				  valid = false;
				  return;
			  }
			  // y1 below y2 means the minimum cannot lie to the right of x2, so the right third is
			  // dropped; otherwise the left third is dropped.
			  if (y1 < y2) b = x2;
			  else a = x1;
		  }
		  valid = true;
		  extremumAbscissa = (x1 + x2) / 2.0;
	  }

	  @Override
	  protected String getExtremumLabel() {
		  return getString("chinfo177");
	  }

	  @Override
	  public BaseDialog createView(MainApp f) {
		  return new ExtremumView(f, this, true, false);
	  }
}
