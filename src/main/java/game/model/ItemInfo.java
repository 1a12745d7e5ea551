/*
 * Holds the bonus one building type gives at one level; ListItem.itemInfo looks these up by type
 * and level.
 */
package game.model;

import org.json.JSONObject;

/** What a building type gives at one level. */
public final class ItemInfo
{
	public int type;
	public int level;
	/** The bonus the group's members get from it. */
	public int bonus;

	public static ItemInfo parse(JSONObject o)
	{
		ItemInfo info = new ItemInfo();
		info.type = o.optInt("type");
		info.level = o.optInt("level");
		info.bonus = o.optInt("bonus");
		return info;
	}
}
