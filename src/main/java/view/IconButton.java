/*
 * A thin subclass whose two constructors pass either a string resource id or a literal text
 * straight to ActionButton.
 */
package view;

import android.content.Context;

/** A smaller text button, used for row actions and headers. */
public final class IconButton extends ActionButton
{
	public IconButton(Context context, int textId)
	{
		super(context, textId);
	}

	public IconButton(Context context, String text)
	{
		super(context, text);
	}
}
