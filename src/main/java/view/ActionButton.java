package view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import game.Dimens;
import game.Strings;

/**
 * A text button on the button background. buttonWidth and buttonHeight are its size in px, for the
 * unscaled RelativeParams forms.
 */
public class ActionButton extends TextView
{
	public int buttonWidth;
	public int buttonHeight;

	public ActionButton(Context context, int textId)
	{
		this(context, Strings.get(textId));
	}

	public ActionButton(Context context, String text)
	{
		super(context);
		setText(text);
		setGravity(Gravity.CENTER);
		setTextColor(0xFFFFFFFF);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.scaleText(20));
		setBackgroundResource(R.drawable.grid_button);
		buttonWidth = Dimens.scale(Math.max(90, 12 * (text == null ? 0 : text.length()) + 24));
		buttonHeight = Dimens.scale(44);
	}
}
