/*
 * Builds a tabbed Android panel for one group, the ListItem kept in member, with an info tab, an
 * entry list, an item-slot tab, a record list, an options tab and a pending-approval tab. showPage
 * clears the view, lets host prepare it, then draws the tab chosen by its index. The entry, item
 * and record tabs first show a waiting view and send a request through AppState, setting a flag so
 * that a later showPage or refresh draws from entries, member.items or records instead. Approve
 * and reject actions check the player's group and role in GameState before sending a text command
 * through Commands, and show a message when a check fails.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.Commands;
import game.Describer;
import game.Dimens;
import game.Formatter;
import game.GameState;
import game.ItemData;
import game.Strings;
import game.model.Entry;
import game.model.Item;
import game.model.ItemInfo;
import game.model.ListItem;
import game.model.Record;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A BasePage whose current tab index is the inherited subPage. Every rebuild, whether from the
 * constructor, refresh or a listener, goes through showPage, so all drawing code starts from an
 * empty view.
 */
public final class OrderPanel extends BasePage {

	/**
	 * Tab indices passed to showPage, each matching exactly one of its branches. Indices 0 to 4
	 * line up with the five titles in labels, and PAGE_PENDING is the sixth value, drawn by
	 * buildSelectPanel.
	 */
	static final int PAGE_INFO = 0;
	static final int PAGE_MEMBERS = 1;
	static final int PAGE_BUILDINGS = 2;
	static final int PAGE_RECORD = 3;
	static final int PAGE_OPTIONS = 4;
	static final int PAGE_PENDING = 5;

	/**
	 * The alpha byte 0x90 is 144 of 255, so rows and headers drawn with this color are about 56%
	 * opaque over the frame behind them.
	 */
	private static final int BG_COLOR = 0x90033F40;

	/**
	 * One row of five tab titles handed to the BasePage constructor. Because the array is static,
	 * Strings.get runs once when the class is initialised, not per panel.
	 */
	private static String[][] labels = { 
		{ Strings.get(2131364390), Strings.get(2131364391), Strings.get(2131364392), Strings.get(2131364393), Strings.get(2131364394) } };

	/**
	 * Taken from MainActivity.instance.itemSource in the constructor and may be null, so the
	 * constructor, showPage, buildRecordDetail and showTransferDialog each test it before use.
	 */
	public ItemSource host = null;
	Context context = null;
	/**
	 * The group being shown. Most tabs compare member.id with GameState.player.groupId to decide
	 * whether management, approval or apply buttons appear.
	 */
	public ListItem member = null;
	public boolean visible = false;
	/**
	 * Set by the first PAGE_MEMBERS visit, after which that tab draws buildEntryList instead of
	 * sending a request.
	 */
	private boolean loading = false;

	/**
	 * Entry objects for the member tab. State 1 marks a pending entry: buildSelectPanel lists only
	 * those, buildEntryList lists only the others, and sortEntries reorders this Vector in place.
	 */
	public final Vector entries = new Vector();
	/**
	 * Set by buildEntryList to the number of non-pending entries. Example: 105 entries with 5
	 * pending gives 100, which is also a multiple of 100, so the load-more row appears.
	 */
	public int remaining = 0;
	/**
	 * The page of entries asked for. Pages after the first also force the list block to be built.
	 */
	public int entryPage = 1;

	/**
	 * Gates buildDetailPanel: false means the next call sends the item request and shows waiting
	 * instead of drawing.
	 */
	private boolean itemsLoaded = false;
	/**
	 * Offset passed to GameState.recordsRequest when buildRecordList sends its request.
	 */
	int recordStart = 0;
	/**
	 * Gates buildRecordList in the same way itemsLoaded gates buildDetailPanel.
	 */
	boolean recordsLoaded = false;
	/**
	 * Record objects for the record tab. Rows are drawn in Vector order, and null records or
	 * records with a null item are skipped.
	 */
	public final Vector records = new Vector();	

	/**
	 * Registers this page with host through openPage before drawing, then draws whichever tab the
	 * inherited subPage holds. The context is kept in a field because several builders pass it to
	 * widgets instead of calling getContext().
	 */
	public OrderPanel(Context context, ListItem group) {
		super(context, (short) 35, (short) 36, null, labels,
				new int[] { 35, 30, 10, 53, 37 }, 0, 0);
		this.context = context;
		member = group;
		host = MainActivity.instance.itemSource;
		
		if (host != null) host.openPage(null, this, 2, false);
		showPage(subPage);
	}
	
	// Counts the entries that are still waiting for a decision (state 1).
	private static int countSelected(Vector vec) {
		int count = 0;
		// A null Vector counts as zero pending, and null elements are skipped so item.state is
		// never read on null.
		if (vec != null) {
			for (int i = 0; i < vec.size(); i++) {
				Entry item = (Entry) vec.get(i);
				if (item != null && item.state == 1) count++;
			}
		}
		return count;
	}

	/**
	 * Returns a two-element list: a HostConfirmListener for src at index 0 and the close listener
	 * from ItemSource.closeListener at index 1, the same shape showTransferDialog hands to
	 * host.showDialog.
	 */
	public static List buildButtons(ItemSource src) {
		List buttons = new ArrayList();
		View.OnClickListener listener = ItemSource.closeListener(src);
		buttons.add(new HostConfirmListener(src));
		buttons.add(listener);
		return buttons;
	}

	/**
	 * Same two-element shape as buildButtons, but the confirm listener is a GroupConfirmListener
	 * bound to lst as well as src.
	 */
	public static List buildButtonsFor(ItemSource src, ListItem lst) {
		List buttons = new ArrayList();
		View.OnClickListener listener = ItemSource.closeListener(src);
		buttons.add(new GroupConfirmListener(lst, src));
		buttons.add(listener);
		return buttons;
	}

	// Removes null entries, then sorts descending by state, online flag and score.
	private static void sortEntries(List table) {
		if (table == null) return;
		int size = table.size();
		// Walks backwards so that removing index i shifts only elements already visited; a forward
		// loop would skip the element after each removed null.
		for (int i = size - 1; i >= 0; i--) {
			if (table.get(i) == null) table.remove(i);
		}
		size = table.size();
		// Selection sort: each pass finds the greatest remaining entry, compared by state, then
		// online, then score, and swaps it into position i, so the work is quadratic in the list
		// size. Example: A (state 2, online 0, score 50) and B (state 2, online 1, score 10) give
		// B first, because equal states fall through to online.
		for (int i = 0; i < size; i++) {
			Entry h = (Entry) table.get(i);
			int n = i;
			for (int j = i + 1; j < size; j++) {
				Entry f = (Entry) table.get(j);
				if (f.state > h.state) {
					h = f;
					n = j;
				}
				else if (f.state >= h.state) {
					if (f.online > h.online) {
						h = f;
						n = j;
					}
					else if (f.online >= h.online) {
						if (f.score > h.score) {
							h = f;
							n = j;
						}
					}
				}
			}
			// Swaps only when a greater entry was found later in the list; when keys tie, the
			// first-found entry is kept as h, so a tie never causes a swap on its own.
			if (n != i) {
				Entry old = (Entry) table.get(i);
				table.set(i, h);
				table.set(n, old);
			}
		}
	}

	/**
	 * Sends the approve command string, a space and the entry id, but only when the player is in a
	 * group, has a role Entry.canApprove accepts, and the entry is pending (state 1) in the
	 * player's own group. A player without group or role gets one message; an entry from another
	 * group or not pending gets the other. A null entry or null player does nothing.
	 */
	static void approveEntry(OrderPanel panel, Entry entry) {
		if (entry != null && GameState.player != null) {
			if (GameState.player.groupId > 0 && Entry.canApprove(GameState.player.role)) {
				if (entry.groupId == GameState.player.groupId && entry.state == 1) {
					Commands.instance.execute(Strings.get(2131364714) + " " + entry.id);
				} else {
					AppState.showMessage(Strings.get(2131362803), Strings.get(2131364461), (byte) -1);
				}
			} else {
				AppState.showMessage(Strings.get(2131362803), Strings.get(2131364460), (byte) -1);
			}
		}
	}

