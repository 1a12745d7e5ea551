package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * OrderPanel, the page of one guild. Its data: "guilds" (with funds, buildings in "items", ...),
 * "guildMembers" (members and, at state 1, applicants) and "guildRecords" (the items the guild won).
 * "guilditems kind id": the guild with its buildings, what each gives next and costs ("guild").
 * "guildmembers id page": 100 members and applicants a page ("guildmembers").
 * "approve ids", "reject ids" (ids "7" or "7,9,"): decides the player's guild's applications.
 * "guildrecords start": the player's guild's records from start ("guildrecords").
 * "guildtransfer classId": hands out the record's item. "guildbuild id type slot",
 * "guildupgrade id slot": spend the guild's funds. "guildapply id", "guildset id field text",
 * "guildleave", "guilddisband id".
 */
final class OrderPanelRequests
{
	static final int PAGE = 100;
	/** A building's level n+1 costs 100 (n+1) funds and takes 10 (n+1) minutes. */
	static final int COST = 100;
	static final long BUILD_MILLIS = 600000L;

	static void register(GameServer server)
	{
		JSONObject world = server.world;
		server.on("guilditems", words -> GameServer.reply("guild", guild(world, Integer.parseInt(words[2]))));
		server.on("guildmembers", words -> members(world, Integer.parseInt(words[1]), Integer.parseInt(words[2])));
		server.on("approve", words -> decide(world, words, true));
		server.on("reject", words -> decide(world, words, false));
		server.on("guildrecords", words -> records(world, Integer.parseInt(words[1])));
		server.on("guildtransfer", words -> {
			JSONArray list = world.getJSONArray("guildRecords");
			for (int i = 0; i < list.length(); i++)
			{
				JSONObject r = list.getJSONObject(i);
				if (r.getInt("groupId") == groupOf(world) && !r.getBoolean("done")
						&& r.getJSONObject("item").getInt("classId") == Integer.parseInt(words[1]))
				{
					r.put("done", true).put("success", true);
					return records(world, 0);
				}
			}
			return GameServer.error("This item has been handed out already.");
		});
		server.on("guildbuild", words -> {
			JSONObject g = find(world.getJSONArray("guilds"), "id", Integer.parseInt(words[1]));
			int slot = Integer.parseInt(words[3]);
			if (slot < 0 || slot >= openSlots(g) || find(g.getJSONArray("items"), "slot", slot) != null)
				return GameServer.error("This slot is not free.");
			if (g.optInt("funds") < COST)
				return GameServer.error("The guild has not enough funds.");
			g.put("funds", g.optInt("funds") - COST);
			g.getJSONArray("items").put(new JSONObject().put("slot", slot).put("type", Integer.parseInt(words[2]))
					.put("level", 0).put("finishTime", System.currentTimeMillis() + BUILD_MILLIS));
			return GameServer.reply("guild", guild(world, g.getInt("id")));
		});
		server.on("guildupgrade", words -> {
			JSONObject g = find(world.getJSONArray("guilds"), "id", Integer.parseInt(words[1]));
			JSONObject item = find(g.getJSONArray("items"), "slot", Integer.parseInt(words[2]));
			int next = item.getInt("level") + 1;
			if (g.optInt("funds") < COST * next)
				return GameServer.error("The guild has not enough funds.");
			g.put("funds", g.optInt("funds") - COST * next);
			item.put("finishTime", System.currentTimeMillis() + BUILD_MILLIS * next);
			return GameServer.reply("guild", guild(world, g.getInt("id")));
		});
		server.on("guildapply", words -> {
			JSONObject player = world.getJSONObject("player");
			int id = Integer.parseInt(words[1]);
			JSONArray members = world.getJSONArray("guildMembers");
			for (int i = 0; i < members.length(); i++)
				if (members.getJSONObject(i).getInt("id") == player.getInt("id") && members.getJSONObject(i).getInt("groupId") == id)
					return GameServer.error("You have applied to this guild already.");
			members.put(new JSONObject().put("id", player.getInt("id")).put("name", player.getString("name")).put("gender", 0)
					.put("state", 1).put("online", 1).put("score", 0).put("groupId", id).put("level", player.getInt("level"))
					.put("time", System.currentTimeMillis()));
			return GameServer.reply("guild", guild(world, id));
		});
		server.on("guildset", words -> {
			JSONObject g = find(world.getJSONArray("guilds"), "id", Integer.parseInt(words[1]));
			g.put(words[2], String.join(" ", java.util.Arrays.copyOfRange(words, 3, words.length)));
			return GameServer.reply("guild", guild(world, g.getInt("id")));
		});
		server.on("guildleave", words -> {
			JSONObject player = world.getJSONObject("player");
			if (player.getInt("role") >= 42)
				return GameServer.error("The leader cannot leave the guild, only disband it.");
			int id = player.getInt("groupId");
			removeMember(world, player.getInt("id"), id);
			JSONObject g = find(world.getJSONArray("guilds"), "id", id);
			g.put("memberCount", g.getInt("memberCount") - 1);
			player.put("groupId", 0).put("role", 0);
			List<String> lines = new ArrayList<>(GameServer.reply("player", player));
			lines.addAll(GameServer.reply("guild", guild(world, id)));
			return lines;
		});
		server.on("guilddisband", words -> {
			JSONObject player = world.getJSONObject("player");
			int id = Integer.parseInt(words[1]);
			if (player.getInt("groupId") != id || player.getInt("role") < 42)
				return GameServer.error("Only the leader can disband the guild.");
			JSONArray guilds = world.getJSONArray("guilds");
			for (int i = guilds.length() - 1; i >= 0; i--)
				if (guilds.getJSONObject(i).getInt("id") == id)
					guilds.remove(i);
			JSONArray members = world.getJSONArray("guildMembers");
			for (int i = members.length() - 1; i >= 0; i--)
				if (members.getJSONObject(i).getInt("groupId") == id)
					members.remove(i);
			player.put("groupId", 0).put("role", 0);
			return GameServer.reply("player", player);
		});
	}

