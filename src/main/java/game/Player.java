/*
 * Parses the server's player object into public fields, putting a default in place of any absent
 * key. The private blocked and manager flags and the indexed stats are read through getters.
 */
package game;

import org.json.JSONObject;

/** The logged-in player, as the server's "player" reply describes it. */
public final class Player
{
	public int id;
	public String name;
	public String key;
	public int level;
	public int role;
	public int groupId;
	public int ownerId;
	public int energy;
	public int gold;
	public String code;
	public int badgeType;
	public String guild;
	public int frame;
	public int progressLevel;
	public boolean ready;
	public Object currentTarget;
	public Wallet wallet;
	/** Stats by index: 15 is the current value, 16 the ceiling of a purchase. */
	public final int[] stats = new int[32];
	boolean blocked;
	boolean manager;

	/**
	 * The byte index is not range-checked, so a negative index or one of 32 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getStat(byte index)
	{
		return stats[index];
	}

	public boolean isBlocked()
	{
		return blocked;
	}

	public boolean canManageGroup()
	{
		return manager;
	}

	static Player parse(JSONObject o)
	{
		Player p = new Player();
		p.id = o.optInt("id");
		p.name = o.optString("name", "");
		p.key = o.optString("key", "");
		p.level = o.optInt("level");
		p.role = o.optInt("role");
		p.groupId = o.optInt("groupId");
		// Without an ownerId the player owns itself, so this line defaults to the id read above
		// and must stay after it.
		p.ownerId = o.optInt("ownerId", p.id);
		p.energy = o.optInt("energy");
		p.gold = o.optInt("gold");
		p.code = o.optString("code", null);
		p.badgeType = o.optInt("badgeType");
		// isNull is checked first, so an explicit JSON null yields Java null rather than a string.
		p.guild = o.isNull("guild") ? null : o.optString("guild", null);
		p.frame = o.optInt("frame");
		p.progressLevel = o.optInt("progressLevel");
		// Absent means ready.
		p.ready = o.optBoolean("ready", true);
		p.currentTarget = o.isNull("target") ? null : o.opt("target");
		p.wallet = new Wallet(o.optInt("wallet"));
		p.blocked = o.optBoolean("blocked");
		p.manager = o.optBoolean("manager");
		org.json.JSONArray stats = o.optJSONArray("stats");
		// Copies at most 32 stats, and any slot the array does not reach stays 0.
		for (int i = 0; stats != null && i < stats.length() && i < p.stats.length; i++)
			p.stats[i] = stats.optInt(i);
		return p;
	}
}
