/*
 * Mirrors the server's view of the game in static fields and builds the request lines the pages
 * send. receive splits each reply into its kind word and a JSON body, apply parses the body into
 * the matching fields or into the open page found through the host, and then the host is told that
 * a reply arrived. Readers that write into a page return early when that page is not open, so the
 * reply is dropped. Here a page is redrawn only when it is no longer waiting.
 */
package game;

import com.migu.mx.mi.MainActivity;
import com.migu.mx.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.map.TileMap;
import game.model.RankEntry;
import game.model.Opponent;
import game.model.Result;
import view.GameView;
import view.ItemGridView;
import view.RecordListView;
import view.LevelListView;
import view.ShopListView;
import view.ShopOpener;
import view.ActivityOpener;
import game.data.LevelRecord;
import game.model.DetailEntry;
import game.model.MatchRecord;
import view.AvatarView;
import view.DetailPanelView;
import view.ProductTabsView;

/**
 * The game's state as the server last described it, the request lines the pages send, and the
 * parsing of the replies. A reply line is "kind json"; receive fills the field that kind names,
 * then the host lets each waiting page redraw.
 */
public final class GameState
{
	public static Player player;
	/** The current map. */
	public static TileMap map;
	/** The entities on the current map (HistoryEntry) as the server last listed them. */
	public static final Vector entities = new Vector();
	public static boolean paused = false;
	/** The player's settings flags (GameView tab 1). */
	public static int flags;
	public static int ticketCount;
	public static int turnCount;
	/**
	 * rank starts at -1, and a state reply without rank sets it back to -1.
	 */
	public static int rank = -1;
	public static boolean ranked;
	public static int streak;
	public static int streakValue;
	public static int bestStreak;
	public static final Vector cards = new Vector();
	public static final Vector entries = new Vector();

	/** The map's entities: the request line, and its reply. */
	public static String entitiesRequest()
	{
		return "entities";
	}

	private static void readEntities(JSONArray list) throws JSONException
	{
		// The list is replaced on every reply; MapView.tick reads it on its next run.
		entities.clear();
		for (int i = 0; i < list.length(); i++)
		{
			JSONObject o = list.getJSONObject(i);
			HistoryEntry e = new HistoryEntry();
			e.id = o.optInt("id");
			// Positions come in tiles and are kept in px as short: tile 3 becomes 96, and a tile
			// past 1023 overflows the short.
			e.worldX = (short) (o.optInt("x") * Dimens.unit());
			e.worldY = (short) (o.optInt("y") * Dimens.unit());
			e.kind = o.optInt("kind");
			e.visible = o.optBoolean("visible");
			e.imageId = o.optInt("image");
			entities.addElement(e);
		}
	}

	/** The bytes of map image id (assets img/<id>.png); null when there is none. */
	public static byte[] loadData(int id)
	{
		// Any read failure, a missing asset included, returns null, which callers treat as no
		// image.
		try (java.io.InputStream in = AppState.context.getAssets().open("img/" + id + ".png"))
		{
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			return out.toByteArray();
		}
		catch (java.io.IOException e)
		{
			return null;
		}
	}

	public static boolean isFlagSet(int mask)
	{
		return (flags & mask) != 0;
	}

	// GameView: tab 1 settings, tab 2 category rankings, tab 3 arena.

	/** The Settings rows of GameView's tab 1, each the mirror of one bit of flags. */
	public static void syncSettings()
	{
		// Each row copies one bit of flags; the rows change only when a state reply calls this.
		Settings.leftOption1 = isFlagSet(0x04000000);
		Settings.leftOption2 = isFlagSet(0x00100000);
		Settings.leftOption3 = isFlagSet(0x10000000);
		Settings.leftOption4 = isFlagSet(0x20000000);
		Settings.leftOption5 = isFlagSet(0x40000000);
		Settings.rightOption1 = isFlagSet(0x00000002);
		Settings.rightOption2 = isFlagSet(0x02000000);
		Settings.rightOption3 = isFlagSet(0x00020000);
		Settings.rightOption4 = isFlagSet(0x00080000);
	}

