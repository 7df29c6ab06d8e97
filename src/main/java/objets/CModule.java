package objets;

import app.dialog.ModuleDialog;
import app.dialog.BaseDialog;

import app.drawing.LatexFormatter;

import app.drawing.GraphicsConfig;

import taldalix.MainApp;

/**
 * The modulus of a complex value. The fields and value handling are inherited from CPartieReelle;
 * only the computed quantity differs.
 */
public class CModule extends CPartieReelle {
	public CModule () {};
	public CModule(CListeObjets listeProprietaire, CImplementationProto implementationProto,
             boolean hidden, String name, CValeurDynamique expr) {
	super(listeProprietaire, implementationProto, hidden, name, expr);
	}
	@Override
	public CElementBase copyFor(CListeObjets newListeProprietaire,
	                            CListeObjets newListeDestination) {
	int indexExpression = newListeProprietaire.getIndex(dynamicValue);
	int indexProto = newListeProprietaire.getIndex(proto);
	return new CModule(newListeDestination,
	              (CImplementationProto) 
	                     newListeDestination.getElement(indexProto, CImplementationProto.class),
	                     hidden,
	              labelText,
	              (CValeurDynamique)
	              newListeDestination.getElement(indexExpression, CValeurDynamique.class));
	}
	@Override
	public long getTypeFlag() {
	return 2048L;
	}
	@Override
	public void computeValue(boolean justCreated, LatexFormatter f) {
	valid = dynamicValue.valid;
	if (!valid) return;
	// complexResult is filled in place by the operand, so no new object is created per evaluation.
	dynamicValue.getComplexValue(complexResult);
	// For example, 3 + 4i gives 5. The result is never negative.
	value = complexResult.modulus();
	}
	@Override
	public String getDescription() {
	String retour = getName() + " : "+getString("chinfo112")+" "+
	                           getString("chinfo107") + " " + dynamicValue.getName();
	// The value is shown with 9 digits when valid. Otherwise the invalid text is shown.
	if (valid)
		retour += ("\n"+getString("chinfo97")+GraphicsConfig.formatNumber(value, 9));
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
	public boolean isVisibleByDefault() {
	return ! hidden;
	}
	@Override
	public ElementView createDrawable(MainApp f) {
		// The drawable is built with true as its flag, the same call shape the other complex-part
		// views use.
		return new ComplexPartView(f, this, true);
	}
}
