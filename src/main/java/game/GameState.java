package game;

import com.migu.mx.mi.MainActivity;
import com.migu.mx.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

import app.map.TileMap;

/**
 * The game's state as the server last described it, the request lines the pages send, and the
 * parsing of the replies. A reply line is "kind json"; receive fills the field that kind names,
 * then the host lets each waiting page redraw.
 */
public final class GameState
{
	public static Player player;
	/** The current map. */
	public static TileMap sprites;
	public static boolean paused = false;
	/** The player's settings flags (GameView tab 1). */
	public static int flags;
	public static int ticketCount;
	public static int turnCount;
	public static int rank = -1;
	public static boolean ranked;
	public static int streak;
	public static int streakValue;
	public static int bestStreak;
	public static final Vector cards = new Vector();
	public static final Vector entries = new Vector();

	public static boolean isFlagSet(int mask)
	{
		return (flags & mask) != 0;
	}

	/** Handles one reply line from the server. */
	public static void receive(String line)
	{
		int space = line.indexOf(' ');
		String kind = space < 0 ? line : line.substring(0, space);
		String body = space < 0 ? "" : line.substring(space + 1);
		try
		{
			apply(kind, body);
		}
		catch (JSONException e)
		{
			android.util.Log.w("GameState", "bad reply: " + line, e);
		}
		if (MainActivity.instance != null && MainActivity.instance.itemSource != null)
			MainActivity.instance.itemSource.replyArrived();
	}

	private static void apply(String kind, String body) throws JSONException
	{
		switch (kind)
		{
		case "player":
			player = Player.parse(new JSONObject(body));
			break;
		case "state":
			JSONObject state = new JSONObject(body);
			flags = state.optInt("flags");
			ticketCount = state.optInt("ticketCount");
			turnCount = state.optInt("turnCount");
			rank = state.optInt("rank", -1);
			ranked = state.optBoolean("ranked");
			streak = state.optInt("streak");
			streakValue = state.optInt("streakValue");
			bestStreak = state.optInt("bestStreak");
			break;
		case "error":
			AppState.showMessage(Strings.get(R.string.msg_alert_title), new JSONObject(body).optString("message"), (byte) -1);
			break;
		default:
			break;
		}
	}
}
