package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * ListPanelView, PlayerPanel, PasswordForm and ItemClickListener.
 * "guildinfo 1 key": the guild of the player with that key ("guildinfo {}" when none).
 * "guilds page kind category": a page of 5 guilds; kind 1 all by level, 3 the recruiting ones,
 * 2 those of the category. "notice id text": the guild's new notice. "guildcreate": the player
 * founds a guild and leads it. "task 10 10 player target": the player takes the target (a tile or
 * a block, tagged as TileMap encodes it) and holds it as the "target" of the "player" reply.
 * "search name", "account name password", "submit code". A guild goes out as OrderPanel's
 * "guild" reply computes it.
 */
final class ListPanelRequests
{
	static void register(GameServer server)
	{
		server.on("guildinfo", words -> GameServer.reply("guildinfo", guildOf(server, words[2])));
		server.on("guilds", words -> {
			int page = Integer.parseInt(words[1]), kind = Integer.parseInt(words[2]), category = Integer.parseInt(words[3]);
			JSONArray guilds = server.world.getJSONArray("guilds");
			List<JSONObject> shown = new ArrayList<>();
			for (int i = 0; i < guilds.length(); i++)
			{
				JSONObject g = guilds.getJSONObject(i);
				if (kind == 1 || kind == 3 && g.getBoolean("recruiting") || kind == 2 && g.getInt("category") == category)
					shown.add(g);
			}
			shown.sort((a, b) -> b.optInt("level") - a.optInt("level"));
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * 5; i < shown.size() && i < page * 5; i++)
				list.put(OrderPanelRequests.guild(server.world, shown.get(i).getInt("id")));
			return GameServer.reply("guilds", new JSONObject().put("page", page).put("list", list));
		});
		server.on("notice", words -> {
			JSONObject guild = guild(server, Integer.parseInt(words[1]));
			guild.put("description", String.join(" ", java.util.Arrays.copyOfRange(words, 2, words.length)));
			return GameServer.reply("guildinfo", OrderPanelRequests.guild(server.world, guild.getInt("id")));
		});
		server.on("guildcreate", words -> {
			JSONObject player = server.world.getJSONObject("player");
			if (player.getInt("level") < 20)
				return GameServer.error("You need level 20 to found a guild.");
			JSONArray guilds = server.world.getJSONArray("guilds");
			JSONObject guild = new JSONObject().put("id", 100 + guilds.length()).put("name", player.getString("name"))
					.put("level", 1).put("activity", 0).put("capacity", 20).put("rank", guilds.length() + 1)
					.put("score", 0).put("income", 0).put("category", 53).put("recruiting", true)
					.put("leaderName", player.getString("name")).put("memberCount", 1);
			guilds.put(guild);
			player.put("groupId", guild.getInt("id")).put("role", 42);
			List<String> lines = new ArrayList<>(GameServer.reply("player", player));
			lines.addAll(GameServer.reply("guildinfo", OrderPanelRequests.guild(server.world, guild.getInt("id"))));
			return lines;
		});
		server.on("task 10", words -> {
			JSONObject targets = server.world.getJSONObject("targets");
			if (targets.has(words[4]))
				return GameServer.error("Someone has taken this already.");
			targets.put(words[4], Integer.parseInt(words[3]));
			return GameServer.reply("player", server.world.getJSONObject("player").put("target", Integer.parseInt(words[4])));
		});
		server.on("search", words -> {
			JSONArray players = server.world.getJSONObject("arena").getJSONArray("ranking");
			for (int i = 0; i < players.length(); i++)
				if (players.getJSONObject(i).getString("name").equals(words[1]))
					return GameServer.reply("search", players.getJSONObject(i));
			return GameServer.error("No player is called " + words[1] + ".");
		});
		server.on("account", words -> {
			server.world.put("account", new JSONObject().put("userName", words[1]).put("password", words[2]));
			return GameServer.reply("account", new JSONObject().put("userName", words[1]));
		});
		server.on("submit", words -> {
			server.world.getJSONArray("submitted").put(words[1]);
			return GameServer.reply("submitted", new JSONObject().put("code", words[1]));
		});
	}

	private static JSONObject guild(GameServer server, int id) throws JSONException
	{
		JSONArray guilds = server.world.getJSONArray("guilds");
		for (int i = 0; i < guilds.length(); i++)
			if (guilds.getJSONObject(i).getInt("id") == id)
				return guilds.getJSONObject(i);
		return null;
	}

	private static JSONObject guildOf(GameServer server, String key) throws JSONException
	{
		JSONObject player = server.world.getJSONObject("player");
		JSONObject guild = player.getString("key").equals(key) ? guild(server, player.getInt("groupId")) : null;
		return guild == null ? new JSONObject() : OrderPanelRequests.guild(server.world, guild.getInt("id"));
	}
}
