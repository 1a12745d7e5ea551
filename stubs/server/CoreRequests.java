package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The login, the player's state and the settings flags. */
final class CoreRequests
{
	static void register(GameServer server)
	{
		server.on("login", words -> {
			List<String> lines = new ArrayList<>();
			// What the pages show without asking: the player's entries (ItemGridView) and the notices (ShopListView).
			lines.addAll(GameServer.reply("grid", server.world.getJSONArray("grid")));
			lines.addAll(GameServer.reply("notices", server.world.getJSONArray("notices")));
			lines.addAll(GameServer.reply("player", server.world.getJSONObject("player")));
			lines.addAll(GameServer.reply("state", server.world.getJSONObject("state")));
			lines.addAll(GameServer.reply("cards", server.world.getJSONArray("cards")));
			return lines;
		});
		server.on("flags", words -> {
			JSONObject state = server.world.getJSONObject("state");
			state.put("flags", Integer.parseInt(words[1]));
			return GameServer.reply("state", state);
		});
	}
}
