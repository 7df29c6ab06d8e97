package app.dialog;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CValeurAssocieeAVariable;

public class NonZeroField extends ExpressionField
{

	/**
	 * Expression field that refuses a zero value.
	 */
	public NonZeroField(MainApp app, CValeurAssocieeAVariable obj, CElementBase
			parent)
	{
		super(app,obj,parent);
	}

	@Override
	public boolean isNonZero(double value)
	{
		// Une valeur nulle est refusée avec un avertissement
		if (value==0)
		{
			app.showWarning(MainApp.translate("ch10"));
			requestFocus();
		}

		if (value==0)
		{
			return false;
		}
		return true;
	}

}
