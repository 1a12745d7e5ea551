/*
 * Builds a TextView from markup through Html.fromHtml and sets its size in pixels through
 * Dimens.scaleText, so the same design size follows the screen scale.
 */
package view;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.widget.TextView;

import game.Dimens;

/**
 * A TextView for the markup that Strings.colored and Formatter produce (&lt;BR&gt;, &amp;nbsp;,
 * font colours). The size is in design units; colour 0 keeps the markup's colours over white.
 */
public class StyledText extends TextView
{
	public StyledText(Context context, String text)
	{
		this(context, text, 20, 0);
	}

	public StyledText(Context context, String text, float size, int color)
	{
		super(context);
		// A null text gives an empty view.
		setText(Html.fromHtml(text == null ? "" : text));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.scaleText(size));
		// Colour 0 cannot mean transparent here; it always gives opaque white.
		setTextColor(color == 0 ? 0xFFFFFFFF : color);
	}
}
