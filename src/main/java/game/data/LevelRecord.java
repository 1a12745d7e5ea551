/*
 * parse copies level and reward from JSON; an absent level reads as 0 and an absent reward as
 * empty text.
 */
package game.data;

import org.json.JSONObject;

/** A level of the player's progress (LevelListView) and the rewards reaching it gives. */
public final class LevelRecord
{
	/** 1 to 8. */
	public int level;
	public String reward;

	public static LevelRecord parse(JSONObject o)
	{
		LevelRecord r = new LevelRecord();
		r.level = o.optInt("level");
		r.reward = o.optString("reward");
		return r;
	}
}
