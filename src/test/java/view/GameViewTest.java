/*
 * Drives GameView's settings, rankings and arena tabs and its menu through clicks, and checks what
 * reaches the GameServer's world state. tab clicks a tab by its label. clickable collects the
 * views of a type that have listeners, in drawing order, so tests pick buttons by position. world
 * reads a number from the server world, and assertMessage checks a shown message and closes the
 * dialogs. Many tests therefore rely on the order of the clickable views on each tab.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.migu.mx.mi.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.GameState;
import game.Settings;
import game.Strings;

/** GameView's four tabs through MainActivity and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest extends AppTest
{
	private GameView page()
	{
		return activity.itemSource.find(GameView.class);
	}

	private void tab(int labelId)
	{
		click(findText(page(), Strings.get(labelId)));
	}

	/** The views of that type with a click listener under root, in drawing order. */
	private static <T extends View> List<T> clickable(View root, Class<T> type, List<T> found)
	{
		if (type.isInstance(root) && root.hasOnClickListeners())
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				clickable(((ViewGroup) root).getChildAt(i), type, found);
		return found;
	}

	/** A number of the server's world. */
	private int world(String object, String key)
	{
		try
		{
			return server.world.getJSONObject(object).getInt(key);
		}
		catch (JSONException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The message shown last, then closed. */
	private void assertMessage(int textId)
	{
		assertNotNull(findText(activity.itemSource, Strings.get(textId)));
		activity.itemSource.clearDialogs();
	}

	private void openArena()
	{
		tab(R.string.game_tab_arena);
		waitFor(() -> findText(page(), "Mira") != null);
	}

	@Test
	public void eachMenuEntryOpensItsPage()
	{
		Object[][] entries = { { R.string.menu_cards, DetailPanelView.class },
				{ R.string.menu_matches, ProductTabsView.class }, { R.string.menu_password, PasswordForm.class },
				{ R.string.menu_history, RecordListView.class }, { R.string.menu_levels, LevelListView.class },
				{ R.string.menu_notices, ShopListView.class }, { R.string.menu_rules, RulesView.class } };
		for (Object[] entry : entries)
		{
			// Each entry gets a new GameView, so every menu click starts from the menu rather than
			// from the page the last entry opened.
			new GameView(activity);
			click(findText(page(), Strings.get((Integer) entry[0])));
			assertNotNull(activity.itemSource.find((Class<BasePage>) entry[1]));
		}
		// The first two clickable images, in drawing order, open ListPanelView and ItemGridView.
		Class[] images = { ListPanelView.class, ItemGridView.class };
		for (int i = 0; i < images.length; i++)
		{
			new GameView(activity);
			click(clickable(page(), ImageView.class, new ArrayList<>()).get(i));
			assertNotNull(activity.itemSource.find(images[i]));
		}
	}

	@Test
	public void aSettingChangesItsFlagOnTheServerAndMovesTheLitButton()
	{
		// The flags of this login, not those a test before left.
		waitFor(() -> GameState.flags == world("state", "flags"));
		tab(R.string.game_tab_settings);
		// leftOption1 starts on; its Off button at index 1 must clear it and leave the server's
		// flags at exactly 2.
		assertTrue(Settings.leftOption1);
		// Left row 1, "Off".
		click(clickable(page(), ImageButton.class, new ArrayList<>()).get(1));
		waitFor(() -> world("state", "flags") == 2);
		assertFalse(Settings.leftOption1);
		List<ImageButton> buttons = clickable(page(), ImageButton.class, new ArrayList<>());
		// The lit drawable moves from button 0 to button 1, compared by constant state because
		// drawables loaded from the same resource share it.
		assertEquals(lit(false), buttons.get(0).getBackground().getConstantState());
		assertEquals(lit(true), buttons.get(1).getBackground().getConstantState());
		// The group row: 0x8000 clears 0x4000 (and 0x10000).
		click(buttons.get(18));
		waitFor(() -> world("state", "flags") == (2 | 0x4000));
		// Button 19 then sets 0x8000 and clears 0x4000, leaving 2 | 0x8000 on both the server and
		// the app.
		click(clickable(page(), ImageButton.class, new ArrayList<>()).get(19));
		waitFor(() -> world("state", "flags") == (2 | 0x8000) && GameState.flags == (2 | 0x8000));
	}

	private Object lit(boolean on)
	{
		return activity.getDrawable(on ? 2130838037 : 2130838036).getConstantState();
	}

	@Test
	public void closeClosesGameView()
	{
		tab(R.string.game_tab_settings);
		click(findText(page(), Strings.get(R.string.btn_settings_close)));
		// Close removes GameView, so page() finds none.
		assertNull(page());
	}

	@Test
	public void aCategoryShowsItsRecordsFromTheServerAndTheGridComesBack()
	{
		tab(R.string.game_tab_rankings);
		// Weapons shows its records. Rings, opened after switching away and back, has none and
		// shows the empty message once waitingTask is back to 0.
		click(findText(page(), Strings.get(R.string.rank_category_weapons)));
		waitFor(() -> findText(page(), "Kestrel(Lv40)") != null);
		assertNotNull(findText(page(), "1200"));
		tab(R.string.game_tab_arena);
		tab(R.string.game_tab_rankings);
		click(findText(page(), Strings.get(R.string.rank_category_rings)));
		waitFor(() -> page().waitingTask == 0);
		assertNotNull(findText(page(), Strings.get(R.string.msg_no_rank_records)));
	}

	@Test
	public void aCategoryOpenedRightAfterAToggleShowsItsRows()
	{
		tab(R.string.game_tab_settings);
		// The server answers nothing until the category is asked for: the toggle's reply ends the wait.
		synchronized (server)
		{
			// Holding the server's lock keeps it from answering while these three clicks are made,
			// so the category is asked for while the toggle's reply is still pending.
			click(clickable(page(), ImageButton.class, new ArrayList<>()).get(1));
			tab(R.string.game_tab_rankings);
			click(findText(page(), Strings.get(R.string.rank_category_weapons)));
		}
		waitFor(() -> findText(page(), "Kestrel(Lv40)") != null);
	}

	@Test
	public void theHelpIconShowsTheRangesAndRules()
	{
		tab(R.string.game_tab_rankings);
		click(findText(page(), Strings.get(R.string.rank_category_weapons)));
		// On the rankings tab the first clickable image is the help icon, and its text opens as
		// the top page.
		click(clickable(page(), ImageView.class, new ArrayList<>()).get(0));
		BasePage text = activity.itemSource.topPage();
		assertNotNull(findText(text, Strings.get(R.string.arena_reward_1)));
		assertNotNull(findText(text, "A win streak adds"));
	}

	@Test
	public void theArenaShowsItsOpponentsAndAChallengeGoesToTheServer()
	{
		openArena();
		assertNotNull(findText(page(), "Your rank: 5"));
		// Challenging Mira takes a ticket on the server (3 down to 2), leaves energy at 4 and
		// shows a win streak of 3.
		click(clickable(page(), ImageView.class, new ArrayList<>()).get(0));
		waitFor(() -> world("state", "ticketCount") == 2);
		waitFor(() -> findText(page(), "Win streak: 3") != null);
		assertEquals(4, GameState.player.energy);
	}

	@Test
	public void aChallengeIsRefusedWithAMessageForEachCheck()
	{
		openArena();
		View mira = clickable(page(), ImageView.class, new ArrayList<>()).get(0);
		// The checks come in this order, each step passing the ones before it: no tickets, an
		// ownerId of 2003, no energy, level 19, being in a guild. None reaches the server, so its
		// count stays 3.
		GameState.ticketCount = 0;
		click(mira);
		assertMessage(R.string.msg_no_chance);
		GameState.ticketCount = 1;
		GameState.player.ownerId = 2003;
		click(mira);
		assertMessage(R.string.msg_no_self);
		GameState.player.ownerId = 1001;
		GameState.player.energy = 0;
		click(mira);
		assertMessage(R.string.msg_no_energy);
		GameState.player.energy = 1;
		GameState.player.level = 19;
		click(mira);
		assertMessage(R.string.msg_offline_rights);
		GameState.player.level = 20;
		GameState.player.guild = "Oaks";
		click(mira);
		assertMessage(R.string.msg_in_alliance);
		assertEquals(3, world("state", "ticketCount"));
	}

	@Test
	public void theRankingLinkAndTheRulesButtonShowTheirTexts()
	{
		openArena();
		click(findText(page(), Strings.get(R.string.arena_view_ranking)));
		assertNotNull(findText(activity.itemSource.topPage(), "Kestrel"));
		activity.itemSource.close();
		click(findText(page(), Strings.get(R.string.btn_arena_rules)));
		assertNotNull(findText(activity.itemSource.topPage(), "Each challenge costs one ticket"));
	}

	@Test
	public void theChallengeIdEntryRefusesAnEmptyFieldAndChallengesTheIdEntered()
	{
		openArena();
		// The entry page is on top; its OK is found by text and its TextBlock by type among the
		// page's direct children.
		click(findText(page(), Strings.get(R.string.btn_challenge_id)));
		BasePage entry = activity.itemSource.topPage();
		View ok = findText(entry, Strings.get(R.string.btn_ok));
		click(ok);
		assertMessage(R.string.msg_player_id_empty);
		((TextBlock) findTextBlock(entry)).setText("2004");
		click(ok);
		// A valid id closes the popup, so GameView is on top again, and the challenge takes a
		// ticket on the server.
		assertEquals(page(), activity.itemSource.topPage());
		waitFor(() -> world("state", "ticketCount") == 2);
	}

	/**
	 * Looks only at the direct children of root, not deeper.
	 */
	private static View findTextBlock(ViewGroup root)
	{
		for (int i = 0; i < root.getChildCount(); i++)
			if (root.getChildAt(i) instanceof TextBlock)
				return root.getChildAt(i);
		return null;
	}

	@Test
	public void buyingTicketsIsRefusedWhileSomeAreLeftElseConfirmedOnTheServer()
	{
		openArena();
		View buy = findText(page(), Strings.get(R.string.btn_buy_tickets));
		// Buying is refused while tickets remain; at 0, OK on the confirm buys 8 tickets and the
		// server takes the price, leaving 290 gold.
		click(buy);
		assertMessage(R.string.msg_throttled);
		GameState.ticketCount = 0;
		click(buy);
		click(findText(activity.itemSource, Strings.get(R.string.btn_ok)));
		waitFor(() -> world("state", "ticketCount") == 8 && GameState.ticketCount == 8);
		assertEquals(290, world("player", "gold"));
		assertEquals(8, GameState.ticketCount);
	}
}