	/** The arena: its opponents and ranking (reply "arena", after a "state"). */
	public static String buildRequest()
	{
		return "arena";
	}

	/** The ranking of item category 1-12 (reply "ranking"). */
	public static String rankingRequest(int category)
	{
		return "ranking " + category;
	}

	/** Buys more arena tickets (replies "player", "state", "arena"). */
	public static String ticketsRequest()
	{
		return "tickets";
	}

	/**
	 * entries always takes the ranking; the opponents are kept only in an open GameView and
	 * dropped otherwise.
	 */
	private static void readArena(JSONObject o) throws JSONException
	{
		entries.clear();
		JSONArray ranking = o.getJSONArray("ranking");
		for (int i = 0; i < ranking.length(); i++)
		{
			RankEntry e = new RankEntry();
			e.name = ranking.getJSONObject(i).optString("name");
			e.value = ranking.getJSONObject(i).optLong("value");
			entries.addElement(e);
		}
		GameView page = MainActivity.instance.itemSource.find(GameView.class);
		if (page == null)
			return;
		page.items.clear();
		JSONArray opponents = o.getJSONArray("opponents");
		for (int i = 0; i < opponents.length(); i++)
		{
			JSONObject p = opponents.getJSONObject(i);
			Opponent r = new Opponent();
			r.id = p.optInt("id");
			r.name = p.optString("name");
			r.value = p.optLong("value");
			r.position = p.optInt("position");
			page.items.add(r);
		}
		// A reply the page did not wait for (after a challenge or a purchase) redraws it too.
		if (page.waitingTask == 0)
			page.refresh();
	}

	private static void readRanking(JSONArray list) throws JSONException
	{
		GameView page = MainActivity.instance.itemSource.find(GameView.class);
		if (page == null)
			return;
		// A new list replaces the old one instead of clearing it, so a holder of the previous list
		// keeps its contents.
		page.records = new java.util.ArrayList();
		for (int i = 0; i < list.length(); i++)
		{
			JSONObject o = list.getJSONObject(i);
			Result r = new Result();
			r.name = o.optString("name");
			r.level = o.optInt("level");
			r.value = o.optLong("value");
			r.amount = o.optDouble("amount");
			r.count = o.optInt("count");
			page.records.add(r);
		}
		redraw(page);
	}

	// DetailPanelView: the player's cards and their purchase; ProductTabsView: the matches.

	/** The kind of DetailPanelView that shows the card table (GameView menu "Cards"). */
	public static final short KIND_CARDS = 4;

	/** The DetailPanelView page of a kind: 4 the card table, 5 an empty page. */
	public static int findTab(short kind)
	{
		// Every kind other than 4 maps to page 5.
		return kind == KIND_CARDS ? 4 : 5;
	}

	/** The card's picture for the player: its owner's portrait (the placeholder art has no frames). */
	public static Bitmap loadCardImage(Player viewer, int frame, Card card)
	{
		return BitmapFactory.decodeResource(AppState.context.getResources(), AvatarView.portrait(card.avatarId));
	}

	/** Has the queued tasks sent by the next tick; now also as action 11. type is the task just queued. */
	public static void sendAction(boolean now, byte type)
	{
		// Clearing requestTime lets MainActivity.tick send the queue on its next run; with now,
		// pendingAction 11 sends it even if requestTime is set again before then.
		AppState.requestTime = 0;
		if (now && MainActivity.instance != null)
			MainActivity.instance.pendingAction = 11;
	}

	/** The open matches (reply "matchentries"). */
	public static String entryListRequest()
	{
		return "matchentries";
	}

	/** The player's matches (reply "matchrecords"). */
	public static String recordListRequest()
	{
		return "matchrecords";
	}

