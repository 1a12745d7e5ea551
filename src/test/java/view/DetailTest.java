/*
 * Drives the card and match pages through real clicks against the GameServer and checks both the
 * screen and the server world's purchases, sent, bids and matchentries arrays. openMenu clicks a
 * GameView menu label. cardButton waits for a card's row, opens its detail and presses a button
 * there. tick advances the looper 60 ms so MainActivity's tick sends queued tasks. assertMessage
 * waits for a text on the top view and then closes the dialogs. Each test has a server freshly
 * started from world.json, so the lists begin empty or as that file has them.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.migu.mx.mi.AppTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.GameState;
import game.Item;
import game.Strings;
import game.Wallet;

/** DetailPanelView (cards: buy, send) and ProductTabsView (matches: records, join) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTest
{
	private ItemSource host()
	{
		return activity.itemSource;
	}

	/** The dialog or page on top. */
	private View top()
	{
		// Pages and dialogs are children of ItemSource, so the last child is the one opened most
		// recently.
		return host().getChildAt(host().getChildCount() - 1);
	}

	private BasePage openMenu(int labelId, Class<? extends BasePage> type)
	{
		click(findText(host().find(GameView.class), Strings.get(labelId)));
		return host().find(type);
	}

	/** Opens the card's detail page and clicks its button. */
	private void cardButton(String title, int buttonId)
	{
		DetailPanelView panel = host().find(DetailPanelView.class);
		// The cards come with the login; the table redraws when they arrive.
		waitFor(() -> findText(panel, title) != null);
		// A tap on the title goes to its row.
		click((View) findText(panel, title).getParent());
		// Takes the first button with that label on the detail page now on top.
		click(buttons(host().topPage(), buttonId).get(0));
	}

	/** Lets MainActivity's tick send the queued tasks. */
	private static void tick()
	{
		// idleFor moves the looper's clock forward by 60 ms, so timed ticks fire and not only the
		// work already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
	}

	private void assertMessage(String text)
	{
		waitFor(() -> findText(top(), text) != null);
		// The message is closed so that it does not cover the next step.
		host().clearDialogs();
	}

	private JSONArray world(String key) throws Exception
	{
		return server.world.getJSONArray(key);
	}

	/** The buttons under root labelled with that text, in order. */
	private static List<ActionButton> buttons(View root, int textId)
	{
		List<ActionButton> found = new ArrayList<>();
		// Buttons are told apart by their label text, compared with the string resource.
		for (ActionButton b : views(root, ActionButton.class, new ArrayList<>()))
			if (b.getText().toString().equals(Strings.get(textId)))
				found.add(b);
		return found;
	}

	@Test
	public void buyingACardTakesItsEndValueFromTheWallet() throws Exception
	{
		openMenu(R.string.menu_cards, DetailPanelView.class);
		cardButton("Silver Hawk", R.string.lbl_buy);
		tick();
		// 440 is the starting 500 less the card's end value of 60, which the purchase also
		// records.
		waitFor(() -> GameState.player.wallet.getBalance() == 440);
		JSONObject bought = world("purchases").getJSONObject(0);
		assertEquals("Silver Hawk", bought.getString("card"));
		assertEquals(60, bought.getInt("value"));
		// After buying, the row's title carries the owned label in parentheses.
		assertNotNull(findText(host().topPage(), "Silver Hawk(" + Strings.get(R.string.lbl_owned) + ")"));
	}

	@Test
	public void aCardNotOwnedOverTheCeilingOrWithAnOverdrawnWalletIsRefused() throws Exception
	{
		openMenu(R.string.menu_cards, DetailPanelView.class);
		// Three refusals in turn: a card not owned, one over the ceiling, then any card with a
		// negative wallet. After a tick that would have sent them, the server still has no
		// purchases.
		cardButton("Iron Golem", R.string.lbl_buy);
		assertMessage(Strings.get(R.string.msg_not_owner));
		cardButton("Storm Drake", R.string.lbl_buy);
		assertMessage(Strings.get(R.string.msg_low_rights));
		GameState.player.wallet = new Wallet(-5);
		cardButton("Silver Hawk", R.string.lbl_buy);
		assertMessage(Strings.get(R.string.msg_wallet_overdrawn));
		tick();
		assertEquals(0, world("purchases").length());
	}

	@Test
	public void overTheCeilingTheRangePickerBuysThePickedValue() throws Exception
	{
		openMenu(R.string.menu_cards, DetailPanelView.class);
		cardButton("Ember Fox", R.string.lbl_buy);
		// Progress 30 is the picked value: the balance ends at 470, that is 500 - 30.
		views(top(), SeekBar.class, new ArrayList<>()).get(0).setProgress(30);
		click(buttons(top(), R.string.btn_ok).get(0));
		tick();
		waitFor(() -> GameState.player.wallet.getBalance() == 470);
		assertEquals("Ember Fox", world("purchases").getJSONObject(0).getString("card"));
	}

	@Test
	public void aCardIsSentToTheNotedAccountFromLevel20() throws Exception
	{
		DetailPanelView panel = (DetailPanelView) openMenu(R.string.menu_cards, DetailPanelView.class);
		// Level 19 is refused and 20 allowed, so 20 is the lowest level that may send.
		GameState.player.level = 19;
		cardButton("Silver Hawk", R.string.msg_ship_card);
		assertMessage(Strings.get(R.string.msg_need_level));
		GameState.player.level = 20;
		click(buttons(host().topPage(), R.string.msg_ship_card).get(0));
		// The card is picked in CardListDialog; once it is sent its row leaves the panel while
		// Ember Fox stays.
		click(findText(host().find(CardListDialog.class), "Silver Hawk"));
		tick();
		waitFor(() -> findText(panel, "Silver Hawk") == null);
		assertEquals("Mira", world("sent").getJSONObject(0).getString("to"));
		assertNotNull(findText(panel, "Ember Fox"));
	}

	@Test
	public void aBidIsConfirmedAndReachesTheServer() throws Exception
	{
		// A plain View carrying the listener is enough to start the bid; no page has to be open.
		View item = new View(activity);
		item.setOnClickListener(new ListDialogClickListener(host(), new Item("I-7")));
		click(item);
		assertNotNull(findText(top(), Strings.get(R.string.title_bid_confirm)));
		click(buttons(top(), R.string.btn_ok).get(0));
		tick();
		waitFor(() -> server.world.optJSONArray("bids").length() == 1);
		assertEquals("I-7", world("bids").getJSONObject(0).getString("code"));
	}

	@Test
	public void bothTabsShowTheServersListsAndJoiningAMatchTakesItsStake() throws Exception
	{
		BasePage page = openMenu(R.string.menu_matches, ProductTabsView.class);
		// M-090 is in the first tab shown, and M-101 is in the join tab.
		waitFor(() -> findText(page, "M-090") != null);
		assertNotNull(findText(page, Strings.get(R.string.match_status_finished)));
		click(findText(page, Strings.get(R.string.match_tab_join)));
		waitFor(() -> findText(page, "M-101") != null);
		click(buttons(page, R.string.match_tab_join).get(0));
		assertNotNull(findText(top(), Strings.get(R.string.btn_verify)));
		// The stake is taken on confirming: gold ends at 250 and the entry's codeB is RW1001.
		click(buttons(top(), R.string.lbl_bid_started).get(0));
		waitFor(() -> findText(page, "Kestrel\u00a0VS\u00a0Rowan") != null);
		assertEquals("RW1001", world("matchentries").getJSONObject(0).getString("codeB"));
		assertEquals(250, GameState.player.gold);
	}

	@Test
	public void aJoinIsRefusedWithItsMessage() throws Exception
	{
		BasePage page = openMenu(R.string.menu_matches, ProductTabsView.class);
		waitFor(() -> findText(page, "M-090") != null);
		click(findText(page, Strings.get(R.string.match_tab_join)));
		waitFor(() -> findText(page, "M-101") != null);
		List<ActionButton> join = buttons(page, R.string.match_tab_join);
		// Join buttons 1 and 2 fail differently: the first is refused before any confirm, the
		// second only after confirming, with the server's own text.
		click(join.get(1));
		assertMessage(Strings.get(R.string.msg_no_duplicate_badge));
		click(join.get(2));
		click(buttons(top(), R.string.lbl_bid_started).get(0));
		assertMessage("This match is full.");
		// With no gold, the first join, which succeeds in the other test, is refused, and the
		// entry's secondName stays empty.
		GameState.player.gold = 0;
		click(buttons(page, R.string.match_tab_join).get(0));
		assertMessage(Strings.get(R.string.msg_no_items));
		assertEquals("", world("matchentries").getJSONObject(0).getString("secondName"));
	}

	@Test
	public void withNoMatchesTheLinkGoesToTheJoinTab() throws Exception
	{
		// An empty records list makes the page show a link to the join tab instead of rows.
		server.world.put("matchrecords", new JSONArray());
		BasePage page = openMenu(R.string.menu_matches, ProductTabsView.class);
		waitFor(() -> findText(page, Strings.get(R.string.match_join_link)) != null);
		click(findText(page, Strings.get(R.string.match_join_link)));
		waitFor(() -> findText(page, "M-101") != null);
	}
}
