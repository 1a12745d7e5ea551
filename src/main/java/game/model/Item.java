/*
 * Holds one building parsed from the server's JSON. The static types array is the list the type
 * picker offers, in the order it offers them.
 */
package game.model;

import org.json.JSONObject;

/** A building of a group, standing in one of its slots. */
public final class Item
{
	/** The types a group can build, in the order the type picker lists them. */
	public static byte[] types = { 1, 2, 3, 4, 5, 6 };

	public int slot;
	public byte type;
	/** 0 while it is first being built. */
	public int level;
	/** When the build or upgrade under way finishes, in ms; 0 when none is. */
	public long finishTime;
	/** What the next level costs the group's funds. */
	public int cost;

	public static Item parse(JSONObject o)
	{
		Item item = new Item();
		item.slot = o.optInt("slot");
		// The cast keeps only the low 8 bits, so a type above 127 would arrive negative.
		item.type = (byte) o.optInt("type");
		item.level = o.optInt("level");
		// A missing key gives 0, which the field's rule reads as no work under way.
		item.finishTime = o.optLong("finishTime");
		item.cost = o.optInt("cost");
		return item;
	}
}