	private static void readCards(JSONArray list) throws JSONException
	{
		cards.clear();
		// A null slot stays, so a card's index is its place in the server's list.
		for (int i = 0; i < list.length(); i++)
			cards.addElement(list.isNull(i) ? null : Card.parse(list.getJSONObject(i)));
		// cards is kept whether or not DetailPanelView is open; only an open, non-waiting page
		// redraws.
		redraw(MainActivity.instance.itemSource.find(DetailPanelView.class));
	}

	private static void readMatchEntries(JSONArray list) throws JSONException
	{
		ProductTabsView page = MainActivity.instance.itemSource.find(ProductTabsView.class);
		if (page == null)
			return;
		page.entries.clear();
		for (int i = 0; i < list.length(); i++)
		{
			JSONObject o = list.getJSONObject(i);
			DetailEntry e = new DetailEntry();
			e.id = o.optInt("id");
			e.name = o.optString("name");
			e.serial = o.optString("serial");
			e.detail = o.optInt("detail");
			e.count = o.optInt("count");
			e.rate = o.optDouble("rate");
			e.amount = o.optLong("amount");
			e.unit = o.optString("unit");
			e.firstName = o.optString("firstName");
			e.secondName = o.optString("secondName");
			e.codeA = o.optString("codeA");
			e.codeB = o.optString("codeB");
			page.entries.add(e);
		}
		// The list after a join is not waited for.
		redraw(page);
	}

	private static void readMatchRecords(JSONArray list) throws JSONException
	{
		ProductTabsView page = MainActivity.instance.itemSource.find(ProductTabsView.class);
		if (page == null)
			return;
		page.records.clear();
		for (int i = 0; i < list.length(); i++)
		{
			JSONObject o = list.getJSONObject(i);
			MatchRecord r = new MatchRecord();
			r.serial = o.optString("serial");
			r.detail = o.optInt("detail");
			r.status = o.optInt("status");
			r.firstId = o.optInt("firstId");
			r.secondId = o.optInt("secondId");
			r.winnerId = o.optInt("winnerId");
			r.firstName = o.optString("firstName");
			r.secondName = o.optString("secondName");
			r.firstValue = o.optInt("firstValue");
			r.secondValue = o.optInt("secondValue");
			r.firstExtra = o.optInt("firstExtra");
			r.secondExtra = o.optInt("secondExtra");
			r.summary = o.optString("summary");
			page.records.add(r);
		}
		redraw(page);
	}

	// ItemGridView, RecordListView, LevelListView, ShopListView and the shop's pages.

	/** The shop's section names, and the goods ({name, price}) of the section last sent. */
	public static final Vector shopSections = new Vector();
	public static final Vector shopGoods = new Vector();
	/** The events on now ({name, text}). */
	public static final Vector activities = new Vector();

	/** Uses the entry at index of AppState.historyEntries (reply "grid"). */
	public static String useRequest(int index)
	{
		return "useentry " + index;
	}

	/** One page of size rows of a list; type 1 is the player's history (reply "history"). */
	public static String request(byte type, byte subType, byte page, byte size, int id)
	{
		return "request " + type + " " + subType + " " + page + " " + size + " " + id;
	}

	/** The player's state as the line AppState.saveState hands the server (reply "levels"). */
	public static String currentState()
	{
		return "levels";
	}

	/** The section names and the goods of section (reply "shop"). */
	public static String shopRequest(int section)
	{
		return "shop " + section;
	}

	/** The events on now (reply "activities"). */
	public static String activitiesRequest()
	{
		return "activities";
	}

	private static void readGrid(JSONArray list) throws JSONException
	{
		// historyEntries is replaced before the page rebuilds, so the indices useRequest sends
		// refer to this list.
		AppState.historyEntries.clear();
		for (int i = 0; i < list.length(); i++)
		{
			JSONObject o = list.getJSONObject(i);
			HistoryEntry e = new HistoryEntry();
			e.sprite = sprite(o.optJSONArray("sprite"));
			e.selectedSprite = sprite(o.optJSONArray("selectedSprite"));
			e.level = o.optInt("level");
			e.price = o.optLong("price");
			e.durability = o.optInt("durability");
			e.type = o.optInt("type");
			e.quality = o.optString("quality");
			e.detail = o.optString("detail");
			AppState.historyEntries.addElement(e);
		}
		ItemGridView page = MainActivity.instance.itemSource.find(ItemGridView.class);
		// rebuild runs even while the page is waiting, unlike redraw.
		if (page != null)
			page.rebuild();
	}

