/*
 * Shows the origin-abscissa dialog under its own title for a CUniteyRep object.
 */
package app.dialog;

import taldalix.MainApp;
import objets.CUniteyRep;

public class UnitRepDialog extends OriginAbscissaDialog 
{	
	 public UnitRepDialog(MainApp app,CUniteyRep unitep,boolean readOnly)
	{
		super(app,getString("uniteyDlg1"),unitep,readOnly);
	}
	
}
