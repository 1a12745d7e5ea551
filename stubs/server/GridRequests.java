package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The use of the item grid's entries (the entries and the notices come with the login), the
 * history by pages, the level records, the shop by sections and the events.
 */
final class GridRequests
{
	static void register(GameServer server)
	{
		server.on("useentry", words -> {
			JSONArray grid = server.world.getJSONArray("grid");
			int index = Integer.parseInt(words[1]);
			if (index < 0 || index >= grid.length())
				return GameServer.error("There is no entry " + index + ".");
			JSONObject entry = grid.getJSONObject(index);
			if (entry.getInt("durability") <= 0)
				return GameServer.error("This one is worn out.");
			entry.put("durability", entry.getInt("durability") - 1);
			return GameServer.reply("grid", grid);
		});
		// "request type subType page size id": type 1 is the history, newest first.
		server.on("request", words -> {
			if (!"1".equals(words[1]))
				return GameServer.error("There is no list " + words[1] + ".");
			JSONArray history = server.world.getJSONArray("history");
			int size = Integer.parseInt(words[4]);
			JSONArray page = new JSONArray();
			for (int i = Integer.parseInt(words[3]) * size; i < history.length() && page.length() < size; i++)
				page.put(history.get(i));
			return GameServer.reply("history", page);
		});
		server.on("levels", words -> GameServer.reply("levels", server.world.getJSONArray("levels")));
		// "shop section": the names of all sections and the goods of that one.
		server.on("shop", words -> {
			JSONArray sections = server.world.getJSONArray("shop");
			JSONArray names = new JSONArray();
			for (int i = 0; i < sections.length(); i++)
				names.put(sections.getJSONObject(i).getString("name"));
			JSONObject section = sections.getJSONObject(Integer.parseInt(words[1]));
			return GameServer.reply("shop", new JSONObject().put("sections", names).put("goods", section.getJSONArray("goods")));
		});
		server.on("activities", words -> GameServer.reply("activities", server.world.getJSONArray("activities")));
	}
}