	/** A sprite of the image ids listed; null for none. */
	private static sprite.Sprite sprite(JSONArray frames)
	{
		// An absent array gives no sprite; an entry that is not a number becomes id 0.
		if (frames == null)
			return null;
		int[] ids = new int[frames.length()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = frames.optInt(i);
		return new sprite.Sprite(ids);
	}

	private static void readHistory(JSONArray list) throws JSONException
	{
		RecordListView page = MainActivity.instance.itemSource.find(RecordListView.class);
		if (page == null)
			return;
		page.entries.clear();
		for (int i = 0; i < list.length(); i++)
			page.entries.add(game.data.HistoryEntry.parse(list.getJSONObject(i)));
		redraw(page);
	}

	/** A page whose wait another reply ended already draws the data that came late. */
	private static void redraw(view.BasePage page)
	{
		if (page != null && page.waitingTask == 0)
			page.refresh();
	}

	private static void readLevels(JSONArray list) throws JSONException
	{
		// A fresh list is built and swapped into the static LevelListView.records, so it holds the
		// data even with the page closed.
		java.util.ArrayList records = new java.util.ArrayList();
		for (int i = 0; i < list.length(); i++)
			records.add(LevelRecord.parse(list.getJSONObject(i)));
		LevelListView.records = records;
		redraw(MainActivity.instance.itemSource.find(LevelListView.class));
	}

	/** The newest notice is last; shown says there are notices not looked at yet. */
	private static void readNotices(JSONArray list) throws JSONException
	{
		// Notices live in a static list on ShopListView, so they stay while the page is closed;
		// shown is set on every reply, even an empty one.
		ShopListView.items.clear();
		for (int i = 0; i < list.length(); i++)
			ShopListView.items.add(list.getString(i));
		ShopListView.shown = true;
		ShopListView page = MainActivity.instance.itemSource.find(ShopListView.class);
		// This page refreshes even while it is waiting.
		if (page != null)
			page.refresh();
	}

	private static void readShop(JSONObject o) throws JSONException
	{
		// Both lists are cleared and filled again on each reply; the goods stay raw JSON objects.
		shopSections.clear();
		JSONArray sections = o.getJSONArray("sections");
		for (int i = 0; i < sections.length(); i++)
			shopSections.addElement(sections.getString(i));
		shopGoods.clear();
		JSONArray goods = o.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++)
			shopGoods.addElement(goods.getJSONObject(i));
		redraw(MainActivity.instance.itemSource.find(ShopOpener.class));
	}

	private static void readActivities(JSONArray list) throws JSONException
	{
		activities.clear();
		for (int i = 0; i < list.length(); i++)
			activities.addElement(list.getJSONObject(i));
		redraw(MainActivity.instance.itemSource.find(ActivityOpener.class));
	}

	/** Handles one reply line from the server. */
	public static void receive(String line)
	{
		// A line without a space is all kind with an empty body: "error" alone gives kind error
		// and body "", which then fails as JSON and is logged.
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
		// replyArrived runs even after a bad or unknown reply, so the host hears of every line.
		if (MainActivity.instance != null && MainActivity.instance.itemSource != null)
			MainActivity.instance.itemSource.replyArrived();
	}

	// ListPanelView (the guilds), PasswordForm.

	/** The guild of the player with that key (op 1), reply "guildinfo". */
	public static String infoRequest(int op, String key)
	{
		return "guildinfo " + op + " " + key;
	}

	/** A page (from 1) of the guild list of that kind and category, reply "guilds"; filter is unused. */
	public static String listRequest(int page, int kind, int category, String filter)
	{
		return "guilds " + page + " " + kind + " " + category;
	}

