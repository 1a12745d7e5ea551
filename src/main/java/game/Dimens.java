package game;

import android.util.DisplayMetrics;

/**
 * Screen measurements. Layouts are written in design units of an 800x480 screen; scale turns them
 * into px for the real screen.
 */
public final class Dimens
{
	public static final int designWidth = 800;
	public static final int designHeight = 480;
	public static int screenWidth = designWidth;
	public static int screenHeight = designHeight;
	public static float factor = 1f;
	/** True on small screens, where some texts take half size. */
	public static boolean compact = false;

	/** Measures the screen again from the display. */
	public static void recalculate()
	{
		if (AppState.context == null)
			return;
		DisplayMetrics metrics = AppState.context.getResources().getDisplayMetrics();
		screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		factor = Math.min(screenWidth / (float) designWidth, screenHeight / (float) designHeight);
		compact = screenHeight < designHeight / 2;
	}

	/** Design units to px. */
	public static int scale(float units)
	{
		return Math.round(units * factor);
	}

	/** A text size in design units to px. */
	public static float scaleText(float units)
	{
		return units * factor;
	}
}
