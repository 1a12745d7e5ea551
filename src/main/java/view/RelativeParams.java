/*
 * Converts layout sizes and margins from design units to pixels through Dimens, with an opt-out
 * flag for callers that already hold pixels.
 */
package view;

import android.widget.RelativeLayout;

import game.Dimens;

/**
 * Layout params in design units, scaled by Dimens; the forms with scale false take px.
 * MATCH_PARENT and WRAP_CONTENT (negative) pass through unscaled.
 */
public final class RelativeParams extends RelativeLayout.LayoutParams
{
	public RelativeParams(int w, int h)
	{
		this(w, h, true);
	}

	public RelativeParams(int w, int h, boolean scale)
	{
		// Only positive sizes scale, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 pass unchanged.
		super(scale && w > 0 ? Dimens.scale(w) : w, scale && h > 0 ? Dimens.scale(h) : h);
	}

	@Override
	public void setMargins(int left, int top, int right, int bottom)
	{
		// The standard setMargins now scales, so every plain call site works in design units.
		setMargins(left, top, right, bottom, true);
	}

	public void setMargins(int left, int top, int right, int bottom, boolean scale)
	{
		// Unlike sizes, margins scale every value, with no sign test.
		if (scale)
			super.setMargins(Dimens.scale(left), Dimens.scale(top), Dimens.scale(right), Dimens.scale(bottom));
		else
			super.setMargins(left, top, right, bottom);
	}
}
