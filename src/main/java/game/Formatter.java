/*
 * Builds the HTML-like markup strings the pages display, plus a few integer helpers for the map's
 * geometry; everything is static and keeps no state.
 */
package game;

/** Markup helpers for the texts StyledText shows. */
public final class Formatter
{
	public static String colorize(String text, int color)
	{
		// Only the low 24 bits are used, so an alpha byte is dropped: 0xFF3CF08C becomes #3CF08C.
		return "<font color=#" + String.format("%06X", color & 0xFFFFFF) + ">" + text + "</font>";
	}

	public static String colorText(String text, int argb)
	{
		return colorize(text, argb);
	}

	/** Escapes a name for the markup. */
	public static String formatName(String name)
	{
		return name == null ? "" : android.text.TextUtils.htmlEncode(name);
	}

	/** A name as the last word of a request line: no spaces. */
	public static String formatKey(String name)
	{
		// Outer spaces are removed and each inner run becomes one underscore: " a  b " gives a_b.
		return name == null ? "" : name.trim().replaceAll("\\s+", "_");
	}

	/** An amount with decimals places (thousands grouped when grouped), then its unit, between prefix and suffix. */
	public static String format(long amount, int decimals, String unit, String prefix, String suffix, boolean grouped)
	{
		// The amount is in the smallest unit: 12345 with 2 decimals is 123.45, and 1234567 with
		// grouping is 12,345.67; Locale.US fixes the separators.
		String number = String.format(java.util.Locale.US, "%" + (grouped ? "," : "") + "." + decimals + "f",
				amount / Math.pow(10, decimals));
		return prefix + number + unit + suffix;
	}

	/** A number as the item cards show it, thousands grouped. */
	public static String format(int value)
	{
		return Strings.format(value);
	}

	/** Two parts of one value (a date and a time) as one text. */
	public static String formatPair(String first, String second)
	{
		return first + " " + second;
	}

	/** Seconds as h:mm:ss. */
	public static String duration(int seconds)
	{
		// 3725 seconds give 1:02:05; hours are not capped at 24.
		return String.format(java.util.Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	public static String highlight(String text)
	{
		return colorize(text, 0xFAC850);
	}

	public static String emphasize(String text)
	{
		return "<b>" + colorize(text, 0x3CF08C) + "</b>";
	}

	public static String formatLabel(String text)
	{
		return highlight(text);
	}

	public static String formatPlayer(String name, int level)
	{
		return formatName(name) + "(Lv" + level + ")";
	}

	// Geometry for the map (TileMap).

	/** The top-left that centres a box of half-size half on centre. */
	public static int positionOf(int half, int centre)
	{
		return centre - half;
	}

	public static boolean intersects(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh)
	{
		// Boxes that only touch at an edge do not intersect, since every test is strict.
		return ax < bx + bw && bx < ax + aw && ay < by + bh && by < ay + ah;
	}

	/** Formatter keeps no cache of its own, so there is nothing to free. */
	public static void purgeCache()
	{
	}

	/**
	 * The scroll (screen = world + offset) that puts the world position at anchor on the screen,
	 * or at half when anchor is 0 or off the screen.
	 */
	public static int viewportOffset(int world, int anchor, int screen, int half)
	{
		// With screen 800 and half 400, world 1000 and anchor 0 give 400 - 1000 = -600, which
		// draws world 1000 at x 400.
		int target = anchor > 0 && anchor < screen ? anchor : half;
		return target - world;
	}
}
