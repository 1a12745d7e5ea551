package server;

import org.json.JSONObject;

/** The entities on the map: "entities" lists them (cells x, y; the image each is drawn with). */
final class MapRequests
{
	static void register(GameServer server)
	{
		server.on("entities", words -> GameServer.reply("entities",
				new JSONObject().put("entities", server.world.getJSONArray("entities"))));
	}
}
