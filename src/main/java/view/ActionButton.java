/*
 * A white, centred label on the button background. The constructor also works out the px size the
 * button should take in layouts. The int constructor fetches the text from Strings first.
 */
package view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import game.Dimens;
import game.Strings;

/**
 * A text button on the button background. buttonWidth and buttonHeight are its size in px, for the
 * unscaled RelativeParams forms: the label's width with room beside it for the icon that pages put
 * at a button's left.
 */
public class ActionButton extends TextView
{
	public int buttonWidth;
	public int buttonHeight;
	/** The 44-wide icon and a gap of 4. */
	private static final int ICON_ROOM = 48;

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
		setBackgroundResource(R.drawable.button_text);
		// The width is the measured label plus the scaled ICON_ROOM, but never less than the
		// scaled 90. At scale 1, a 30 px label gives max(90, 78) = 90 and a 60 px label gives 108.
		// A null text measures as empty, and the measuring comes after setTextSize, so the px size
		// is counted.
		buttonWidth = Math.max(Dimens.scale(90), Math.round(getPaint().measureText(text == null ? "" : text)) + Dimens.scale(ICON_ROOM));
		buttonHeight = Dimens.scale(44);
	}
}
