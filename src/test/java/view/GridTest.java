/*
 * Drives the item grid, the history list, the level records, the notices, the shop and the events
 * pages through simulated taps on the running activity. Each test opens its page from the game
 * view's menu and then finds tap targets in one of two ways: by the class of their click listener
 * (withListener) or by their shown text (findText, parentOf). Results are checked in both the
 * views and the fake server's world JSON. Replies arrive asynchronously, so assertions that depend
 * on them sit behind waitFor.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.migu.mx.mi.AppTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.AppState;
import game.HistoryEntry;
import game.Strings;

/** The item grid, the history, the level records, the notices, the shop and the events. */
@RunWith(RobolectricTestRunner.class)
public class GridTest extends AppTest
{
	/** The first view under root whose click listener is of that type, or null. */
	private static View withListener(View root, Class<?> type)
	{
		// Pre-order depth-first search, so a view is matched before its children and children are
		// tried in index order. isInstance is false for a null listener, so views without one are
		// passed over.
		if (type.isInstance(shadowOf(root).getOnClickListener()))
			return root;
		// The loop condition doubles as the guard for the cast: a root that is not a ViewGroup
		// runs zero iterations.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
		{
			View found = withListener(((ViewGroup) root).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	private GameView gameView()
	{
		return activity.itemSource.find(GameView.class);
	}

	private View parentOf(View root, String text)
	{
		// If no view shows text, findText returns null and this throws, so a missing label fails
		// the test at the lookup.
		return (View) findText(root, text).getParent();
	}

	private boolean shows(String text)
	{
		return findText(activity.itemSource, text) != null;
	}

	private int durability(int index) throws JSONException
	{
		// Reads the server's copy of the grid entry, so it shows what the server recorded rather
		// than what the card displays.
		return server.world.getJSONArray("grid").getJSONObject(index).getInt("durability");
	}

	private ItemGridView openGrid()
	{
		// The items button is picked by its listener's class, not by its label.
		click(withListener(gameView(), ItemsMenuClickListener.class));
		return activity.itemSource.find(ItemGridView.class);
	}

	@Test
	public void theGridPagesAndATapOnTheSelectedCardUsesIt() throws Exception
	{
		ItemGridView grid = openGrid();
		// The card labelled "Fast" lives on the second page, so it is absent at first.
		assertNull(findText(grid, "Fast"));
		// The first tap on a card only selects it, which makes selectedIndex 0; the second tap on
		// the same card uses it.
		click(parentOf(grid, "Swift"));
		assertEquals(0, grid.selectedIndex);
		click(parentOf(grid, "Swift"));
		// The label changes to a colon, a non-breaking space and 4 once the reply lands, and the
		// server's entry 0 then reads 4.
		waitFor(() -> findText(grid, ":\u00a04") != null);
		assertEquals(4, durability(0));
		// A further use through the selected mark brings the first history entry's durability from
		// 4 to 3.
		click(withListener(grid, SelectedMarkClickListener.class));
		waitFor(() -> ((HistoryEntry) AppState.historyEntries.get(0)).durability == 3);

		click(withListener(grid, NextPageClickListener.class));
		assertNotNull(findText(grid, "Fast"));
		assertNull(findText(grid, "Swift"));
		// Tapping an empty slot on the second page clears the selection to -1.
		click(withListener(grid, EmptySlotClickListener.class));
		assertEquals(-1, grid.selectedIndex);
		click(withListener(grid, PrevPageClickListener.class));
		assertNotNull(findText(grid, "Swift"));
		click(withListener(grid, GridCloseClickListener.class));
		assertNull(activity.itemSource.find(ItemGridView.class));
	}

	@Test
	public void aWornOutEntryIsRefused() throws Exception
	{
		ItemGridView grid = openGrid();
		// The third entry (index 2) is worn out; after the refusal the server still holds 0, so no
		// use was recorded.
		click(parentOf(grid, "Old"));
		click(parentOf(grid, "Old"));
		assertTrue(shows(Strings.get(R.string.msg_worn_out)));
		assertEquals(0, durability(2));
	}

	@Test
	public void theSelectedCardsHintBlinksOnTheTick()
	{
		ItemGridView grid = openGrid();
		click(parentOf(grid, "Sturdy"));
		// The hint is looked up by a raw resource id.
		String hint = Strings.get(2131362936);
		boolean shown = false, hidden = false;
		// Twelve steps of 50 ms cover 600 ms of main-looper time. The test passes only if the hint
		// was present at one step and absent at another, so one blink must fit within that span.
		for (int i = 0; i < 12; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			boolean now = findText(grid, hint) != null;
			shown |= now;
			hidden |= !now;
		}
		assertTrue(shown && hidden);
	}

	/** The bitmaps the grid's image views show. */
	private static List<Bitmap> shown(View root)
	{
		List<Bitmap> found = new ArrayList<>();
		// Only BitmapDrawable images count; other drawables are skipped.
		for (ImageView image : views(root, ImageView.class, new ArrayList<>()))
			if (image.getDrawable() instanceof BitmapDrawable)
				found.add(((BitmapDrawable) image.getDrawable()).getBitmap());
		return found;
	}

	@Test
	public void aSelectedCardWithNoArtLeavesTheOtherCardsBitmapsInStep()
	{
		ItemGridView grid = openGrid();
		((HistoryEntry) AppState.historyEntries.get(0)).selectedSprite = null;
		click(parentOf(grid, "Swift"));
		// The first refresh draws with the card selected, and its bitmaps are captured. The second
		// refresh must recycle every one of them, including the other cards', even though the
		// selected card contributed none.
		grid.refresh();
		List<Bitmap> before = shown(grid);
		grid.refresh();
		for (Bitmap bitmap : before)
			assertTrue(bitmap.isRecycled());
	}

	@Test
	public void theHistoryPagesForwardAndBackAndARowGoesToTheCallback()
	{
		click(findText(gameView(), Strings.get(R.string.menu_history)));
		RecordListView page = activity.itemSource.find(RecordListView.class);
		// The list loads asynchronously, and the first and second pages hold different rows, so
		// each page turn is awaited.
		waitFor(() -> findText(page, "Tobin") != null);
		assertNull(findText(page, "Kestrel"));
		click(withListener(page, NextPageListener.class));
		waitFor(() -> findText(page, "Kestrel") != null);
		assertNull(findText(page, "Tobin"));
		click(withListener(page, PrevPageListener.class));
		waitFor(() -> findText(page, "Tobin") != null);

		// A second list with HistoryDetailListener is pushed over the first; tapping its row
		// selects index 1 and opens a dialog showing -80.
		RecordListView picked = new RecordListView(activity, new HistoryDetailListener());
		activity.itemSource.openPage(page, picked, -1, false);
		waitFor(() -> findText(picked, "Tobin") != null);
		click(parentOf(picked, "Tobin"));
		assertEquals(1, picked.selectedIndex);
		assertNotNull(findText(activity.itemSource.dialogs.get(0), "-80"));
	}

	@Test
	public void theLevelRecordsShowRewardsLocksAndReload() throws Exception
	{
		click(findText(gameView(), Strings.get(R.string.menu_levels)));
		LevelListView page = activity.itemSource.find(LevelListView.class);
		waitFor(() -> findText(page, "Level 8") != null);
		// A tap on a row's body shows its reward. Each dialog is then cleared so the next shows()
		// cannot match an earlier one.
		click(parentOf(page, "Level 3"));
		assertTrue(shows("A shield"));
		activity.itemSource.clearDialogs();
		// Only the flag's own listener is tapped: level 5 reports not reached and level 2 reports
		// reached.
		click(withListener(parentOf(page, "Level 5"), RecordFlagClickListener.class));
		assertTrue(shows(Strings.get(R.string.msg_level_not_reached)));
		activity.itemSource.clearDialogs();
		click(withListener(parentOf(page, "Level 2"), RecordFlagClickListener.class));
		assertTrue(shows(Strings.get(R.string.msg_level_reached)));
		activity.itemSource.clearDialogs();

		// Changing the server's first level entry to 6 and tapping left reloads the list; "Level
		// 1" disappearing proves the new data was read.
		server.world.getJSONArray("levels").getJSONObject(0).put("level", 6);
		click(withListener(page, RecordListLeftListener.class));
		waitFor(() -> findText(page, "Level 1") == null);
		click(withListener(page, RecordListRightListener.class));
		assertNull(activity.itemSource.find(LevelListView.class));
	}

	@Test
	public void aNoticeOpensTheShopWhoseSectionsSwitchAndAnotherTheEvents()
	{
		click(findText(gameView(), Strings.get(R.string.menu_notices)));
		ShopListView notices = activity.itemSource.find(ShopListView.class);
		assertNotNull(findText(notices, "new weapons"));

		click(findText(notices, Strings.get(2131363043)));
		ShopOpener shop = activity.itemSource.find(ShopOpener.class);
		waitFor(() -> findText(shop, "Sword") != null);
		// Tapping the open "Weapons" header and then "Armour" switches the shown section: the
		// sword goes, the shield appears, and the Armour header gains the down-pointing triangle.
		click(parentOf(shop, "Weapons"));
		click(parentOf(shop, "Armour"));
		waitFor(() -> findText(shop, "Shield") != null);
		assertNull(findText(shop, "Sword"));
		assertNotNull(findText(shop, "Armour \u25BC"));
		// Closing the shop brings the notices page back on top, so its second entry can be tapped.
		activity.itemSource.close();

		click(findText(notices, Strings.get(2131363044)));
		ActivityOpener events = activity.itemSource.find(ActivityOpener.class);
		waitFor(() -> findText(events, "Summer event") != null);
	}
}