	/**
	 * Uses the same group and role gate as approveEntry, then joins the ids of every pending entry
	 * in the player's group into one argument. Example: pending entries 7 and 9 in the player's
	 * group, plus one from another group, give the argument "7,9," with a trailing comma. Entries
	 * that fail the filter are left out without any message.
	 */
	static void approveAll(OrderPanel panel, Vector list) {
		if (list != null && GameState.player != null) {
			if (GameState.player.groupId > 0 && Entry.canApprove(GameState.player.role)) {
				String ids = "";
				for (int i = 0; i < list.size(); i++) {
					Entry it = (Entry) list.get(i);
					if (it != null && it.groupId == GameState.player.groupId && it.state == 1) {
						ids = ids + it.id + ",";
					}
				}
				Commands.instance.execute(Strings.get(2131364714) + " " + ids);
			} else {
				AppState.showMessage(Strings.get(2131362803), Strings.get(2131364460), (byte) -1);
			}
		}
	}

	/**
	 * A null item or a null list both count as contained, so a caller treats them as already
	 * present. Otherwise entries are matched by id alone, not by object identity, and null
	 * elements are skipped.
	 */
	public static boolean containsEntry(Vector list, Entry item) {
		if (item == null) return true;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Entry  it = (Entry) list.get(i);
				if (it != null && it.id == item.id) {
					return true;
				}
			}
		}
		else return true;
		return false;
	}

	static boolean clearRecordsLoaded(OrderPanel panel, boolean value) {
		panel.recordsLoaded = false;
		return false;
	}

	/**
	 * Mirrors approveEntry's checks and messages, but sends the reject command string with the
	 * entry id.
	 */
	static void rejectEntry(OrderPanel panel, Entry entry) {
		if (entry != null && GameState.player != null) {
			if (GameState.player.groupId > 0 && Entry.canApprove(GameState.player.role)) {
				if (entry.groupId == GameState.player.groupId && entry.state == 1) {
					Commands.instance.execute(Strings.get(2131364715) + " " + entry.id);
				} else {
					AppState.showMessage(Strings.get(2131362803), Strings.get(2131364461), (byte) -1);
				}
			} else {
				AppState.showMessage(Strings.get(2131362803), Strings.get(2131364460), (byte) -1);
			}
		}
	}

	/**
	 * Mirrors approveAll: the same gate and the same comma-joined id list, sent with the reject
	 * command string.
	 */
	static void rejectAll(OrderPanel panel, Vector list) {
		if (list != null && GameState.player != null) {
			if (GameState.player.groupId > 0 && Entry.canApprove(GameState.player.role)) {
				String ids = "";
				for (int i = 0; i < list.size(); i++) {
					Entry it = (Entry) list.get(i);
					if (it != null && it.groupId == GameState.player.groupId && it.state == 1) {
						ids = ids + it.id + ",";
					}
				}
				Commands.instance.execute(Strings.get(2131364715) + " " + ids);
			} else {
				AppState.showMessage(Strings.get(2131362803), Strings.get(2131364460), (byte) -1);
			}
		}
	}

	/**
	 * Package-level access to the private countSelected, so callers outside this class can read
	 * the pending count of a list.
	 */
	static int countPending(OrderPanel panel, Vector list) {
		return countSelected(list);
	}

	/**
	 * Returns a detached layout for the member tab: a frame, an optional pending header row, then
	 * either a column header with a scrolled list of non-pending entries or a single placeholder
	 * line. Without a player only the frame is returned. Vertical positions run through listTop
	 * and headerTop, which start at 65 and grow as blocks are added above the list.
	 */
	private RelativeLayout buildEntryList() {
		RelativeLayout panel = new RelativeLayout(getContext());
		{
			FramePanel frame = new FramePanel(getContext(), Dimens.scale(355.0F),
					Dimens.scale(350.0F));
			RelativeParams rp = new RelativeParams(355, 350);
			rp.setMargins(15, 65, 0, 0);
			panel.addView(frame, rp);
		}
		if (GameState.player != null && entries != null) {
			int listTop = 65;
			int headerTop = 65;
			int n = countSelected(entries);
			// The pending row with its count and button appears only for approvers looking at
			// their own group who have at least one pending entry; other viewers never see pending
			// entries in this tab.
			if (n > 0 && member.id == GameState.player.groupId && Entry.canApprove(GameState.player.role)) {
				String text = Strings.get(2131364343);
				StyledText drawer = new StyledText(context, text, 21.0F,
						0xFFFAC850);
				drawer.setBackgroundColor(BG_COLOR);
				drawer.setGravity(Gravity.CENTER_VERTICAL);
				RelativeParams rp = new RelativeParams(345, 50);
				rp.setMargins(20, 65, 0, 0);
				panel.addView(drawer, rp);
				// The count is prefixed to a suffix string. Example: 3 pending entries show "3"
				// followed by that string.
				text = n + Strings.get(2131364437);
				drawer = new StyledText(context, text);
				drawer.setGravity(Gravity.CENTER_VERTICAL);
				drawer.setTextSize(0, Dimens.scaleText(21.0F));
				rp = new RelativeParams(LayoutParams.WRAP_CONTENT, 50);
				rp.setMargins(115, 65, 0, 0);
				panel.addView(drawer, rp);
				IconButton button = new IconButton(context, 2131364438);
				button.setTextSize(0, Dimens.scaleText(20.0F));
				RelativeParams rp1 = new RelativeParams(button.buttonWidth,
						button.buttonHeight, false);
				rp1.setMargins(260, 70, 0, 0);
				panel.addView(button, rp1);
				button.setOnClickListener(new PendingEntriesListener(this));
				// The pending header row is 50 tall plus a 2 gap, so both the list header
				// (headerTop) and the scroll area (listTop) move down by 52.
				listTop = listTop + 50 + 2;
				headerTop = headerTop + 50 + 2;
			}
			{
				// Example: 12 entries with 3 pending gives remaining 9 and builds the list block.
				remaining = entries.size() - n;
				// The list block is built when there are non-pending entries or when a page after
				// the first was requested. Otherwise a single placeholder line is shown at offset
				// headerTop.
				if (remaining > 0 || entryPage != 1) {
					String text = Strings.get(2131363096);
					StyledText drawer = new StyledText(context, text, 22.0F,
							0xFFFAC850);
					drawer.setBackgroundColor(BG_COLOR);
					RelativeParams rp = new RelativeParams(345, 35);
					rp.setMargins(20, headerTop, 0, 0);
					panel.addView(drawer, rp);
					text = Strings.get(2131364439);
					drawer = new StyledText(context, text, 22.0F, 0xFFFAC850);
					{
						RelativeParams rp1 = new RelativeParams(
								LayoutParams.WRAP_CONTENT, 35);
						rp1.setMargins(140, headerTop, 0, 0);
						panel.addView(drawer, rp1);
					}
					text = Strings.get(2131364440);
					drawer = new StyledText(context, text, 22.0F, 0xFFFAC850);
					{
						RelativeParams rp1 = new RelativeParams(
								LayoutParams.WRAP_CONTENT, 35);
						rp1.setMargins(240, headerTop, 0, 0);
						panel.addView(drawer, rp1);
					}
					text = Strings.get(2131362793);
					drawer = new StyledText(context, text, 22.0F, 0xFFFAC850);
					{
						RelativeParams rp1 = new RelativeParams(
								LayoutParams.WRAP_CONTENT, 35);
						rp1.setMargins(320, headerTop, 0, 0);
						panel.addView(drawer, rp1);
					}
					// listTop runs 36 ahead of headerTop, which is the 35-tall column header plus a 1
					// gap. The scroll view starts below that header.
					listTop = listTop + 35 + 1;
					// Holds the entry rows inside the scroll view; nl is the running top offset of
					// the next row within it.
					RelativeLayout pl = new RelativeLayout(getContext());
					{
						// Sorting here also removes nulls from the shared entries Vector, so every
						// other reader of entries sees the sorted order after this tab is drawn.
						sortEntries(entries);
						int nl = 0;
						for (int i = 0; i < entries.size(); i++) {
							Entry ts = (Entry) entries.get(i);
							// Pending entries (state 1) are left out here; buildSelectPanel is the
							// view that lists them.
							if (ts != null && ts.state != 1) {
								EntryClickListener listener = new EntryClickListener(member, context, ts);
								{
									RelativeLayout ml = new RelativeLayout(getContext());
									ml.setOnClickListener(listener);
									ml.setGravity(Gravity.CENTER_VERTICAL);
									ml.setBackgroundColor(BG_COLOR);
									RelativeParams rp1 = new RelativeParams(346, 30);
									rp1.setMargins(5, nl, 0, 0);
									pl.addView(ml, rp1);
									// Each entry takes two rows: 30 for the first and 30 plus a 1
									// gap for the second, so nl grows by 61 per entry. Example:
									// the third listed entry starts at 122.
									nl = nl + 30;

									// The two color constants have no alpha byte, so OR-ing with
									// 0xFF000000 makes the name text fully opaque; gender 0 picks
									// the first color, any other value the second.
									int color = (ts.gender == 0 ? 0x64B4FB : 0xF06EBF) | 0xFF000000;
									String name = ts.name;
									StyledText draw = new StyledText(getContext(), name, 18.0F, color);
									draw.setOnClickListener(listener);
									ml.addView(draw, new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

									String value = Strings.stateName(ts.state);
									draw = new StyledText(getContext(), value, 18.0F, 0xFFFFFFFF);
									draw.setOnClickListener(listener);
									RelativeParams layout = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									layout.setMargins(120, 0, 0, 0);
									ml.addView(draw, layout);

									value = String.valueOf(ts.score);
									draw = new StyledText(getContext(), value, 18.0F, 0xFFFFFFFF);
									draw.setOnClickListener(listener);
									layout = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									layout.setMargins(225, 0, 0, 0);
									ml.addView(draw, layout);

									// Any positive online value picks the first colored string;
									// zero or a negative value picks the second.
									value = (ts.online > 0 ? Strings.colored(2131363280, 0xFAC850) : Strings.colored(2131363281, 0x888888));
									draw = new StyledText(getContext(), value, 18.0F, 0xFFFFFFFF);
									draw.setOnClickListener(listener);
									layout = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									layout.setMargins(300, 0, 0, 0);
									ml.addView(draw, layout);

									// The second row of the same entry shows id, level and
									// formatted time, and shares the click listener so a tap
									// anywhere on the entry acts alike.
									ml = new RelativeLayout(getContext());
									ml.setGravity(Gravity.CENTER_VERTICAL);
									ml.setBackgroundColor(BG_COLOR);
									ml.setOnClickListener(listener);
									rp1 = new RelativeParams(345, 30);
									rp1.setMargins(5, nl, 0, 0);
									pl.addView(ml, rp1);
									nl = nl + 31;

									String idt = "(ID " + ts.id + ")";
									StyledText dr1 = new StyledText(getContext(), idt, 18.0F, 0xFFFFFFFF);
									dr1.setOnClickListener(listener);
									ml.addView(dr1, new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

									String level = ts.level + Strings.get(2131363568);
									dr1 = new StyledText(getContext(), level, 18.0F, 0xFFFFFFFF);
									dr1.setOnClickListener(listener);
									layout = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									layout.setMargins(120, 0, 0, 0);
									ml.addView(dr1, layout);

									String date = Strings.formatTime(ts.time);
									dr1 = new StyledText(getContext(), date, 18.0F, 0xFFFFFFFF);
									dr1.setOnClickListener(listener);
									layout = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									layout.setMargins(160, 0, 0, 0);
									ml.addView(dr1, layout);
								}
							}
						}
						// A full page of 100 suggests more entries can be loaded.
						if (remaining > 0 && remaining % 100 == 0) {
							// Placed at nl, just under the last row, and right-aligned. Example:
							// remaining 200 shows it, 150 does not, and 0 fails the first test
							// even though 0 % 100 is 0.
							RelativeLayout ml = new RelativeLayout(getContext());
							RelativeParams rp1 = new RelativeParams(350, 30);
							rp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							rp1.setMargins(0, nl, 5, 0);
							pl.addView(ml, rp1);
							StyledText title = new StyledText(getContext(), Strings.colored(2131363450, 0xFAC850), 22.0F, 0xFFFFFFFF);
							{
								RelativeParams lr = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								lr.addRule(RelativeLayout.CENTER_VERTICAL);
								lr.addRule(RelativeLayout.CENTER_HORIZONTAL);
								ml.addView(title, lr);
							}
							ml.setOnClickListener(new MoreEntriesListener(this));
						}
					}
					// The height is what is left of the page below listTop, minus 30, so the list
					// never runs past the frame bottom.
					RelativeParams rp1 = new RelativeParams(Dimens.scale(355.0F), pageHeight - Dimens.scale(listTop) - 30, false);
					// listTop is either 101 (65 + 36) or 153 (65 + 52 + 36), depending on whether
					// the pending row was drawn.
					rp1.setMargins(15, listTop, 0, 0);
					ScrollView sview = new ScrollView(getContext());
					sview.setSmoothScrollingEnabled(true);
					sview.setVerticalScrollBarEnabled(false);
					sview.setHorizontalScrollBarEnabled(false);
					sview.addView(pl);
					panel.addView(sview, rp1);
					
					// With more than 100 entries, AppState.enableLazyScroll is given both the
					// scroll view and its content layout.
					if (entries.size() > 100) AppState.enableLazyScroll(sview, pl);
					
				} 
				else {
					// Reached when every entry is pending or there are none, and entryPage is
					// still 1.
					String text = Strings.get(2131364385);
					StyledText drawer = new StyledText(context, text, 20.0F, 0xFFFFFFFF);
					drawer.setBackgroundColor(BG_COLOR);
					drawer.setGravity(Gravity.CENTER_VERTICAL);
					RelativeParams rp = new RelativeParams(345, 40);
					rp.setMargins(20, headerTop, 0, 0);
					panel.addView(drawer, rp);
				}
			}
		}
		return panel;
	}

	/**
	 * Draws the pending-approval tab straight into this view rather than returning a layout. With
	 * nothing pending it requests entries again and switches to the member tab instead of drawing
	 * an empty list.
	 */
	private void buildSelectPanel() {
		if (GameState.player != null && entries != null) {
			int pending = countSelected(entries);
			if (pending <= 0) {
				// showPage sends its own request only while loading is false, so this send also
				// covers the case where the member tab was already opened once.
				AppState.send(GameState.entriesRequest(member.id, entryPage));
				showPage(PAGE_MEMBERS);
				return;
			} else {
				RelativeLayout panel = new RelativeLayout(getContext());
				{
					FramePanel frame = new FramePanel(getContext(),
							Dimens.scale(355.0F), Dimens.scale(350.0F));
					RelativeParams rp = new RelativeParams(355, 350);
					rp.setMargins(15, 65, 0, 0);
					panel.addView(frame, rp);
				}
				// The panel is attached before its children are added, so every later addView
				// lands on a view that is already on screen.
				addView(panel, pageWidth, pageHeight);
				{
					String text = Strings.get(2131364445);
					StyledText drawer = new StyledText(context, text, 21.0F,
							0xFFFAC850);
					drawer.setBackgroundColor(BG_COLOR);
					drawer.setGravity(Gravity.CENTER_VERTICAL);
					RelativeParams rp = new RelativeParams(345, 50);
					rp.setMargins(20, 65, 0, 0);
					panel.addView(drawer, rp);
				}
				{
					IconButton button = new IconButton(context, 2131364446);
					button.setTextSize(0, Dimens.scaleText(20.0F));
					RelativeParams rp = new RelativeParams(button.buttonWidth,
							button.buttonHeight, false);
					// Both bulk buttons sit 5 below the top of the 50-tall header drawn at 65,
					// inside the same band.
					rp.setMargins(130, 65 + 5, 0, 0);
					panel.addView(button, rp);
					button.setOnClickListener(new ApproveAllListener(this));
				}
				{
					IconButton button = new IconButton(context, 2131364447);
					button.setTextSize(0, Dimens.scaleText(20.0F));
					RelativeParams rp = new RelativeParams(button.buttonWidth,
							button.buttonHeight, false);
					rp.setMargins(260, 65 + 5, 0, 0);
					panel.addView(button, rp);
					button.setOnClickListener(new RejectAllListener(this));
				}

				{
					RelativeLayout ml = new RelativeLayout(getContext());
					{
						// Each pending entry takes 61 units: a 30 row with name and the two action
						// buttons, then a 30 row plus a 1 gap with id, level and time.
						int rowTop = 0;
						for (int i = 0; i < entries.size(); i++) {
							Entry td = (Entry) entries.get(i);
							if (td != null && td.state == 1) {
								RelativeLayout psl = new RelativeLayout(
										getContext());
								psl.setGravity(Gravity.CENTER_VERTICAL);
								psl.setBackgroundColor(BG_COLOR);
								RelativeParams prm = new RelativeParams(345, 30);
								prm.setMargins(5, rowTop, 0, 0);
								ml.addView(psl, prm);
								rowTop = rowTop + 30;
								{
									int color = (td.gender == 0 ? 0x64B4FB
											: 0xF06EBF)
											| 0xFF000000;
									psl.addView(new StyledText(getContext(),
											td.name, 18.0F, color),
											new RelativeParams(
													LayoutParams.WRAP_CONTENT,
													LayoutParams.WRAP_CONTENT));
								}
								{
									ActionButton button = new ActionButton(
											context, 2131362770);
									// Each action button is sized from its own default: scaled 20
									// narrower and scaled 10 taller, placed at left 180 and 265 in
									// the row.
									RelativeParams prmt = new RelativeParams(
											button.buttonWidth - Dimens.scale(20.0F),
											button.buttonHeight + Dimens.scale(10.0F), false);
									prmt.setMargins(180, 0, 0, 0);
									psl.addView(button, prmt);
									button.setOnClickListener(new ApproveEntryListener(this, td));
								}
								{
									ActionButton button = new ActionButton(
											context, 2131362772);
									RelativeParams prmt = new RelativeParams(
											button.buttonWidth - Dimens.scale(20.0F),
											button.buttonHeight + Dimens.scale(10.0F), false);
									prmt.setMargins(265, 0, 0, 0);
									psl.addView(button, prmt);
									button.setOnClickListener(new RejectEntryListener(this, td));
								}

								psl = new RelativeLayout(getContext());
								psl.setGravity(Gravity.CENTER_VERTICAL);
								psl.setBackgroundColor(BG_COLOR);
								prm = new RelativeParams(345, 30);
								prm.setMargins(5, rowTop, 0, 0);
								ml.addView(psl, prm);
								rowTop = rowTop + 31;
								{
									String idt = "(ID " + td.id + ")";
									StyledText dr1 = new StyledText(
											getContext(), idt, 18.0F, 0xFFFFFFFF);
									psl.addView(dr1, new RelativeParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT));
								}
								{
									String level = td.level
											+ Strings.get(2131363568);
									StyledText dr1 = new StyledText(
											getContext(), level, 18.0F, 0xFFFFFFFF);
									RelativeParams layout = new RelativeParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT);
									layout.setMargins(100, 0, 0, 0);
									psl.addView(dr1, layout);
								}
								{
									String date = Strings.formatTime(td.time);
									StyledText dr1 = new StyledText(
											getContext(), date, 18.0F, 0xFFFFFFFF);
									RelativeParams layout = new RelativeParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT);
									layout.setMargins(140, 0, 0, 0);
									psl.addView(dr1, layout);
								}
							}
						}
					}
					// The scroll area starts at 117 (the 65 header top plus 52 for the header and
					// its gap); the height subtracts scaled 137, which is that 117 plus 20.
					RelativeParams mrm = new RelativeParams(
							Dimens.scale(355.0F), pageHeight - Dimens.scale(137.0F), false);
					mrm.setMargins(15, 65 + 52, 0, 0);
					ScrollView msv = new ScrollView(getContext());
					msv.setSmoothScrollingEnabled(true);
					msv.setVerticalScrollBarEnabled(false);
					msv.setHorizontalScrollBarEnabled(false);
					msv.addView(ml);
					panel.addView(msv, mrm);
				}
			}
		}
	}

	/**
	 * Draws the item-slot tab for member: a header with the slot count and capacity, an action
	 * button for some viewers, and either an empty message or a scrolled list built from
	 * member.itemSlots().
	 */
	private void buildDetailPanel() {
		// The first call only shows the loading view and sends the request. Because itemsLoaded
		// stays true, a later showPage(PAGE_BUILDINGS) builds the panel from the member's item
		// data.
		if (!itemsLoaded) {
			showWaiting(83, true, false, true, "");
			AppState.send(GameState.groupItemsRequest(2, member.id));
			itemsLoaded = true;
		} 
		else {
			RelativeLayout panel = new RelativeLayout(getContext());
			{
				FramePanel frame = new FramePanel(getContext(), Dimens.scale(355.0F), Dimens.scale(350.0F));
				RelativeParams rp = new RelativeParams(355, 350);
				rp.setMargins(15, 65, 0, 0);
				panel.addView(frame, rp);
			}
			addView(panel, pageWidth, pageHeight);
			if (GameState.player != null && member != null) {
				{
					RelativeLayout ml = new RelativeLayout(getContext());
					ml.setGravity(Gravity.CENTER_VERTICAL);
					ml.setBackgroundColor(BG_COLOR);
					RelativeParams rp = new RelativeParams(345, 50);
					rp.setMargins(20, 65, 0, 0);
					panel.addView(ml, rp);
					IconButton button = new IconButton(context, 2131364462);
					button.setTextSize(0, Dimens.scaleText(20.0F));
					RelativeParams lrp = new RelativeParams(button.buttonWidth
							+ 10, button.buttonHeight + 5, false);
					lrp.setMargins(0, 5, 0, 0);
					// The action button is added only for the player's own group and a role value
					// of 42 or more; the title is shown to everyone.
					if (member.id == GameState.player.groupId && GameState.player.role >= 42) {
						ml.addView(button, lrp);
						button.setOnClickListener(new ItemActionListener(this));
					}
					// The title is a prefix, the number of items, a slash and member.maxItems().
					// Example: 3 items with a maximum of 10 reads as the prefix followed by
					// "3/10".
					String title = Strings.get(2131364463) + member.items.size()
							+ "/" + member.maxItems();
					StyledText drawer = new StyledText(context, title, 21.0F,
							0xFFFAC850);
					drawer.setGravity(Gravity.CENTER_VERTICAL);
					RelativeParams plm = new RelativeParams(
							LayoutParams.WRAP_CONTENT, 50);
					plm.setMargins(230, 0, 0, 0);
					ml.addView(drawer, plm);

					// The empty test uses member.items, but the list below walks
					// member.itemSlots(), whose elements may be null and are then drawn as empty
					// slots.
					if (member.items.size() <= 0) {
						String text = Strings.get(2131364464);
						StyledText txt = new StyledText(context, text, 21.0F,
								0xFFFFFFFF);
						txt.setBackgroundColor(BG_COLOR);
						txt.setGravity(Gravity.CENTER_VERTICAL);
						RelativeParams rlm = new RelativeParams(345, 50);
						rlm.setMargins(20, 65 + 52, 0, 0);
						panel.addView(txt, rlm);
					} 
					else {
						RelativeLayout pl = new RelativeLayout(getContext());
						{
							int pos = 0;
							Vector searched = member.itemSlots();
							for (int i = 0; i < searched.size(); i++) {
								Item data = (Item) searched.get(i);
								RelativeLayout ps = new RelativeLayout(getContext());
								ps.setGravity(Gravity.CENTER_VERTICAL);
								ps.setBackgroundColor(BG_COLOR);
								RelativeParams rp1 = new RelativeParams(345, 60);
								rp1.setMargins(5, pos, 0, 0);
								pl.addView(ps, rp1);
								// Each slot row is 60 tall plus a 1 gap, so slot i starts at 61 ×
								// i; slot 4 starts at 244.
								pos = pos + 60 + 1;
								{
									String rawText = null;
									if (data == null)
										rawText = Strings.get(2131364548);
									else
										rawText = Strings
												.typeName(data.type);
									ps.addView(new StyledText(getContext(),
													rawText, 22.0F,
													0xFFFAC850),
											new RelativeParams(
													LayoutParams.WRAP_CONTENT,
													LayoutParams.WRAP_CONTENT));
								}
								{
									String rawText = null;
									if (data == null) {
										rawText = "(";
										String desc = null;
										// Empty slots get a label chosen by index: 0 to 4 and 17
										// onward share one string, and 5–7, 8–10, 11–13 and 14–16
										// each get their own. Example: i = 9 falls in the 8–10
										// range.
										if (i >= 5) {
											if (i < 8)
												desc = Strings.get(2131364550);
											else if (i < 11)
												desc = Strings.get(2131364551);
											else if (i < 14)
												desc = Strings.get(2131364552);
											else if (i < 17)
												desc = Strings.get(2131364553);
											else
												desc = Strings.get(2131364549);
										} else
											desc = Strings.get(2131364549);
										rawText += desc;
										rawText += ")";
									} else {
										rawText = String
												.valueOf(data.level);
										// While an upgrade is running (finishTime in the future)
										// or the level is 0, the target level is appended.
										// Example: level 3 mid-upgrade shows "3->4" followed by
										// the level suffix.
										if (data.finishTime > System
												.currentTimeMillis()
												|| data.level == 0)
											rawText += "->"
													+ (data.level + 1);
										rawText += Strings.get(2131363568);
									}
									StyledText drawer1 = new StyledText(
											getContext(), rawText, 18.0F, 0xFFFFFFFF);
									RelativeParams rlm1 = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									rlm1.setMargins(265, 0, 0, 0);
									ps.addView(drawer1, rlm1);
								}
								// The listener gets the slot's item, which is null for an empty
								// slot, together with the index i.
								ps.setOnClickListener(new ItemSlotListener(this, data, i));
							}
						}
						// Same 117 top as the empty message; the height subtracts scaled 147.
						RelativeParams rp1 = new RelativeParams(
								Dimens.scale(355.0F), pageHeight - Dimens.scale(147.0F),
								false);
						rp1.setMargins(15, 65 + 52, 0, 0);
						ScrollView sview = new ScrollView(getContext());
						sview.setSmoothScrollingEnabled(true);
						sview.setVerticalScrollBarEnabled(false);
						sview.setHorizontalScrollBarEnabled(false);
						sview.addView(pl);
						panel.addView(sview, rp1);
					}
				}
			}
		}
	}

	private void buildRecordList() {
		// Same two-step pattern as the detail panel: the first call requests records from
		// recordStart and shows loading. The next call draws them. clearRecordsLoaded resets this so the
		// request is sent again.
		if (!recordsLoaded) {
			showWaiting(44, true, false, true, "");
			AppState.send(GameState.recordsRequest(recordStart));
			recordsLoaded = true;
		} 
		else {
			{
				// Unlike the other tabs, the frame and scroll view are added straight to this page
				// rather than to an inner panel.
				FramePanel frame = new FramePanel(getContext(), Dimens.scale(355.0F), Dimens.scale(350.0F));
				RelativeParams rp = new RelativeParams(355, 350);
				rp.setMargins(15, 65, 0, 0);
				addView(frame, rp);
			}
			// An empty records Vector falls to the else branch, which shows a single message at
			// 25, 70.
			if (records != null && records.size() != 0) {
				ScrollView sview = new ScrollView(getContext());
				sview.setSmoothScrollingEnabled(true);
				sview.setVerticalScrollBarEnabled(false);
				sview.setHorizontalScrollBarEnabled(false);
				RelativeParams rp = new RelativeParams(346, 340);
				rp.setMargins(22, 72, 0, 0);
				addView(sview, rp);
				RelativeLayout panel = new RelativeLayout(getContext());
				sview.addView(panel);				
				
				// Lazy scrolling is enabled once there are more than 100 records, the same
				// threshold buildEntryList uses.
				if (records.size() > 100) AppState.enableLazyScroll(sview, panel);
				
				int rowTop = 0;
				for (int i = 0; i < records.size(); i++) {
					Record td = (Record) records.get(i);
					// Skipped records take up no space, because rowTop only advances for rows that
					// are drawn.
					if (td == null || td.item == null) continue;
					// Markup text: the highlighted item name, a bracketed status (one string while
					// not done, then one each for success or failure once done), a line break, and
					// the record's summary.
					StyledText dr = new StyledText(
							getContext(),
							Formatter.highlight(td.item.name)
									+ "&nbsp;[" + (!td.done ? Strings.get(2131364411)
							: (td.success ? Strings.get(2131364412)
									: Strings.get(2131364410)))
									+ "]<BR>"
									+ td.summary(),
							20.0F, 0);
					dr.setBackgroundColor(0x70000000);
					RelativeParams lyp = new RelativeParams(pageWidth - Dimens.scale(60.0F), LayoutParams.WRAP_CONTENT, false);
					lyp.setMargins(0, rowTop, 0, 0);
					panel.addView(dr, lyp);
					dr.setOnClickListener(new OrderRecordClickListener(this, td));
					// rowTop advances by a fixed 76 per record whatever the wrapped text height,
					// then by 2 for the thin separator ImageView, so each record uses 78. Example:
					// the second record starts at 78.
					rowTop = rowTop + 76;
					ImageView box = new ImageView(getContext());
					lyp = new RelativeParams(pageWidth - Dimens.scale(60.0F), Dimens.scale(2.0F), false);
					lyp.setMargins(0, rowTop, 0, 0);
					panel.addView(box, lyp);
					
					rowTop = rowTop + 2;					
					// The per-row action button appears only for the player's own group and a role
					// Entry.canManage accepts.
					if (GameState.player.groupId == member.id && Entry.canManage(GameState.player.role)) {
						ActionButton switcher = new ActionButton(getContext(), 2131364413);
						lyp =  new RelativeParams(switcher.buttonWidth, switcher.buttonHeight - Dimens.scale(4.0F), false);
						lyp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						// The top margin is the scaled running offset minus the button height, so
						// the button's bottom edge sits at offset rowTop.
						lyp.setMargins(0,  Dimens.scale(rowTop) - switcher.buttonHeight, Dimens.scale(10.0F), 0, false);
						panel.addView(switcher, lyp);
						switcher.setOnClickListener(new RecordActionListener(this, td));
					}					
				}
				// A full page of 100 suggests more records can be loaded.
				if (records.size() % 100 == 0) {
					Strings.get(2131363449).replace("(V)", "100");
					// The load-more label sits at rowTop below the last drawn row and is shown
					// whenever the record count is a multiple of 100.
					StyledText lbx = new StyledText(getContext(), Strings.colored(2131363450, 0xFAC850), 22.0F, 0xFFFFFFFF);
					lbx.setGravity(Gravity.CENTER_HORIZONTAL);
					RelativeParams lyp = new RelativeParams(pageWidth - Dimens.scale(60.0F), LayoutParams.WRAP_CONTENT, false);
					lyp.setMargins(0, rowTop, 0, 0);
					panel.addView(lbx, lyp);
					lbx.setOnClickListener(new MoreRecordsListener(this));
				}
			} 
			else {
				StyledText text = new StyledText(getContext(), Strings.get(2131364407), 22.0F, 0);
				RelativeParams rp1 = new RelativeParams(pageWidth - Dimens.scale(60.0F), LayoutParams.WRAP_CONTENT, false);
				rp1.setMargins(25, 70, 0, 0);
				addView(text, rp1);
			}
		}
	}

	/**
	 * Returns a new, undisplayed Page with full detail for one record; the caller must show it.
	 * Nothing beyond the empty page is drawn when the player, member, record or its item is null.
	 * The two buttons are added only when the player is in member's group; no role is tested here.
	 */
	public final BasePage buildRecordDetail(Record er) {
		BasePage entry = new Page(getContext(), (short) 41);
		if (GameState.player != null && member != null
				&& er != null && er.item != null) {
			{
				if (GameState.player.groupId == member.id) {
					ActionButton button = new ActionButton(getContext(), 2131364413);
					RelativeParams rp = new RelativeParams(button.buttonWidth, button.buttonHeight, false);
					rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rp.setMargins(0, 0, 30, 10);
					entry.addView(button, rp);
					button.setOnClickListener(new RecordActionListener(this, er));
					button = new ActionButton(getContext(), 2131364414);
					button.setOnClickListener(new RecordDetailOptionListener(this, er));
					rp = new RelativeParams(button.buttonWidth, button.buttonHeight, false);
					rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rp.setMargins(20, 0, 0, 10);
					entry.addView(button, rp);
				}
			}
			// host.prepare is called before the text is added, so the page is set up by host first
			// and the scroll view is layered on top.
			if (host != null) {
				host.prepare(entry, -1);
			}
			{
				String text = Formatter.highlight(er.item.name) + "<br/>";
				String detail;
				if (er != null && er.item != null) {
					ItemData data = er.item;
					// Concatenates the item description, the record title and summary, the level
					// with the kind name, a fixed line, and a bonus heading; bonus lines, the
					// describer text and an optional remark follow.
					detail = data.description
							+ "<br/>"
							+ Strings.colored(2131364415, 0xFAC850) + ":"
							+ er.title() + "<BR>" + er.summary()
							+ "<BR>" + Strings.colored(2131364428, 0xFAC850)
							+ ":" + "<BR>" + er.level
							+ Strings.get(2131363568)
							+ Strings.typeName(er.kind)
							+ "<BR>"
							+ Strings.get(2131364429)
							+ "<BR>"
							+ Strings.colored(2131363681, 0xFAC850) + ":";
					// Each of the three bonus slots adds a line only when its text is non-empty.
					// When all three types are 0, a "-" is written under the heading instead.
					String bonus = ItemData.bonusText(data.bonus1Type, data.bonus1Value, data.bonus1Growth, data.bonus1Cap, GameState.player);
					if (bonus != null && bonus.length() > 0) {
						detail = detail + "<BR>" + bonus;
					}
					bonus = ItemData.bonusText(data.bonus2Type, data.bonus2Value, data.bonus2Growth, data.bonus2Cap, GameState.player);
					if (bonus != null && bonus.length() > 0) {
						detail = detail + "<BR>" + bonus;
					}
					bonus = ItemData.bonusText(data.bonus3Type, data.bonus3Value, data.bonus3Growth, data.bonus3Cap, GameState.player);
					if (bonus != null && bonus.length() > 0) {
						detail = detail + "<BR>" + bonus;
					}
					if (data.bonus1Type == 0 && data.bonus2Type == 0 && data.bonus3Type == 0) {
						detail = detail + "-";
					}
					detail = detail + "<br/>" + Describer.describe(data);
					// The remark line is added only for a non-null, non-empty remark.
					if (data.remark != null && !"".equals(data.remark)) {
						detail = detail + "<br/>"
								+ Strings.get(2131363654, 0) + Strings.get(2131363687, 0) + ":"
								+ data.remark;
					}
				} else {
					detail = "";
				}
				text = text + detail;
				StyledText drawer = new StyledText(getContext(), text, 19.6F, 0xFFFFFFFF); 
				ScrollView sView = new ScrollView(getContext());
				sView.setSmoothScrollingEnabled(true);
				sView.setVerticalScrollBarEnabled(false);
				sView.setHorizontalScrollBarEnabled(false);
				sView.addView(drawer);
				
				// Width wraps the text; height is pageHeight minus scaled 120, so long detail
				// scrolls inside the page.
				RelativeParams rp = new RelativeParams(LayoutParams.WRAP_CONTENT, pageHeight - Dimens.scale(120.0F), false);
				rp.setMargins(20, 30, 20, 0);
				entry.addView(sView, rp);
			}
		}
		return entry;
	}
	
	/**
	 * Nothing runs at init; all drawing happens in showPage.
	 */
	@Override
	public final void onInit() {}

	/**
	 * Clears every view, lets host prepare the page, then draws the tab for cate. The branches are
	 * separate ifs, but cate is compared with distinct constants, so at most one runs; an unknown
	 * index leaves only what host.prepare added.
	 */
	public final void showPage(int cate) {
		removeAllViews();
		if (host != null) host.prepare(this, 2);
		if (cate == PAGE_INFO) {
			FramePanel frame = new FramePanel(getContext(), Dimens.scale(355.0F), Dimens.scale(350.0F));
			{
				RelativeParams lym = new RelativeParams(355, 350);
				lym.setMargins(15, 65, 0, 0);
				addView(frame, lym);
			}
			// The frame is drawn even when member is null; all the text and buttons depend on
			// member.
			if (member != null) {
				{
					StyledText drawer = new StyledText(getContext(), member.name, 25.0F, 0xFF80BFFF);
					drawer.setBackgroundColor(0xE0033F40);
					RelativeParams lyp = new RelativeParams(345, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(20, 70, 0, 0);
					addView(drawer, lyp);
					
					String level = member.level + Strings.get(2131363568);
					drawer = new StyledText(getContext(), level, 24.0F, 0xFF80BFFF);
					drawer.setBackgroundColor(0xE0033F40);
					lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(300, 70, 0, 0);
					addView(drawer, lyp);
				}

				{
					String part = Strings.get(2131364341);
					StyledText drawer = new StyledText(getContext(), part, 19.0F, 0xFFFAC850);
					RelativeParams lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(20, 105, 0, 0);
					addView(drawer, lyp);
					
					String z = member.leaderName;
					drawer = new StyledText(getContext(), z, 19.0F, 0xFF80BFFF);
					lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(70, 105, 0, 0);
					addView(drawer, lyp);
					
					{
						String po = Strings.get(2131364306) + ":";
						drawer = new StyledText(getContext(), po, 19.0F, 0xFFFAC850);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(175, 105, 0, 0);
						addView(drawer, lyp);
					}
					{
						String point = String.valueOf(member.score);						
						drawer = new StyledText(getContext(), point, 19.0F, 0xFFFFFFFF);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(265, 105, 0, 0);
						addView(drawer, lyp);
					}
					{
						String iq =  Strings.get(2131364342);
						drawer = new StyledText(getContext(), iq, 19.0F, 0xFFFAC850);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(20, 130, 0, 0);
						addView(drawer, lyp);
						String aux = String.valueOf(member.memberCount);
						drawer = new StyledText(getContext(), aux, 19.0F, 0xFFFFFFFF);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(115, 130, 0, 0);
						addView(drawer, lyp);
						aux =  Strings.get(2131364353);
						drawer = new StyledText(getContext(), aux, 19.0F, 0xFFFAC850);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(175, 130, 0, 0);
						addView(drawer, lyp);
						aux = Strings.rankName(member.rank);
						drawer = new StyledText(getContext(), aux, 19.0F, 0xFFFFFFFF);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(265, 130, 0, 0);
						addView(drawer, lyp);
					}
					{
						String it =  Strings.get(2131364343);
						drawer = new StyledText(getContext(), it, 19.0F, 0xFFFAC850);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(20, 150, 0, 0);
						addView(drawer, lyp);
						String aux = String.valueOf(member.applicantCount);
						drawer = new StyledText(getContext(), aux, 19.0F, 0xFFFFFFFF);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(115, 150, 0, 0);
						addView(drawer, lyp);
						aux = Strings.get(2131364352);
						drawer = new StyledText(getContext(), aux, 19.0F, 0xFFFAC850);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(175, 150, 0, 0);
						addView(drawer, lyp);
						aux = String.valueOf(member.capacity);
						drawer = new StyledText(getContext(), aux, 19.0F, 0xFFFFFFFF);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(265, 150, 0, 0);
						addView(drawer, lyp);
					}
					{
						String it =  Strings.get(2131364351);
						drawer = new StyledText(getContext(), it, 19.0F, 0xFFFAC850);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(20, 170, 0, 0);
						addView(drawer, lyp);
						String aux = member.activity + "%";
						drawer = new StyledText(getContext(), aux, 19.0F, 0xFF3CF08C);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(115, 170, 0, 0);
						addView(drawer, lyp);
						aux = Strings.get(2131364346);
						drawer = new StyledText(getContext(), aux, 19.0F, 0xFFFAC850);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(175, 170, 0, 0);
						addView(drawer, lyp);
						// Win rate is 100 × wins / (wins + losses), left at 0 when both are zero
						// to avoid dividing by zero. Example: 2 wins and 1 loss give 66.666…,
						// which "0.##" prints as "66.67%"; 3 wins and 1 loss print "75%".
						double rt = 0;
						if (member.losses + member.wins != 0) 
							rt = 100.0 * member.wins / (member.losses + member.wins);
						DecimalFormat df = new DecimalFormat("0.##");
						aux = df.format(rt) + "%";
						drawer = new StyledText(getContext(), aux, 19.0F, 0xFFFFFFFF);
						lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						lyp.setMargins(265, 170, 0, 0);
						addView(drawer, lyp);
					}
				}
				{
					String part = Strings.get(2131364348);
					StyledText drawer = new StyledText(getContext(), part, 19.0F, 0xFF80BFFF);
					RelativeParams lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(20, 205, 0, 0);
					addView(drawer, lyp);

					// Three icon-and-value pairs in one row at top 230: funds, honor and supplies,
					// each value colored and drawn on the same background resource.
					ImageView view = new ImageView(getContext());
					view.setBackgroundResource(2130837899);
					lyp = new RelativeParams(26, 26);
					lyp.setMargins(23, 230, 0, 9);
					addView(view, lyp);
					String str = String.valueOf(member.funds);
					drawer = new StyledText(getContext(), Formatter.colorize(str, 0xF0F028));
					drawer.setBackgroundResource(2130838235);
					drawer.setPadding(Dimens.scale(5.0F), Dimens.scale(5.0F), 0, 0);
					lyp = new RelativeParams(70, 28);
					lyp.setMargins(53, 230, 0, 0);
					addView(drawer, lyp);
					view = new ImageView(getContext());
					view.setBackgroundResource(2130838154);
					lyp = new RelativeParams(26, 26);
					lyp.setMargins(136, 230, 0, 0);
					addView(view, lyp);
					str = String.valueOf(member.honor);
					drawer = new StyledText(getContext(), Formatter.colorize(str, 0xF0783C));
					drawer.setBackgroundResource(2130838235);
					drawer.setPadding(Dimens.scale(5.0F), Dimens.scale(5.0F), 0, 0);
					lyp = new RelativeParams(90, 28);
					lyp.setMargins(167, 230, 0, 0);
					addView(drawer, lyp);
					view = new ImageView(getContext());
					view.setBackgroundResource(2130837784);
					lyp = new RelativeParams(26, 26);
					lyp.setMargins(266, 230, 0, 0);
					addView(view, lyp);
					str = String.valueOf(member.supplies);
					drawer = new StyledText(getContext(), Formatter.colorize(str, 0x8CDCDC));
					drawer.setBackgroundResource(2130838235);
					drawer.setPadding(Dimens.scale(5.0F), Dimens.scale(5.0F), 0, 0);
					lyp = new RelativeParams(70, 28);
					lyp.setMargins(293, 230, 0, 0);
					addView(drawer, lyp);

					part = Strings.get(2131364348) + ":";
					drawer = new StyledText(getContext(), part, 19.0F, 0xFF80BFFF);
					lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(30, 270, 0, 0);		
					addView(drawer, lyp);
					part = Strings.get(2131364434) + "：";
					drawer = new StyledText(getContext(), part, 19.0F, 0xFFFAC850);
					lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(30, 295, 0, 0);
					addView(drawer, lyp);
					str = String.valueOf(member.attack);						
					drawer = new StyledText(getContext(), str, 19.0F, 0xFFFFFFFF);
					lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(80, 295, 0, 0);
					addView(drawer, lyp);
					part = Strings.get(2131364435) + "：";
					drawer = new StyledText(getContext(), part, 19.0F, 0xFFFAC850);
					lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(30, 315, 0, 0);
					addView(drawer, lyp);
					str = String.valueOf(member.defense);						
					drawer = new StyledText(getContext(), str, 19.0F, 0xFFFFFFFF);
					lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(80, 315, 0, 0);
					addView(drawer, lyp);
					part = Strings.get(2131364436) + "：";
					drawer = new StyledText(getContext(), part, 19.0F, 0xFFFAC850);
					lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(30, 335, 0, 0);
					addView(drawer, lyp);
					str = String.valueOf(member.support);						
					drawer = new StyledText(getContext(), str, 19.0F, 0xFFFFFFFF);
					lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(80, 335, 0, 0);
					addView(drawer, lyp);
				}
				
				// The manage button is added only when the player is in this group and
				// canManageGroup allows it; it shares the 30, 365 spot with the apply button
				// below.
				if (GameState.player != null && member.id == GameState.player.groupId 
						&& GameState.player.canManageGroup()) {
					ActionButton button = new ActionButton(context, 2131364405);
					button.setGravity(Gravity.RIGHT);
					button.setPadding(0, Dimens.scale(5.0F), Dimens.scale(10.0F), 0);
					RelativeParams rpr = new RelativeParams(button.buttonWidth + 10, button.buttonHeight, false);
					rpr.setMargins(30, 365, 0, 0);
					addView(button, rpr);
					button.setOnClickListener(new ManageGroupListener(this));
					ImageView ins = new ImageView(getContext());
					ins.setBackgroundResource(2130837725);
					rpr = new RelativeParams(44, 50);
					rpr.setMargins(30, 355, 0, 0);
					addView(ins, rpr);
				}
				
				StyledText drawer = new StyledText(getContext(), Strings.get(2131364349) + ":", 19.0F, 0xFF80BFFF);
				{
					RelativeParams lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(210, 270, 0, 0);
					addView(drawer, lyp);
				}
				
				String vip = Strings.get(2131363509) + "：";
				drawer = new StyledText(getContext(), vip, 19.0F, 0xFFF0F028);
				{
					RelativeParams lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(210, 295, 0, 0);
					addView(drawer, lyp);
				}
				{
					String it = String.valueOf(member.vipPoints);						
					drawer = new StyledText(getContext(), it, 19.0F, 0xFFF0F028);
					RelativeParams lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(270, 295, 0, 0);
					addView(drawer, lyp);
				}
				String contribution = Strings.get(2131363511) + "：";
				drawer = new StyledText(getContext(), contribution, 19.0F, 0xFFF0783C);
				{
					RelativeParams lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(210, 330, 0, 0);
					addView(drawer, lyp);
				}
				{
					String it = String.valueOf(member.contribution);						
					drawer = new StyledText(getContext(), it, 19.0F, 0xFFF0783C);
					RelativeParams lyp = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lyp.setMargins(270, 330, 0, 0);
					addView(drawer, lyp);
				}
				{
					// The apply button shows for a player with no group (groupId 0 or below), or
					// for a player in another group whose role is 1.
					ActionButton button = null;
					if (GameState.player != null && (GameState.player.groupId <= 0
							|| (GameState.player.groupId != member.id && (GameState.player.role == 1)))) {
						button = new ActionButton(getContext(), 2131364388);
						button.setGravity(Gravity.RIGHT);
						button.setPadding(0, Dimens.scale(5.0F), Dimens.scale(10.0F), 0);
						button.setTextSize(0, Dimens.scaleText(21.0F));
						RelativeParams rp = new RelativeParams(button.buttonWidth + 10, button.buttonHeight, false);
						rp.setMargins(30, 365, 0, 0);
						addView(button, rp);
						button.setOnClickListener(new ApplyListener(this));
						ImageView link = new ImageView(getContext());
						link.setBackgroundResource(2130837724);
						rp = new RelativeParams(44, 50);
						rp.setMargins(30, 350, 0, 0);
						addView(link, rp);
					}
					// The browse button is added for every viewer whenever member is non-null.
					button = new ActionButton(context, 2131364379);
					button.setGravity(Gravity.RIGHT);
					button.setPadding(0, Dimens.scale(5.0F), Dimens.scale(10.0F), 0);
					RelativeParams rp = new RelativeParams(button.buttonWidth + 10, button.buttonHeight, false);
					rp.setMargins(258, 365, 0, 0);
					addView(button, rp);
					button.setOnClickListener(new BrowseListener(this));
					ImageView link = new ImageView(getContext());
					link.setBackgroundResource(2130837726);
					rp = new RelativeParams(44, 50);
					rp.setMargins(258, 350, 0, 0);
					addView(link, rp);
				}
			}
		}
		if (cate == PAGE_MEMBERS && member != null) {
			// The first visit sends the entries request for member.id and entryPage and
			// shows loading. This class never clears loading, so every later visit builds from
			// whatever entries holds.
			if (!loading) {
				showWaiting(85, true, false, true, "");
				AppState.send(GameState.entriesRequest(member.id, entryPage));
				loading = true;
			} else {
				addView(buildEntryList(), pageWidth, pageHeight);
			}
		}
		if (cate == PAGE_BUILDINGS) {
			buildDetailPanel();
		}
		if (cate == PAGE_RECORD) {
			buildRecordList();
		}
		// Five option rows, each 60 tall and spaced 64 apart (tops 0, 64, 128, 192, 256), with the
		// label at top + 14 and the button at left 220. The first three listeners get member and
		// the context; the last two get member and host.
		if (cate == PAGE_OPTIONS) {
			RelativeParams rp = new RelativeParams(Dimens.scale(340.0F), pageHeight - Dimens.scale(90.0F), false);
			rp.setMargins(25, 63, 0, 0);
			addView(new FramePanel(getContext(), Dimens.scale(340.0F), pageHeight - Dimens.scale(90.0F)), rp);
			// This local shadows the context field, so the option rows use getContext() rather
			// than the context stored by the constructor.
			Context context = getContext();
			ItemSource src = host;
			ListItem informer = member;
			RelativeLayout panel = new RelativeLayout(context);
			{
				ImageView liner = new ImageView(context);
				liner.setBackgroundColor(0x70000000);
				RelativeParams rp1 = new RelativeParams(324, 60);
				rp1.setMargins(0, 0, 0, 0);
				panel.addView(liner, rp1);
				StyledText text = new StyledText(context, Strings.get(2131364397), 22.0F, 0);
				RelativeParams rp2 = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rp2.setMargins(10, 14, 0, 0);
				panel.addView(text, rp2);
				ActionButton button = new ActionButton(context,
						2131364395);
				RelativeParams rp3 = new RelativeParams(button.buttonWidth, button.buttonHeight, false);
				rp3.setMargins(220, 14, 0, 0);
				panel.addView(button, rp3);
				button.setOnClickListener(new OptionOneListener(informer, context));
			}
			{
				ImageView liner = new ImageView(context);
				liner.setBackgroundColor(0x70000000);
				RelativeParams rp1 = new RelativeParams(324, 60);
				rp1.setMargins(0, 64, 0, 0);
				panel.addView(liner, rp1);
				StyledText text = new StyledText(context, Strings.get(2131364398), 22.0F, 0);
				RelativeParams rp2 = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rp2.setMargins(10, 78, 0, 0);
				panel.addView(text, rp2);
				ActionButton button = new ActionButton(context,
						2131364395);
				RelativeParams rp3 = new RelativeParams(button.buttonWidth, button.buttonHeight, false);
				rp3.setMargins(220, 78, 0, 0);
				panel.addView(button, rp3);
				button.setOnClickListener(new OptionTwoListener(informer, context));
			}
			{
				ImageView liner = new ImageView(context);
				liner.setBackgroundColor(0x70000000);
				RelativeParams rp1 = new RelativeParams(324, 60);
				rp1.setMargins(0, 128, 0, 0);
				panel.addView(liner, rp1);
				StyledText text = new StyledText(context, Strings.get(2131364399), 22.0F, 0);
				RelativeParams rp2 = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rp2.setMargins(10, 142, 0, 0);
				panel.addView(text, rp2);
				ActionButton button = new ActionButton(context,
						2131364395);
				RelativeParams rp3 = new RelativeParams(button.buttonWidth, button.buttonHeight, false);
				rp3.setMargins(220, 142, 0, 0);
				panel.addView(button, rp3);
				button.setOnClickListener(new OptionThreeListener(informer, context));
			}
			{
				ImageView liner = new ImageView(context);
				liner.setBackgroundColor(0x70000000);
				RelativeParams rp1 = new RelativeParams(324, 60);
				rp1.setMargins(0, 192, 0, 0);
				panel.addView(liner, rp1);
				StyledText text = new StyledText(context, Strings.get(2131364400), 22.0F, 0);
				RelativeParams rp2 = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rp2.setMargins(10, 206, 0, 0);
				panel.addView(text, rp2);
				ActionButton button = new ActionButton(
						context, 2131364401);
				RelativeParams rp3 = new RelativeParams(button.buttonWidth, button.buttonHeight, false);
				rp3.setMargins(220, 206, 0, 0);
				panel.addView(button, rp3);
				button.setOnClickListener(new OptionFourListener(informer, src));
			}
			{
				ImageView liner = new ImageView(context);
				liner.setBackgroundColor(0x70000000);
				RelativeParams rp1 = new RelativeParams(324, 60);
				rp1.setMargins(0, 256, 0, 0);
				panel.addView(liner, rp1);
				StyledText text = new StyledText(context, Strings.get(2131364403), 22.0F, 0);
				RelativeParams rp2 = new RelativeParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rp2.setMargins(10, 270, 0, 0);
				panel.addView(text, rp2);
				ActionButton button = new ActionButton(
						context, 2131364404);
				RelativeParams rp3 = new RelativeParams(button.buttonWidth, button.buttonHeight, false);
				rp3.setMargins(220, 270, 0, 0);
				panel.addView(button, rp3);
				button.setOnClickListener(new OptionFiveListener(informer, src));
			}
			{
				ScrollView sview = new ScrollView(getContext());
				{
					sview.setSmoothScrollingEnabled(true);
					sview.setVerticalScrollBarEnabled(false);
					sview.setHorizontalScrollBarEnabled(false);
					sview.addView(panel);
				}
				{
					RelativeParams rp4 = new RelativeParams(LayoutParams.WRAP_CONTENT, pageHeight - Dimens.scale(90.0F), false);
					rp4.setMargins(34, 70, 0, 0);
					addView(sview, rp4);
				}
			}
		}
		if (cate == PAGE_PENDING) {
			buildSelectPanel();
		}
	}

	/**
	 * Does nothing without an item source. A null item opens a page listing every code in
	 * Item.types with a button bound to that code and slot. An item still upgrading shows a
	 * message with its finish time and time left. Any other item opens an ItemUpgradePage with the
	 * next level's info.
	 */
	public final void showItemDialog(Item item, int slot) {
		ItemSource src = MainActivity.instance.itemSource;
		if (src == null) return;
		if (item == null) {
			ListItem informer = member;
			BasePage page = new Page(getContext(), (short) 9);
			if (informer != null && GameState.player != null) {
				RelativeLayout panel = new RelativeLayout(getContext());
				{
					int pt = 0;
					// Type rows are 56 tall and spaced 59 apart; the loop index is a short, which
					// is enough as long as Item.types has fewer than 32768 codes.
					for (short i = 0; i < Item.types.length; i++) {
						byte code = Item.types[i];
						
						String name = Strings.typeName(code);
						RelativeLayout sp = new RelativeLayout(getContext());
						sp.setBackgroundColor(BG_COLOR);
						RelativeParams lm = new RelativeParams(335, 56);
						lm.setMargins(0, pt, 0, 0);
						panel.addView(sp, lm);
						pt = pt + 59;
						StyledText text = new StyledText(getContext(), name);
						text.setTextSize(0, Dimens.scaleText(22.0F));
						lm = new RelativeParams(170, 56);
						lm.setMargins(20, 5, 0, 0);
						sp.addView(text, lm);
						ActionButton upgrade = new ActionButton(getContext(), 2131364480);
						lm = new RelativeParams(upgrade.buttonWidth,
								upgrade.buttonHeight, false);
						lm.setMargins(225, 5, 0, 0);
						sp.addView(upgrade, lm);
						upgrade.setOnClickListener(new ItemTypeListener(this,
								informer, code, slot));
					}
					RelativeParams lm = new RelativeParams(335, 310);
					lm.setMargins(20, 30, 0, 0);
					ScrollView sview = new ScrollView(getContext());
					sview.setSmoothScrollingEnabled(true);
					sview.setVerticalScrollBarEnabled(false);
					sview.setHorizontalScrollBarEnabled(false);
					sview.addView(panel);
					page.addView(sview, lm);
				}
			}
			// The page is prepared and shown even when member or the player is null; it is then
			// empty.
			src.prepare(page, -1);
			src.showPage(null, page, true);
		} else {
			if (item.finishTime > System.currentTimeMillis()) {
				String dialog_content = Strings.get(2131364265) + "("
						+ item.level
						+ " -> " + (item.level + 1);
				dialog_content += Strings.get(2131363568) + ")<br/>";
				dialog_content += Strings.get(2131364266)
						+ ": ";
				// DateFormat.format accepts a Number and treats it as epoch milliseconds,
				// formatted in the device's default time zone.
				dialog_content += new SimpleDateFormat(
						"yyyy-MM-dd HH:mm").format(Long.valueOf(item.finishTime))
						+ "<br/>";
				dialog_content += Strings.get(2131364058);
				// Integer division drops the leftover milliseconds. Example: 90500 ms left gives
				// 90 seconds, which is cast to int for Formatter.duration.
				long secondsLeft = (item.finishTime - System
						.currentTimeMillis()) / 1000L;
				dialog_content += Formatter.duration((int) secondsLeft);
				AppState.showMessage(Strings.get(2131362803),
						dialog_content, (byte) -1);
			} else {
				// Looks up info for the same type at level + 1, the level an upgrade would reach,
				// and passes the item's own cost along with it.
				ItemInfo itemInfo = member.itemInfo(
						item.type, item.level + 1);
				ItemUpgradePage dialog = new ItemUpgradePage(context, member, item,
						itemInfo, item.cost);
				src.prepare(dialog, -1);
				src.showPage(null, dialog, true);
			}
		}
	}

	@Override
	public final void onDraw(Canvas canvas, Paint paint) {}

	@Override
	public final void onRelease() {}

	/**
	 * Does nothing without host, player or record. A player outside member's group, or with a role
	 * Entry.canManage rejects, gets the same message. Otherwise opens a dialog whose confirm
	 * listener carries the record item's classId, followed by the close listener.
	 */
	public final void showTransferDialog(Record record) {
		if (host == null || GameState.player == null || record == null) return;
		if (GameState.player.groupId != member.id) {
			AppState.showMessage(Strings.get(2131362803), Strings.get(2131364431), (byte) -1);
			return;
		}
		if (!Entry.canManage(GameState.player.role)) {
			AppState.showMessage(Strings.get(2131362803), Strings.get(2131364431), (byte) -1);
			return;
		}
		String dialog_content = Strings.get(2131364425) + "<BR>"
				+ record.title();
		ItemSource src = host;
		short classId = record.item.classId;
		List buttons = new ArrayList();
		View.OnClickListener listener = ItemSource.closeListener(src);
		buttons.add(new TransferConfirmListener(src, classId));
		buttons.add(listener);
		host.showDialog(null, dialog_content, buttons, (short) -1, true);
	}

	/**
	 * Redraws the current tab. For the entry, item and record tabs whose flag is already set, this
	 * draws from the data now held instead of sending another request.
	 */
	@Override
	public final void refresh() {
		showPage(subPage);
	}
	
	/**
	 * Returns this panel typed as BasePage.
	 */
	public final BasePage asView() {
		return this;
	}
	
}
