/*
 * Holds one guild parsed from the server, including its buildings and the per-level bonus table.
 * parse fills the scalar fields first, then the two vectors from the optional "items" and "infos"
 * arrays. itemSlots lays the buildings out by slot index, and itemInfo finds what a type gives at
 * a level. The two slot counts are package-private and only parse sets them.
 */
package game.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/** A group (guild) as the server describes it, with its buildings once they were asked for. */
public final class ListItem
{
	public int id;
	public String name;
	public int level;
	public String leaderName;
	public int score;
	public int memberCount;
	public int rank;
	public int applicantCount;
	public int capacity;
	public int activity;
	public int wins;
	public int losses;
	public int funds;
	public int honor;
	public int supplies;
	public int attack;
	public int defense;
	public int support;
	public int vipPoints;
	public int contribution;
	/** The guild's notice and what it earns (ListPanelView). */
	public String description;
	public int income;
	/** The buildings (Item). */
	public final Vector items = new Vector();
	/** What the buildings give at their next level (ItemInfo). */
	public final Vector infos = new Vector();
	/** All slots, the locked ones included. */
	int slotCount;
	/** The slots the group's level has opened. */
	int openSlots;

	/**
	 * Returns the open slot count read from the "maxItems" key, not the total held in slotCount.
	 */
	public int maxItems()
	{
		return openSlots;
	}

	/** One element per slot: its building, or null when it is empty. */
	public Vector itemSlots()
	{
		Vector slots = new Vector();
		// setSize pads with nulls, so every slot starts empty. With slotCount 4 and buildings in
		// slots 1 and 3, the result is [null, A, null, B].
		slots.setSize(slotCount);
		for (int i = 0; i < items.size(); i++)
		{
			Item item = (Item) items.get(i);
			// A building whose slot lies outside 0..slotCount-1 is left out. When two share a
			// slot, the later one in items wins.
			if (item.slot >= 0 && item.slot < slotCount)
				slots.set(item.slot, item);
		}
		return slots;
	}

	public ItemInfo itemInfo(int type, int level)
	{
		// This is a linear search: the first entry matching both type and level wins, and null
		// comes back when none does.
		for (int i = 0; i < infos.size(); i++)
		{
			ItemInfo info = (ItemInfo) infos.get(i);
			if (info.type == type && info.level == level)
				return info;
		}
		return null;
	}

	public static ListItem parse(JSONObject o)
	{
		ListItem g = new ListItem();
		g.id = o.optInt("id");
		g.name = o.optString("name", "");
		g.level = o.optInt("level");
		g.leaderName = o.optString("leaderName", "");
		g.score = o.optInt("score");
		g.memberCount = o.optInt("memberCount");
		g.rank = o.optInt("rank");
		g.applicantCount = o.optInt("applicantCount");
		g.capacity = o.optInt("capacity");
		g.activity = o.optInt("activity");
		g.wins = o.optInt("wins");
		g.losses = o.optInt("losses");
		g.funds = o.optInt("funds");
		g.honor = o.optInt("honor");
		g.supplies = o.optInt("supplies");
		g.attack = o.optInt("attack");
		g.defense = o.optInt("defense");
		g.support = o.optInt("support");
		g.vipPoints = o.optInt("vipPoints");
		g.contribution = o.optInt("contribution");
		g.description = o.optString("description", "");
		g.income = o.optInt("income");
		// The JSON names differ from the field names: "slots" is the total and "maxItems" is the
		// opened part.
		g.slotCount = o.optInt("slots");
		g.openSlots = o.optInt("maxItems");
		JSONArray items = o.optJSONArray("items");
		// A missing array leaves the vector empty rather than null.
		for (int i = 0; items != null && i < items.length(); i++)
			g.items.add(Item.parse(items.optJSONObject(i)));
		JSONArray infos = o.optJSONArray("infos");
		for (int i = 0; infos != null && i < infos.length(); i++)
			g.infos.add(ItemInfo.parse(infos.optJSONObject(i)));
		return g;
	}
}
