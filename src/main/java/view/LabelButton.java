/*
 * An ActionButton subclass with one constructor, which forwards a string resource id.
 */
package view;

import android.content.Context;

/** A button labelled with a string resource. */
public final class LabelButton extends ActionButton
{
	public LabelButton(Context context, int textId)
	{
		super(context, textId);
	}
}
