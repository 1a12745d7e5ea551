/*
 * Looks up Android string resources through AppState.context and formats numbers, dates and labels
 * for display. Every resource lookup gives empty text while that context is null. colored passes
 * the plain text to Formatter.colorize, and the array-backed names go through named, which checks
 * the index range.
 */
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

	/** The text with its "(0)" replaced by the argument. */
	public static String get(int id, String arg)
	{
		return get(id).replace("(0)", arg);
	}

	public static String colored(int id, int color)
	{
		return Formatter.colorize(get(id), color);
	}

	/** The label of a card's field by its number: the string label_<index>. */
	public static String getLabel(int index)
	{
		// The resource is found by name at run time; getIdentifier returns 0 for a name it does
		// not find, and that 0 is passed on to get.
		return AppState.context == null ? ""
				: get(AppState.context.getResources().getIdentifier("label_" + index, "string", AppState.context.getPackageName()));
	}

	/** A field's value as the cards show it. */
	public static String formatValue(int value)
	{
		return format(value);
	}

	/** Credit won or lost, with its sign. */
	public static String formatAmount(long amount)
	{
		// Zero gets no sign, and a negative keeps the minus from format: 1500 gives +1,500 and
		// -1500 gives -1,500.
		return (amount > 0 ? "+" : "") + format(amount);
	}

	/** The name of a role in a guild (ListPanelView): officers from 42, members below. */
	public static String levelName(int role)
	{
		return get(role >= 42 ? com.migu.mx.mi.R.string.role_officer : com.migu.mx.mi.R.string.role_member);
	}

	/** The label of a guild list menu code: 0 the top guilds, 3 the recruiting ones, 53-59 a category. */
	public static String menuLabel(int code)
	{
		if (code == 0)
			return get(com.migu.mx.mi.R.string.guilds_menu_top);
		if (code == 3)
			return get(com.migu.mx.mi.R.string.guilds_menu_recruiting);
		// Any other code is shown as a category number, code minus 52, so 53 gives 1 and 59 gives
		// 7.
		return get(com.migu.mx.mi.R.string.guilds_menu_category) + " " + (code - 52);
	}

	/** The name of a building type (game.model.Item.types). */
	public static String typeName(int type)
	{
		return named(com.migu.mx.mi.R.array.building_types, type);
	}

	/** A guild member's position: 1 applicant, 2 member, 3 officer, 4 leader. */
	public static String stateName(int state)
	{
		return named(com.migu.mx.mi.R.array.member_states, state);
	}

	private static String named(int array, int index)
	{
		String[] names = AppState.context == null ? new String[0] : AppState.context.getResources().getStringArray(array);
		// A negative or out-of-range index, or a null context, gives an empty string.
		return index >= 0 && index < names.length ? names[index] : "";
	}

	/** A guild's place in the guild ranking, "-" when it has none. */
	public static String rankName(int rank)
	{
		return rank > 0 ? String.valueOf(rank) : "-";
	}

	/** A date (ms) as the guild's lists show it. */
	public static String formatTime(long time)
	{
		// Uses the default time zone and locale, and builds a new formatter on each call.
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(time));
	}

	/** A count with thousands grouped. */
	public static String format(long value)
	{
		// Locale.US fixes the grouping separator to a comma, e.g. 1234567 gives 1,234,567.
		return String.format(java.util.Locale.US, "%,d", value);
	}
}
