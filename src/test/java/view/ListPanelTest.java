/*
 * Exercises the guild list panel, the password form, the player panel's search and block purchase,
 * the rules page and item submission, all against the fake server's world JSON. Tests seed
 * server.world and GameState.player, build or open a page, tap by shown text and wait for the
 * round trip, usually until waitingTask is back to 0. They then check both the views and the
 * server's state. Flows carried out by the activity's tick use waitTicking. Alerts go through
 * assertMessage, which dismisses them so each step sees only its own message.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.migu.mx.mi.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.AppState;
import game.GameState;
import game.Item;

@RunWith(RobolectricTestRunner.class)
public class ListPanelTest extends AppTest
{
	private ItemSource host()
	{
		return activity.itemSource;
	}

	private JSONObject guild(int id) throws Exception
	{
		// A linear search on "id". It returns null for an unknown id, so a caller that
		// dereferences the result fails at once.
		for (int i = 0; i < server.world.getJSONArray("guilds").length(); i++)
			if (server.world.getJSONArray("guilds").getJSONObject(i).getInt("id") == id)
				return server.world.getJSONArray("guilds").getJSONObject(i);
		return null;
	}

	/** Waits with the clock running, so MainActivity's tick carries out pendingAction and the queue. */
	private static void waitTicking(BooleanSupplier condition)
	{
		waitFor(() -> {
			// Each poll advances the main looper by 50 ms before it tests the condition.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	/** The alert shows message; it is closed for the next step. */
	private void assertMessage(String message)
	{
		waitFor(() -> findText(host(), message) != null);
		// Clearing after the wait means the next submit cannot be satisfied by a leftover alert.
		host().clearDialogs();
	}

	@Test
	public void guildDetailsShowAndTheNoticeIsSaved() throws Exception
	{
		// Built with 0 on a player who is in a guild, the panel opens on that guild's details.
		ListPanelView page = new ListPanelView(activity, 0);
		waitFor(() -> findText(page, "Iron Wolves") != null);
		assertNotNull(findText(page, "Raid night is Friday."));
		assertNotNull(findText(page, "Officer"));
		((TextBlock) page.findViewById(99999)).setText("New members welcome");
		click(findText(page, "Save"));
		waitFor(() -> page.waitingTask == 0 && findText(page, "New members welcome") != null);
		// The saved text reaches the server's record for guild 7, not just the view.
		assertEquals("New members welcome", guild(7).getString("description"));
	}

	@Test
	public void theGuildsInfoCountsItsWaitingApplicants()
	{
		ListPanelView page = new ListPanelView(activity, 0);
		waitFor(() -> findText(page, "Iron Wolves") != null);
		click(findText(page, "Details"));
		assertEquals(2, host().find(OrderPanel.class).member.applicantCount);
	}

	@Test
	public void guildListPagesAndCategories() throws Exception
	{
		ListPanelView page = new ListPanelView(activity, 0);
		waitFor(() -> findText(page, "Iron Wolves") != null);
		// The list's first page ends in a "More..." row. Tapping that row appends the next page
		// until there are 6 items, and the row then disappears.
		click(findText(page, "List"));
		waitFor(() -> findText(page, "Ember Hall") == null && findText(page, "More...") != null);
		assertNotNull(findText(page, "Red Sails"));
		click((View) findText(page, "More...").getParent());
		waitFor(() -> findText(page, "Ember Hall") != null);
		assertEquals(6, page.items.size());
		assertNull(findText(page, "More..."));

		click(findText(page, "Category"));
		// The category picker opens as the top page, and choosing from it replaces the list with
		// that category's 3 guilds.
		click(findText(host().topPage(), "Category 1"));
		waitFor(() -> page.waitingTask == 0 && findText(page, "Salt Road") != null);
		assertNull(findText(page, "Red Sails"));
		assertEquals(3, page.items.size());
	}

	@Test
	public void guildlessPlayerSeesTheIntroAndFoundsAGuild() throws Exception
	{
		// The server record and the local player are both reset, so the page and the server agree
		// that the player has no guild.
		server.world.getJSONObject("player").put("groupId", 0).put("role", 0);
		GameState.player.groupId = 0;
		GameState.player.role = 0;
		ListPanelView page = new ListPanelView(activity, 0);
		waitFor(() -> page.waitingTask == 0 && findText(page, "Create guild") != null);
		click(findText(page, "Find"));
		waitFor(() -> findText(page, "Red Sails") != null);

		// Resetting the tab and refreshing returns from the search results to the intro.
		page.tab = 0;
		page.refresh();
		// Takes the second child that shows the label (n = 1), not the first.
		click(page.getChildAt(indexOfText(page, "Create guild", 1)));
		waitFor(() -> page.waitingTask == 0 && findText(page, "Guild notice") != null);
		// Founding adds a seventh guild on the server and gives the player role 42 locally.
		assertEquals(7, server.world.getJSONArray("guilds").length());
		assertEquals(42, GameState.player.role);
		assertNotNull(findText(page, "Rowan"));
	}

	@Test
	public void foundingAGuildNeedsLevel20() throws Exception
	{
		// Only the server record is given level 12, below the 20 that the refusal names.
		server.world.getJSONObject("player").put("groupId", 0).put("role", 0).put("level", 12);
		GameState.player.role = 0;
		ListPanelView page = new ListPanelView(activity, 0);
		waitFor(() -> page.waitingTask == 0 && findText(page, "Create guild") != null);
		click(page.getChildAt(indexOfText(page, "Create guild", 1)));
		assertMessage("You need level 20 to found a guild.");
	}

	/** The index of the n-th (from 0) child of page showing text. */
	private static int indexOfText(ListPanelView page, String text, int n)
	{
		for (int i = 0; i < page.getChildCount(); i++)
			if (findText(page.getChildAt(i), text) != null && n-- == 0)
				return i;
		return -1;
	}

	private PasswordForm openPasswordForm()
	{
		click(findText(host().find(GameView.class), "Password"));
		PasswordForm form = host().find(PasswordForm.class);
		// Fails here if the menu tap did not open the form, rather than at a later field access.
		assertNotNull(form);
		return form;
	}

	private void submit(PasswordForm form, String name, String password, String confirm)
	{
		form.nameInput.setText(name);
		form.passwordInput.setText(password);
		form.confirmInput.setText(confirm);
		// All three fields are overwritten before OK is tapped, so no call sees an earlier call's
		// input.
		click(findText(form, "OK"));
	}

	@Test
	public void passwordFormSendsTheAccountChange() throws Exception
	{
		PasswordForm form = openPasswordForm();
		submit(form, "rowan2", "abc~123", "abc~123");
		// Waits for the server's account record to show the new name.
		waitTicking(() -> form.waitingTask == 0 && "rowan2".equals(server.world.optJSONObject("account").optString("userName")));
		assertEquals("abc~123", server.world.getJSONObject("account").getString("password"));
		click(findText(form, "Back"));
		waitTicking(() -> host().find(PasswordForm.class) == null);
	}

	@Test
	public void passwordFormRefusesBadInput() throws Exception
	{
		PasswordForm form = openPasswordForm();
		// Each invalid input is refused in turn with its own message, and the form stays open for
		// the next try.
		submit(form, "", "abcdef", "abcdef");
		assertMessage("Please enter a user name.");
		submit(form, "ab!c", "abcdef", "abcdef");
		assertMessage("may only contain letters and digits.");
		submit(form, "abc", "abcdef", "abcdef");
		assertMessage("must be 4 to 10 characters long.");
		submit(form, "rowan", "", "");
		assertMessage("Please enter a password.");
		submit(form, "rowan", "abc", "abc");
		assertMessage("The password must be 6 to 16 characters long.");
		// A password of the wrong length clears the password field.
		assertEquals("", form.passwordInput.getText().toString());
		submit(form, "rowan", "abc def", "abc def");
		assertMessage("The password may only contain");
		submit(form, "rowan", "abcdef", "abcdeg");
		assertMessage("The two passwords do not match.");
		// A mismatch clears only the confirm field.
		assertEquals("", form.confirmInput.getText().toString());
		// None of the refused submits started a request, and the server still has the seeded
		// password.
		assertEquals(0, form.waitingTask);
		assertEquals("secret1", server.world.getJSONObject("account").getString("password"));
	}

	private void search(String name)
	{
		// A fresh panel built with 5 is used for each search; its first child is the name input.
		PlayerPanel panel = new PlayerPanel(activity, GameState.player, 5);
		TextBlock input = (TextBlock) panel.getChildAt(0);
		input.setText(name);
		click(findText(panel, "Search"));
	}

	@Test
	public void playerSearch()
	{
		search("Kestrel");
		// The first search is awaited until nothing on the host shows "Search"; then its result
		// alert is checked.
		waitFor(() -> findText(host(), "Search") == null);
		assertMessage("Kestrel has a score of 2,400.");
		search("Nobody");
		assertMessage("No player is called Nobody.");
		search("");
		assertMessage("Please enter a player name.");
		search("Rowan");
		assertMessage("You cannot search for yourself.");
		search("Mi ra");
		assertMessage("Names cannot contain spaces.");
	}

	private void buy()
	{
		// The purchase panel is built anew for each attempt, and the button must be gone from the
		// host after the tap.
		click(findText(new PlayerPanel(activity, GameState.player, 5), "Buy block"));
		assertNull(findText(host(), "Buy block"));
	}

	@Test
	public void blockPurchase() throws Exception
	{
		// Only the local level is lowered, which is enough for the level refusal.
		GameState.player.level = 12;
		buy();
		assertMessage("You need to reach level 20 first.");
		// The blocked flag reaches the local player only through a fresh login reply, hence the
		// wait on isBlocked.
		server.world.getJSONObject("player").put("blocked", true);
		AppState.send("login");
		waitFor(() -> GameState.player.isBlocked());
		buy();
		assertMessage("You are blocked and cannot do this now.");

		server.world.getJSONObject("player").put("blocked", false);
		AppState.send("login");
		waitFor(() -> !GameState.player.isBlocked());
		buy();
		// The server stores the new target under a fixed key with the value 1001; the tick has to
		// run for it to be sent.
		waitTicking(() -> server.world.optJSONObject("targets").optInt(String.valueOf(0x20000005)) == 1001);
		waitFor(() -> GameState.player.currentTarget != null);
		buy();
		assertMessage("You already have a target.");
		// The repeated purchase queues no task and leaves the server with its single target.
		assertEquals(0, game.Task.queue.size());
		assertEquals(1, server.world.getJSONObject("targets").length());
	}

	@Test
	public void rulesPageCloses()
	{
		click(findText(host().find(GameView.class), "Rules"));
		RulesView rules = host().find(RulesView.class);
		assertNotNull(findText(rules, "Keep to the rules of fair play."));
		click(findText(rules, "Close"));
		assertNull(host().find(RulesView.class));
	}

	@Test
	public void itemIsSubmitted() throws Exception
	{
		// The empty dialog becomes the top page, which is where the waiting state is checked.
		host().showDialog(null, "", null, (short) -1, true);
		View button = new View(activity);
		button.setOnClickListener(new ItemClickListener(host(), new Item("RW1001")));
		AppState.lastClickTime = 0;
		button.performClick();
		// The click sets waitingTask to 15 at once; it drops to 0 when the reply arrives, by which
		// time the item code has been recorded under "submitted".
		assertEquals(15, host().topPage().waitingTask);
		waitFor(() -> host().topPage().waitingTask == 0);
		assertEquals("RW1001", server.world.getJSONArray("submitted").getString(0));
	}
}
