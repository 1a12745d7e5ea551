/*
 * Builds an item's record from a JSON object and turns each of its three bonuses into a line of
 * text. parse fills the texts with empty defaults and unpacks a flat bonuses array of twelve
 * numbers into three groups of type, value, growth and cap. bonusText then turns one group into a
 * name from BONUS_NAMES plus an amount scaled by level.
 */
package game;

import com.migu.mx.mi.R;

import org.json.JSONObject;

/** An item as the records show it: its texts, its class and up to three bonuses. */
public final class ItemData
{
	public String name;
	public String description;
	public String remark;
	/** What using the item does. */
	public String effect;
	public short classId;
	private static final int[] BONUS_NAMES = { R.string.stat_attack, R.string.stat_defense, R.string.stat_support };
	/** Bonus types: 0 none, 1 attack, 2 defense, 3 support. */
	public int bonus1Type;
	public int bonus1Value;
	public int bonus1Growth;
	public int bonus1Cap;
	public int bonus2Type;
	public int bonus2Value;
	public int bonus2Growth;
	public int bonus2Cap;
	public int bonus3Type;
	public int bonus3Value;
	public int bonus3Growth;
	public int bonus3Cap;

	/**
	 * One bonus at the player's level: value plus growth per level, at most cap (0: no cap), e.g.
	 * "Attack +12"; "" for type 0.
	 */
	public static String bonusText(int type, int value, int growth, int cap, Player player)
	{
		// Rejects types outside 1 to 3, which keeps BONUS_NAMES[type - 1] in bounds.
		if (type <= 0 || type > 3)
			return "";
		// With no player the growth term is zero; e.g. value 5 and growth 2 at level 4 give 13,
		// and a cap of 10 lowers that to 10.
		int amount = value + growth * (player == null ? 0 : player.level);
		if (cap > 0 && amount > cap)
			amount = cap;
		return Strings.get(BONUS_NAMES[type - 1]) + " +" + amount;
	}

	public static ItemData parse(JSONObject o)
	{
		ItemData d = new ItemData();
		d.name = o.optString("name", "");
		d.description = o.optString("description", "");
		d.remark = o.optString("remark", "");
		d.effect = o.optString("effect", "");
		d.classId = (short) o.optInt("classId");
		// A missing or short array leaves the remaining slots at 0, which is bonus type none;
		// entries past the twelfth are ignored.
		int[] bonus = new int[12];
		org.json.JSONArray list = o.optJSONArray("bonuses");
		for (int i = 0; list != null && i < list.length() && i < bonus.length; i++)
			bonus[i] = list.optInt(i);
		d.bonus1Type = bonus[0];
		d.bonus1Value = bonus[1];
		d.bonus1Growth = bonus[2];
		d.bonus1Cap = bonus[3];
		d.bonus2Type = bonus[4];
		d.bonus2Value = bonus[5];
		d.bonus2Growth = bonus[6];
		d.bonus2Cap = bonus[7];
		d.bonus3Type = bonus[8];
		d.bonus3Value = bonus[9];
		d.bonus3Growth = bonus[10];
		d.bonus3Cap = bonus[11];
		return d;
	}
}
