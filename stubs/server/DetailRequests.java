package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * DetailPanelView and ProductTabsView: the card tasks and the matches.
 * "task 6 sub args...": sub 1 buys card index for owner (the picked value, else the card's end
 * value, leaves the wallet), 2 bids on an item code, 3 sends card index to an account.
 * "matchentries" / "matchrecords" list the open matches and the player's; "join id name" puts the
 * player on the free side of a match for its stake.
 */
final class DetailRequests
{
	static void register(GameServer server)
	{
		server.on("task 6", words -> {
			switch (words[2])
			{
			case "1":
				return purchase(server, Integer.parseInt(words[5]), Integer.parseInt(words[6]),
						words.length > 7 ? Integer.valueOf(words[7]) : null);
			case "2":
				server.world.getJSONArray("bids").put(new JSONObject().put("code", words[3]));
				return new ArrayList<>();
			case "3":
				JSONArray cards = server.world.getJSONArray("cards");
				int index = Integer.parseInt(words[3]);
				server.world.getJSONArray("sent").put(new JSONObject()
						.put("card", cards.getJSONObject(index).getString("title")).put("to", words[4]));
				cards.put(index, JSONObject.NULL);
				return GameServer.reply("cards", cards);
			default:
				return GameServer.error("unknown task: 6 " + words[2]);
			}
		});
		server.on("matchentries", words -> GameServer.reply("matchentries", server.world.getJSONArray("matchentries")));
		server.on("matchrecords", words -> GameServer.reply("matchrecords", server.world.getJSONArray("matchrecords")));
		server.on("join", words -> {
			JSONArray matches = server.world.getJSONArray("matchentries");
			JSONObject player = server.world.getJSONObject("player");
			for (int i = 0; i < matches.length(); i++)
			{
				JSONObject match = matches.getJSONObject(i);
				if (match.getInt("id") != Integer.parseInt(words[1]))
					continue;
				String side = match.getString("firstName").isEmpty() ? "first"
						: match.getString("secondName").isEmpty() ? "second" : null;
				if (side == null)
					return GameServer.error("This match is full.");
				if (player.getInt("gold") < match.getInt("count"))
					return GameServer.error("You do not have enough gold for the stake.");
				player.put("gold", player.getInt("gold") - match.getInt("count"));
				match.put(side + "Name", player.getString("name"));
				match.put(side.equals("first") ? "codeA" : "codeB", player.getString("code"));
				List<String> lines = new ArrayList<>(GameServer.reply("player", player));
				lines.addAll(GameServer.reply("matchentries", matches));
				return lines;
			}
			return GameServer.error("This match no longer exists.");
		});
	}

	private static List<String> purchase(GameServer server, int index, int ownerId, Integer value) throws JSONException
	{
		JSONArray cards = server.world.getJSONArray("cards");
		if (index < 0 || index >= cards.length() || cards.isNull(index))
			return GameServer.error("This card no longer exists.");
		JSONObject card = cards.getJSONObject(index);
		if (card.getInt("ownerId") != ownerId)
			return GameServer.error("You do not own this card.");
		int paid = value != null ? value : card.getInt("endValue");
		JSONObject player = server.world.getJSONObject("player");
		player.put("wallet", player.getInt("wallet") - paid);
		server.world.getJSONArray("purchases").put(new JSONObject().put("card", card.getString("title")).put("value", paid));
		List<String> lines = new ArrayList<>(GameServer.reply("player", player));
		lines.addAll(GameServer.reply("cards", cards));
		return lines;
	}
}
