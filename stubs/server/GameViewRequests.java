package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GameView: the arena of tab 3 (opponents, ranking, challenges, tickets) and the item-category
 * rankings of tab 2. The arena reply always comes last, after the state it is drawn with.
 */
final class GameViewRequests
{
	static void register(GameServer server)
	{
		server.on("arena", words -> arena(server));
		server.on("ranking", words -> {
			JSONArray rows = server.world.getJSONObject("rankings").optJSONArray(words[1]);
			return GameServer.reply("ranking", rows == null ? new JSONArray() : rows);
		});
		server.on("challenge", words -> {
			int id = Integer.parseInt(words[1]);
			JSONArray opponents = server.world.getJSONObject("arena").getJSONArray("opponents");
			boolean found = false;
			for (int i = 0; i < opponents.length(); i++)
				found |= opponents.getJSONObject(i).getInt("id") == id;
			if (!found)
				return GameServer.error("No player with id " + id + " is in the arena.");
			// The stand-in lets every challenge win: a ticket and an energy point go, the streak grows.
			JSONObject state = server.world.getJSONObject("state");
			JSONObject player = server.world.getJSONObject("player");
			state.put("ticketCount", state.getInt("ticketCount") - 1);
			player.put("energy", player.getInt("energy") - 1);
			state.put("streak", state.getInt("streak") + 1);
			state.put("streakValue", state.getInt("streakValue") + 50);
			state.put("bestStreak", Math.max(state.getInt("bestStreak"), state.getInt("streak")));
			return arena(server);
		});
		server.on("tickets", words -> {
			JSONObject player = server.world.getJSONObject("player");
			if (player.getInt("gold") < 10)
				return GameServer.error("You need 10 gold to buy tickets.");
			player.put("gold", player.getInt("gold") - 10);
			JSONObject state = server.world.getJSONObject("state");
			state.put("ticketCount", state.getInt("ticketCount") + 5);
			return arena(server);
		});
	}

	private static List<String> arena(GameServer server) throws JSONException
	{
		List<String> lines = new ArrayList<>();
		lines.addAll(GameServer.reply("player", server.world.getJSONObject("player")));
		lines.addAll(GameServer.reply("state", server.world.getJSONObject("state")));
		lines.addAll(GameServer.reply("arena", server.world.getJSONObject("arena")));
		return lines;
	}
}
