/*
 * DynamicValueDialog variant whose two overrides supply \Val{ as the prefix and } as the suffix.
 */
package app.dialog;

import taldalix.MainApp;

public class ValueTagFormat extends DynamicValueDialog
{

	public ValueTagFormat(MainApp app,int len, TextArea zone)
	{
		super(app,len,zone);
	}

	@Override
	String getPrefix()
	{
		return "\\Val{";
	}

	@Override
	String getSuffix()
	{
		return "}";
	}
}
