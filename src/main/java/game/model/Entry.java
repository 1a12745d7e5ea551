/*
 * Holds one group member or applicant parsed from a server JSON object. It also holds the two role
 * thresholds that decide who may act on applications and records. parse fills each field from the
 * key of the same name.
 */
package game.model;

import org.json.JSONObject;

/** A member of a group, or (state 1) a player who applied to join it. */
public final class Entry
{
	public int id;
	public String name;
	public int gender;
	/** 1: applied and waiting; 2 and up: the position in the group (2 member, 3 officer, 4 leader). */
	public int state;
	public int online;
	public int score;
	public int groupId;
	public int level;
	/** When the player joined or applied, in ms. */
	public long time;

	/** Player roles: 1 a plain member, 40 an elder, 41 an officer, 42 the leader. Elders and up decide on applications. */
	public static boolean canApprove(int role)
	{
		// The threshold is inclusive: a role of 40 passes and 39 fails. canManage below uses the
		// stricter 41.
		return role >= 40;
	}

	/** Officers and the leader hand out the group's records. */
	public static boolean canManage(int role)
	{
		return role >= 41;
	}

	public static Entry parse(JSONObject o)
	{
		Entry e = new Entry();
		// optInt and optLong give 0 for a missing key, and the name falls back to "", so a sparse
		// object still yields a complete Entry.
		e.id = o.optInt("id");
		e.name = o.optString("name", "");
		e.gender = o.optInt("gender");
		e.state = o.optInt("state");
		e.online = o.optInt("online");
		e.score = o.optInt("score");
		e.groupId = o.optInt("groupId");
		e.level = o.optInt("level");
		e.time = o.optLong("time");
		return e;
	}
}
