package game;

/** Markup helpers for the texts StyledText shows. */
public final class Formatter
{
	public static String colorize(String text, int color)
	{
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
		return name == null ? "" : name.trim().replaceAll("\\s+", "_");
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
}
