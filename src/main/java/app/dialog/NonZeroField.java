/*
 * A ValueField that refuses zero: isValid shows a warning, moves focus back to the field and
 * returns false, while every other value is accepted.
 */
package app.dialog;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CValeurAssocieeAVariable;

public class NonZeroField extends ValueField
{

	public NonZeroField(MainApp app, CValeurAssocieeAVariable obj, CElementBase
			parent)
	{
		super(app,obj,parent);
	}

	@Override
	public boolean isValid(double value)
	{
		// Une valeur nulle est refusée avec un avertissement
		if (value==0)
		{
			app.showMessage(MainApp.getMessage("ch10"));
			requestFocus();
		}

		if (value==0)
		{
			return false;
		}
		return true;
	}

}
