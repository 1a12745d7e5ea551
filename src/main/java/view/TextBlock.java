/*
 * An EditText with no added behaviour; pages and tests find it by its type to read the entered
 * text.
 */
package view;

import android.content.Context;
import android.widget.EditText;

/** The text input of the pages. */
public final class TextBlock extends EditText
{
	public TextBlock(Context context)
	{
		super(context);
	}
}