	/** The guild's new notice, reply "guildinfo". */
	public static String noticeRequest(int guildId, String text)
	{
		return "notice " + guildId + " " + text;
	}

	/** The player founds a guild, replies "player" and "guildinfo". */
	public static String createGuildRequest()
	{
		return "guildcreate";
	}

	/** The account's new name and password, reply "account". */
	public static String accountRequest(String userName, String password)
	{
		// The fields are joined with single spaces as given; AppState.send only turns newlines
		// into spaces.
		return "account " + userName + " " + password;
	}

	private static void readGuildInfo(JSONObject o)
	{
		view.ListPanelView page = MainActivity.instance.itemSource.find(view.ListPanelView.class);
		if (page == null)
			return;
		// A reply without an id clears the selection.
		page.selected = o.has("id") ? game.model.ListItem.parse(o) : null;
		// After a guild is founded this reply follows the player's, which already ended the wait.
		if (page.waitingTask == 0)
			page.refresh();
	}

	/** The first page replaces the list, a later one is added to it. */
	private static void readGuilds(JSONObject o) throws JSONException
	{
		view.ListPanelView page = MainActivity.instance.itemSource.find(view.ListPanelView.class);
		if (page == null)
			return;
		// page.style holds the page number of the last reply, and page 1 replaces the list.
		page.style = o.getInt("page");
		if (page.style == 1)
			page.items.clear();
		JSONArray list = o.getJSONArray("list");
		for (int i = 0; i < list.length(); i++)
			page.items.addElement(game.model.ListItem.parse(list.getJSONObject(i)));
	}

	// OrderPanel (one guild): its members and applicants, buildings, records and options.

	/** Page (from 1) of the guild's members and applicants, reply "guildmembers". */
	public static String entriesRequest(int groupId, int page)
	{
		return "guildmembers " + groupId + " " + page;
	}

	/** The guild with its buildings (kind 2), reply "guild". */
	public static String groupItemsRequest(int kind, int groupId)
	{
		return "guilditems " + kind + " " + groupId;
	}

	/** The player's guild's records from start, reply "guildrecords". */
	public static String recordsRequest(int start)
	{
		return "guildrecords " + start;
	}

	/** Hands out the record's item of that class, reply "guildrecords". */
	public static String transferRequest(short classId)
	{
		return "guildtransfer " + classId;
	}

	/** Builds a building of type in slot, reply "guild". */
	public static String buildItemRequest(int groupId, int type, int slot)
	{
		return "guildbuild " + groupId + " " + type + " " + slot;
	}

	/** Upgrades the building in slot, reply "guild". */
	public static String upgradeRequest(int groupId, int slot)
	{
		return "guildupgrade " + groupId + " " + slot;
	}

	/** The player applies to join, reply "guild". */
	public static String applyRequest(int groupId)
	{
		return "guildapply " + groupId;
	}

	/** A new name or emblem, reply "guild". */
	public static String groupSetRequest(int groupId, String field, String text)
	{
		return "guildset " + groupId + " " + field + " " + text;
	}

	/** The player leaves the guild, replies "player" and "guild". */
	public static String leaveRequest()
	{
		return "guildleave";
	}

	/** The leader disbands the guild, reply "player". */
	public static String disbandRequest(int groupId)
	{
		return "guilddisband " + groupId;
	}

