/*
 * A BasePage whose second value is always -1, leaving only the kind to the caller.
 */
package view;

import android.content.Context;

/** The plain page used for pop-ups; its size comes from its kind. */
public class Page extends BasePage
{
	public Page(Context context, short kind)
	{
		super(context, kind, (short) -1);
	}
}
