/*
 * Computes the modulus of a complex-valued expression as a named calculation, built on
 * CPartieReelle so it uses that class's inherited operand, scratch result and value field. compute
 * reads the operand's complex value into dr and stores its modulus in partValue, which the
 * description shows when valid.
 */
package objets;

import app.dialog.ModuleDialog;
import app.dialog.BaseDialog;

import app.drawing.LatexFormatter;

import app.drawing.GraphicsConfig;

import taldalix.MainApp;

public class CModule extends CPartieReelle {
	public CModule () {};
	public CModule(CListeObjets listeProprietaire, CImplementationProto implementationProto,
             boolean hidden, String name, CValeurDynamique expr) {
	super(listeProprietaire, implementationProto, hidden, name, expr);
	}
	@Override
	public CElementBase copyInto(CListeObjets newListeProprietaire,
	                            CListeObjets newListeDestination) {
	// Operand and prototype are found in the destination list at the indices they have in the
	// source list.
	int indexExpression = newListeProprietaire.getIndex(dynamicValue);
	int indexProto = newListeProprietaire.getIndex(impProto);
	return new CModule(newListeDestination,
	              (CImplementationProto) 
	                     newListeDestination.getElement(indexProto, CImplementationProto.class),
	                     hidden,
	              name,
	              (CValeurDynamique)
	              newListeDestination.getElement(indexExpression, CValeurDynamique.class));
	}
	@Override
	public long getType() {
	return 2048L;
	}
	@Override
	public void compute(boolean justCreated, LatexFormatter f) {
	// An invalid operand makes the modulus invalid, and partValue then keeps its last value.
	valid = dynamicValue.valid;
	if (!valid) return;
	// dr is filled in place by the operand, so no new object is created per evaluation.
	dynamicValue.getComplexValue(dr);
	// For 3 + 4i this gives 5.
	partValue = dr.modulus();
	}
	@Override
	public String getDescription() {
	String retour = getName() + " : "+getString("chinfo112")+" "+
	                           getString("chinfo107") + " " + dynamicValue.getName();
	if (valid)
		retour += ("\n"+getString("chinfo97")+GraphicsConfig.format(partValue, 9));
	else retour += ("\n"+getString("ch18"));
	return retour;
	}
	@Override
	public String getShortDescription() {
	String retour = getName() + " : " + getString("chinfo112")+" "+
	getString("chinfo107") + " " + dynamicValue.getName();
	return retour;
	}
	@Override
	public boolean isFree() {
	return ! hidden;
	}
	@Override
	public BaseDialog createView(MainApp f) {
		return new ModuleDialog(f, this, true);
	}
}
