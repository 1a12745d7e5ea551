/*
 * Builds a semi-transparent black layer with a centred spinner and, only for non-empty text, a
 * white label placed below that spinner.
 */
package view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The waiting overlay: a dimmed layer with a spinner and an optional text. shown turns true once
 * the map has reported the overlay (TileMap.draw).
 */
public final class LoadingView extends RelativeLayout
{
	public boolean shown = false;

	public LoadingView(Context context, String text)
	{
		super(context);
		// Alpha 0x99 is 153 of 255, so the black layer is about 60% opaque.
		setBackgroundColor(0x99000000);
		setGravity(Gravity.CENTER);
		ProgressBar spinner = new ProgressBar(context);
		// Id 1 is what the label's BELOW rule names; change both together.
		spinner.setId(1);
		addView(spinner, new RelativeParams(60, 60));
		// Null or empty text adds no label, leaving only the spinner.
		if (text != null && text.length() > 0)
		{
			RelativeParams p = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
			p.addRule(BELOW, 1);
			addView(new StyledText(context, text, 20, 0xFFFFFFFF), p);
		}
	}
}
