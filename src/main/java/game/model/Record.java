/*
 * Holds one won item, either awaiting distribution or already handed out, parsed from server JSON.
 * title and summary give its two display texts: the source as stored, and the time formatted by
 * Strings.formatTime.
 */
package game.model;

import org.json.JSONObject;

import game.ItemData;
import game.Strings;

/** An item the group won, waiting to be handed out (done) or handed out. */
public final class Record
{
	public ItemData item;
	public boolean done;
	public boolean success;
	/** The group needs a building of type kind at this level to take the item. */
	public int level;
	public int kind;
	/** Where the item came from. */
	public String source;
	/** When it came, in ms. */
	public long time;

	public String title()
	{
		return source;
	}

	public String summary()
	{
		return Strings.formatTime(time);
	}

	public static Record parse(JSONObject o)
	{
		Record r = new Record();
		JSONObject item = o.optJSONObject("item");
		// The nested item is optional. Without an "item" object the record carries a null item, so
		// readers of item must allow for it.
		r.item = item == null ? null : ItemData.parse(item);
		r.done = o.optBoolean("done");
		r.success = o.optBoolean("success");
		r.level = o.optInt("level");
		r.kind = o.optInt("kind");
		r.source = o.optString("source", "");
		r.time = o.optLong("time");
		return r;
	}
}
