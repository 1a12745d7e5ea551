package game;

/** The texts of strings.xml, plain or wrapped in the colour markup StyledText shows. */
public final class Strings
{
	public static String get(int id)
	{
		return AppState.context == null ? "" : AppState.context.getString(id);
	}

	/** With colour 0 the plain text, else the text in that colour (0xRRGGBB). */
	public static String get(int id, int color)
	{
		return color == 0 ? get(id) : colored(id, color);
	}

	/** The text formatted with the argument. */
	public static String get(int id, String arg)
	{
		return AppState.context == null ? "" : AppState.context.getString(id, arg);
	}

	public static String colored(int id, int color)
	{
		return Formatter.colorize(get(id), color);
	}

	/** A count with thousands grouped. */
	public static String format(long value)
	{
		return String.format(java.util.Locale.US, "%,d", value);
	}
}
