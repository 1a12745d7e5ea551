/*
 * Drives the guild page for the first guild in the world JSON. A test opens a tab by its chrome
 * label, taps buttons found by their exact text, and checks the page and the server's
 * guildMembers, guilds and guildRecords arrays. open() must run first because it sets panel, which
 * every later helper and assertion reads. Most changes come back through a server round trip, so
 * tests wait for the page to show the result before reading server.world.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.migu.mx.mi.AppTest;

import game.GameState;
import game.Strings;
import game.model.ListItem;

/** The guild page: members and applicants, buildings, records and options against the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderPanelTest extends AppTest
{
	/**
	 * Replaced by each call to open().
	 */
	private OrderPanel panel;

	/** Opens the page of guild 7 as the guild list's row does, on the tab labelled tabId. */
	private void open(int tabId) throws Exception
	{
		// The guild is parsed from the server's first guild entry, as a list row would supply it.
		panel = new OrderPanel(activity, ListItem.parse(guild()));
		// If no chrome view carries the label, the loop ends without a click and the panel stays
		// on its default tab.
		for (int i = 0; i < panel.getChildCount(); i++)
			if (panel.getChildAt(i).getTag() == BasePage.CHROME && text(panel.getChildAt(i)).equals(Strings.get(tabId)))
			{
				click(panel.getChildAt(i));
				// Waits for the tab's own load before the caller taps anything.
				waitFor(() -> panel.waitingTask == 0);
				return;
			}
	}

	private JSONObject guild() throws Exception
	{
		return server.world.getJSONArray("guilds").getJSONObject(0);
	}

	private JSONObject world(String list, int index) throws Exception
	{
		return server.world.getJSONArray(list).getJSONObject(index);
	}

	private static String text(View v)
	{
		// Only TextViews have text here; containers contribute no text of their own.
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	private static View exact(View root, String text)
	{
		// A skip of 0 returns the first exact match.
		return exact(root, text, new int[] {0});
	}

	/** The view showing exactly text under root, after skip[0] others that do. */
	private static View exact(View root, String text, int[] skip)
	{
		// The skip counter is shared across the whole recursion through the array and is
		// decremented only on exact matches. With {1}, the first match drops it to 0 and the
		// search continues; the second match returns. Unlike findText, this needs full equality.
		if (text(root).equals(text) && skip[0]-- == 0)
			return root;
		View found = null;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount() && found == null; i++)
			found = exact(((ViewGroup) root).getChildAt(i), text, skip);
		return found;
	}

	/** Opens the select page and clicks the button in the row of name (null: at the top). */
	private void decide(String name, int button) throws Exception
	{
		open(R.string.guild_tab_members);
		click(exact(panel, Strings.get(R.string.btn_review)));
		// A null name searches the whole panel, which reaches the buttons that act on every
		// applicant at once.
		click(exact(name == null ? panel : (View) findText(panel, name).getParent(), Strings.get(button)));
	}

	private void shows(int message)
	{
		assertNotNull(findText(activity.itemSource, Strings.get(message)));
	}

	@Test
	public void approvingAnApplicantMakesHerAMember() throws Exception
	{
		decide("Wren", R.string.btn_approve);
		// One applicant is left waiting, and the approved entry at index 3 now has state 2.
		waitFor(() -> findText(panel, "1" + Strings.get(R.string.lbl_waiting_suffix)) != null);
		assertEquals(2, world("guildMembers", 3).getInt("state"));
		assertNotNull(findText(panel, "Wren"));
	}

	@Test
	public void rejectingAnApplicantRemovesHer() throws Exception
	{
		decide("Wren", R.string.btn_reject);
		waitFor(() -> findText(panel, "1" + Strings.get(R.string.lbl_waiting_suffix)) != null);
		// The rejected entry is removed, so the next entry shifts into index 3.
		assertEquals("Corin", world("guildMembers", 3).getString("name"));
	}

	@Test
	public void approveAllMakesEveryApplicantAMember() throws Exception
	{
		decide(null, R.string.btn_approve_all);
		// When none are pending, both the review button and the approve-all button disappear.
		waitFor(() -> findText(panel, "Corin") != null && findText(panel, Strings.get(R.string.btn_review)) == null
				&& findText(panel, Strings.get(R.string.btn_approve_all)) == null);
		assertEquals(2, world("guildMembers", 3).getInt("state"));
		assertEquals(2, world("guildMembers", 4).getInt("state"));
	}

	@Test
	public void rejectAllRemovesEveryApplicant() throws Exception
	{
		decide(null, R.string.btn_reject_all);
		// Removing both applicants leaves 4 entries on the server.
		waitFor(() -> server.world.optJSONArray("guildMembers").length() == 4);
		waitFor(() -> findText(panel, "Corin") == null && findText(panel, Strings.get(R.string.btn_review)) == null);
	}

	@Test
	public void approvingWithoutTheRightIsRefused() throws Exception
	{
		open(R.string.guild_tab_members);
		click(exact(panel, Strings.get(R.string.btn_review)));
		// The role is lowered after the select page has opened, so the right is checked at tap
		// time.
		GameState.player.role = 1;
		click(exact(panel, Strings.get(R.string.btn_approve_all)));
		shows(R.string.msg_no_right);
	}

	@Test
	public void approvingForAnotherGuildIsRefused() throws Exception
	{
		open(R.string.guild_tab_members);
		click(exact(panel, Strings.get(R.string.btn_review)));
		// The player's guild no longer matches the page's guild.
		GameState.player.groupId = 8;
		click(exact((View) findText(panel, "Wren").getParent(), Strings.get(R.string.btn_approve)));
		shows(R.string.msg_application_invalid);
	}

	@Test
	public void selectPageWithNothingPendingAsksAgainAndFallsBack() throws Exception
	{
		open(R.string.guild_tab_members);
		View review = exact(panel, Strings.get(R.string.btn_review));
		// Index 4 is removed before index 3 so that the first removal does not shift the second
		// target.
		panel.entries.remove(4);
		panel.entries.remove(3);
		// With nothing pending, the select page does not open; the panel reloads and refills
		// entries back to 5.
		click(review);
		assertNull(findText(panel, Strings.get(R.string.btn_approve_all)));
		waitFor(() -> panel.entries.size() == 5);
	}

	@Test
	public void theInfoPageBuildsWithNoPlayerLoaded() throws Exception
	{
		// The info tab must build with no local player loaded.
		GameState.player = null;
		open(R.string.guild_tab_info);
		assertNotNull(findText(panel, Strings.get(2131364379)));
	}

	@Test
	public void upgradingABuildingSpendsFundsAndShowsTheWork() throws Exception
	{
		open(R.string.guild_tab_buildings);
		click((View) findText(panel, "Hall").getParent());
		// The detail page shows a cost of 400. After the upgrade the server's funds read 100 and
		// the row shows the level step 3->4.
		assertTrue(findText(activity.itemSource.topPage(), Strings.get(R.string.lbl_cost) + "400") != null);
		click(exact(activity.itemSource.topPage(), Strings.get(R.string.btn_upgrade)));
		waitFor(() -> findText(panel, "3->4") != null);
		assertEquals(100, guild().getInt("funds"));
		click((View) findText(panel, "Hall").getParent());
		// A second tap during the work reports that the upgrade is already in progress.
		shows(R.string.msg_upgrading);
	}

	@Test
	public void upgradingBeyondTheFundsIsRefused() throws Exception
	{
		// 50 is below the 400 the upgrade costs.
		guild().put("funds", 50);
		open(R.string.guild_tab_buildings);
		click((View) findText(panel, "Hall").getParent());
		click(exact(activity.itemSource.topPage(), Strings.get(R.string.btn_upgrade)));
		waitFor(() -> findText(activity.itemSource, "not enough funds") != null);
	}

	@Test
	public void buildingFillsTheFirstEmptySlot() throws Exception
	{
		open(R.string.guild_tab_buildings);
		click(exact(panel, Strings.get(R.string.btn_build)));
		click(exact((View) findText(activity.itemSource.topPage(), "Market").getParent(), Strings.get(R.string.btn_build_type)));
		waitFor(() -> findText(panel, "Market") != null);
		// The new building is stored at items index 2 with type 6 and slot 2, the first empty
		// slot.
		assertEquals(6, guild().getJSONArray("items").getJSONObject(2).getInt("type"));
		assertEquals(2, guild().getJSONArray("items").getJSONObject(2).getInt("slot"));
	}

	@Test
	public void transferringARecordHandsItsItemOut() throws Exception
	{
		open(R.string.guild_tab_records);
		// The record starts as in progress; the transfer needs the confirm dialog's OK before it
		// is sent.
		assertTrue(text(findText(panel, "Ember Blade")).contains(Strings.get(R.string.record_in_progress)));
		click(exact(panel, Strings.get(R.string.btn_transfer)));
		click(findText(activity.itemSource, Strings.get(R.string.btn_ok)));
		waitFor(() -> text(findText(panel, "Ember Blade")).contains(Strings.get(R.string.record_done)));
		assertTrue(world("guildRecords", 0).getBoolean("done"));
	}

	@Test
	public void transferringAnItemHandedOutIsRefused() throws Exception
	{
		// The record is preset as handed out, so the server refuses the second transfer.
		world("guildRecords", 0).put("done", true);
		open(R.string.guild_tab_records);
		click(exact(panel, Strings.get(R.string.btn_transfer)));
		click(findText(activity.itemSource, Strings.get(R.string.btn_ok)));
		waitFor(() -> findText(activity.itemSource, "handed out already") != null);
	}

	@Test
	public void recordDetailShowsTheItemAndRefusesTransferToMembers() throws Exception
	{
		// With role 40 the list offers no transfer button, but the detail page still shows one and
		// refuses it when tapped.
		GameState.player.role = 40;
		open(R.string.guild_tab_records);
		assertNull(exact(panel, Strings.get(R.string.btn_transfer)));
		click(findText(panel, "Ember Blade"));
		BasePage detail = activity.itemSource.topPage();
		assertNotNull(findText(detail, "Burns the target"));
		assertNotNull(findText(detail, Strings.get(R.string.stat_attack) + " +30"));
		click(exact(detail, Strings.get(R.string.btn_transfer)));
		shows(R.string.msg_no_transfer_right);
	}

	@Test
	public void manageLeadsToTheOptionsWhereTheNameChanges() throws Exception
	{
		open(R.string.guild_tab_info);
		click(exact(panel, Strings.get(R.string.btn_manage)));
		// A skip of {1} picks the second "Set" button, not the first.
		click(exact(panel, Strings.get(R.string.btn_set), new int[] {1}));
		// The name field is found by the current guild name it shows.
		TextBlock input = (TextBlock) findText(activity.itemSource.topPage(), "Iron Wolves");
		input.setText("Iron Bears");
		click(exact(activity.itemSource.topPage(), Strings.get(R.string.btn_save)));
		waitFor(() -> "Iron Bears".equals(panel.member.name));
		assertEquals("Iron Bears", guild().getString("name"));
	}

	@Test
	public void theLeaderCannotLeave() throws Exception
	{
		open(R.string.guild_tab_options);
		click(exact(panel, Strings.get(R.string.btn_leave)));
		click(findText(activity.itemSource, Strings.get(R.string.btn_ok)));
		// The refusal comes back from the server after the confirm.
		waitFor(() -> findText(activity.itemSource, "cannot leave") != null);
	}
}