	static int groupOf(JSONObject world) throws JSONException
	{
		return world.getJSONObject("player").getInt("groupId");
	}

	static JSONObject find(JSONArray list, String key, int value) throws JSONException
	{
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).optInt(key, -1) == value)
				return list.getJSONObject(i);
		return null;
	}

	/** Five slots are open; the guild's levels 3, 5, 7 and 9 open three more each, 17 in all. */
	static int openSlots(JSONObject g) throws JSONException
	{
		int level = g.getInt("level");
		return 5 + 3 * ((level >= 3 ? 1 : 0) + (level >= 5 ? 1 : 0) + (level >= 7 ? 1 : 0) + (level >= 9 ? 1 : 0));
	}

	/** The guild as the panel shows it: finished work done, each building's next cost and bonus. */
	static JSONObject guild(JSONObject world, int id) throws JSONException
	{
		JSONObject g = find(world.getJSONArray("guilds"), "id", id);
		if (!g.has("items"))
			g.put("items", new JSONArray());
		JSONObject copy = new JSONObject(g.toString());
		JSONArray items = g.getJSONArray("items"), shown = new JSONArray(), infos = new JSONArray();
		for (int i = 0; i < items.length(); i++)
		{
			JSONObject item = items.getJSONObject(i);
			long finish = item.getLong("finishTime");
			if (finish > 0 && finish <= System.currentTimeMillis())
				item.put("level", item.getInt("level") + 1).put("finishTime", 0);
			int next = item.getInt("level") + 1;
			shown.put(new JSONObject(item.toString()).put("cost", COST * next));
			infos.put(new JSONObject().put("type", item.getInt("type")).put("level", next).put("bonus", 5 * next));
		}
		int applicants = 0;
		JSONArray members = world.getJSONArray("guildMembers");
		for (int i = 0; i < members.length(); i++)
			if (members.getJSONObject(i).getInt("groupId") == id && members.getJSONObject(i).getInt("state") == 1)
				applicants++;
		return copy.put("items", shown).put("infos", infos).put("applicantCount", applicants)
				.put("slots", 17).put("maxItems", openSlots(g));
	}

	static List<String> members(JSONObject world, int id, int page) throws JSONException
	{
		JSONArray all = world.getJSONArray("guildMembers"), list = new JSONArray();
		for (int i = 0, n = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getInt("groupId") == id && n++ >= (page - 1) * PAGE && list.length() < PAGE)
				list.put(all.getJSONObject(i));
		return GameServer.reply("guildmembers", new JSONObject().put("groupId", id).put("page", page).put("entries", list));
	}

	/** Applicants become members (state 2) or are turned away; the lists of the guild follow. */
	static List<String> decide(JSONObject world, String[] words, boolean approve) throws JSONException
	{
		int id = groupOf(world);
		JSONObject g = find(world.getJSONArray("guilds"), "id", id);
		JSONArray members = world.getJSONArray("guildMembers");
		for (String player : words.length > 1 ? words[1].split(",") : new String[0])
		{
			JSONObject e = null;
			for (int i = 0; i < members.length(); i++)
				if (String.valueOf(members.getJSONObject(i).getInt("id")).equals(player) && members.getJSONObject(i).getInt("groupId") == id)
					e = members.getJSONObject(i);
			if (e == null || e.getInt("state") != 1)
				continue;
			if (approve)
			{
				e.put("state", 2).put("time", System.currentTimeMillis());
				g.put("memberCount", g.getInt("memberCount") + 1);
			}
			else
				removeMember(world, e.getInt("id"), id);
		}
		List<String> lines = new ArrayList<>(members(world, id, 1));
		lines.addAll(GameServer.reply("guild", guild(world, id)));
		return lines;
	}

	static void removeMember(JSONObject world, int player, int id) throws JSONException
	{
		JSONArray members = world.getJSONArray("guildMembers");
		for (int i = members.length() - 1; i >= 0; i--)
			if (members.getJSONObject(i).getInt("id") == player && members.getJSONObject(i).getInt("groupId") == id)
				members.remove(i);
	}

	static List<String> records(JSONObject world, int start) throws JSONException
	{
		JSONArray all = world.getJSONArray("guildRecords"), list = new JSONArray();
		for (int i = 0, n = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getInt("groupId") == groupOf(world) && n++ >= start && list.length() < PAGE)
				list.put(all.getJSONObject(i));
		return GameServer.reply("guildrecords", new JSONObject().put("start", start).put("records", list));
	}
}
