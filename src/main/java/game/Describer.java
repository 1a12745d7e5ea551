/*
 * Wraps an item's effect text in colour markup, or returns empty text when the item has none.
 */
package game;

/** The extra line of an item's description: what using it does. */
public final class Describer
{
	public static String describe(ItemData data)
	{
		return data.effect == null || data.effect.length() == 0 ? "" : Formatter.colorize(data.effect, 0x3CF08C);
	}
}