	/** Fills the open OrderPanel from a "guild", "guildmembers" or "guildrecords" reply. */
	private static void readGroup(String kind, JSONObject o) throws JSONException
	{
		view.OrderPanel panel = MainActivity.instance.itemSource.find(view.OrderPanel.class);
		// With no panel open, or one without a guild, the reply is dropped.
		if (panel == null || panel.member == null)
			return;
		if (kind.equals("guild"))
		{
			// A reply for another guild is ignored, so a late one cannot overwrite the guild now
			// shown.
			if (o.optInt("id") != panel.member.id)
				return;
			panel.member = game.model.ListItem.parse(o);
		}
		else if (kind.equals("guildmembers"))
		{
			if (o.optInt("groupId") != panel.member.id)
				return;
			// The first page replaces the list, a later one adds the entries not in it yet.
			if (o.optInt("page") <= 1)
				panel.entries.clear();
			JSONArray list = o.getJSONArray("entries");
			for (int i = 0; i < list.length(); i++)
			{
				game.model.Entry e = game.model.Entry.parse(list.getJSONObject(i));
				// Entries already present by OrderPanel.containsEntry are skipped, so a page
				// fetched twice adds nothing.
				if (!view.OrderPanel.containsEntry(panel.entries, e))
					panel.entries.add(e);
			}
		}
		else
		{
			// A start of 0 or below replaces the records; a later start appends them without a
			// duplicate check.
			if (o.optInt("start") <= 0)
				panel.records.clear();
			JSONArray list = o.getJSONArray("records");
			for (int i = 0; i < list.length(); i++)
				panel.records.add(game.model.Record.parse(list.getJSONObject(i)));
		}
		// The reply to a command (approve, upgrade, transfer, ...) is not waited for: it redraws here.
		if (panel.waitingTask == 0)
			panel.refresh();
	}

	private static void apply(String kind, String body) throws JSONException
	{
		// Each case parses the body as the JSON shape its kind uses, an object or a bare array; a
		// body of the wrong shape throws JSONException and receive logs it.
		switch (kind)
		{
		case "player":
			// A player reply replaces the whole Player object.
			player = Player.parse(new JSONObject(body));
			break;
		case "state":
			JSONObject state = new JSONObject(body);
			// Fields missing from a state reply fall back to 0 (rank to -1), not to their old
			// values; syncSettings then updates the Settings rows.
			flags = state.optInt("flags");
			ticketCount = state.optInt("ticketCount");
			turnCount = state.optInt("turnCount");
			rank = state.optInt("rank", -1);
			ranked = state.optBoolean("ranked");
			streak = state.optInt("streak");
			streakValue = state.optInt("streakValue");
			bestStreak = state.optInt("bestStreak");
			syncSettings();
			break;
		case "arena":
			readArena(new JSONObject(body));
			break;
		case "ranking":
			readRanking(new JSONArray(body));
			break;
		case "entities":
			// This reply wraps its list in an object, unlike the bare arrays of most list replies.
			readEntities(new JSONObject(body).getJSONArray("entities"));
			break;
		case "cards":
			readCards(new JSONArray(body));
			break;
		case "matchentries":
			readMatchEntries(new JSONArray(body));
			break;
		case "matchrecords":
			readMatchRecords(new JSONArray(body));
			break;
		case "grid":
			readGrid(new JSONArray(body));
			break;
		case "history":
			readHistory(new JSONArray(body));
			break;
		case "levels":
			readLevels(new JSONArray(body));
			break;
		case "notices":
			readNotices(new JSONArray(body));
			break;
		case "shop":
			readShop(new JSONObject(body));
			break;
		case "activities":
			readActivities(new JSONArray(body));
			break;
		case "guildinfo":
			readGuildInfo(new JSONObject(body));
			break;
		case "guilds":
			readGuilds(new JSONObject(body));
			break;
		case "guild":
		case "guildmembers":
		case "guildrecords":
			readGroup(kind, new JSONObject(body));
			break;
		case "search":
			JSONObject found = new JSONObject(body);
			// The found name goes through the string resource, and the value, grouped by
			// Strings.format, replaces the literal (1) in the result.
			AppState.showMessage(Strings.get(R.string.msg_alert_title), Strings.get(R.string.msg_search_found, found.optString("name"))
					.replace("(1)", Strings.format(found.optLong("value"))), (byte) -1);
			break;
		case "error":
			AppState.showMessage(Strings.get(R.string.msg_alert_title), new JSONObject(body).optString("message"), (byte) -1);
			break;
		// Unknown kinds change nothing, yet receive still calls replyArrived for them.
		default:
			break;
		}
	}
}
