/*
 * Builds a two-tab page and rebuilds its content from scratch on every refresh. Tab 0 shows either
 * the details of the selected ListItem or a general info screen, and tab 1 shows a scrollable list
 * of items. On its first visit each tab only sends a request through AppState.send, shows a
 * waiting indicator and sets its infoShown or listShown flag. A later refresh then draws from the
 * selected and items fields, so those must be set before that second refresh. Rows and buttons
 * pass their clicks to small handler classes that hold this page, and two static helpers build an
 * ItemSource option list and queue a transaction Task.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.GameState;
import game.Dimens;
import game.Task;
import game.Strings;
import game.model.ListItem;
import game.data.Rules;
import app.map.TileMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ListPanelView extends BasePage {
	/**
	 * Titles for the two tabs, given to BasePage in the constructor.
	 */
	private static String[] titles = new String[] { Strings.get(2131364285), Strings.get(2131364286) };
	/**
	 * One empty sub-item array per tab, matching the two titles.
	 */
	private static String[][] subItems = new String[][] { new String[0], new String[0] };
	/**
	 * Each triple's first value is passed to Strings.menuLabel, and the whole triple goes to that
	 * row's MenuItemClickHandler in buildMenu.
	 */
	private static int[][] menuItems = new int[][] { { 0, 1, 0 }, { 3, 3, 0 }, { 53, 2, 53 }, { 54, 2, 54 }, { 55, 2, 55 }, { 56, 2, 56 }, { 57, 2, 57 },
			{ 58, 2, 58 }, { 59, 2, 59 } };
	private int mode = 0;
	public ListPanelView selfRef = null;
	/**
	 * The item shown on the details screen; while it is null, or the player's role is below 2, tab
	 * 0 shows the general info screen instead.
	 */
	public ListItem selected = null;
	/**
	 * Stays false until the first tab-0 refresh sends the info request; after that, tab-0
	 * refreshes draw content instead of requesting again.
	 */
	private boolean infoShown = false;
	/**
	 * The tab-1 counterpart of infoShown: the first visit sends the list request and later visits
	 * draw the list.
	 */
	boolean listShown = false;
	/**
	 * ListItem rows drawn by buildListLayout; null entries are skipped, and its size decides the
	 * trailing extra row and lazy scrolling.
	 */
	public final Vector items = new Vector();
	/**
	 * Both values are sent with the list request; kind[0] also decides which number each row shows
	 * and whether the first three rows get their own colours.
	 */
	public int[] kind = new int[] { 1, 0 };
	/**
	 * With the value 1, an empty items list shows a tips text instead of the list.
	 */
	public int style = 1;

	/**
	 * selfRef is set before openPage receives this page, then refresh(0, 0) opens tab 0, which on
	 * this first call only sends the info request.
	 */
	public ListPanelView(Context base, int md) {
		super(base, (short) 33, (short) 34, titles, subItems, null, 0, 0);
		this.mode = md;
		this.selfRef = this;
		if (MainActivity.instance.itemSource != null)
			MainActivity.instance.itemSource.openPage(null, this, 1, false);
		this.refresh(0, 0);
	}

	/**
	 * Returns a two-element list in a fixed order: an ItemOption for the pack first, then the
	 * close listener that ItemSource provides for the view.
	 */
	public static List buildOptions(ItemSource view, ListItem pack) {
		List arrayOfOptions = new ArrayList();
		View.OnClickListener listener = ItemSource.closeListener(view);
		arrayOfOptions.add(new ItemOption(view, pack));
		arrayOfOptions.add(listener);
		return arrayOfOptions;
	}

	/**
	 * Encodes packID with a second argument of 0, wraps it in a type-10 Task for the current
	 * player and appends it to the shared Task.queue; GameState.player must be non-null. It then
	 * resets requestTime to 0 and sets pendingAction to 11 for MainActivity.
	 */
	public static void startTransaction(int packID) {
		int requestEvent = TileMap.encodeTileId(packID, 0);
		Task taskTrans = Task.create((byte) 10, (byte) 10, GameState.player.id, requestEvent);
		Task.queue.addElement(taskTrans);
		AppState.requestTime = 0L;
		MainActivity.instance.pendingAction = 11;
	}

	/**
	 * Removes every child view first, so each call redraws the page completely; a subMode other
	 * than 0 or 1 leaves the page empty but still reaches the final prepare call.
	 */
	private void refresh(int subMode, int subIndex) {
		this.removeAllViews();
		// 0 = 详情，1 = 列表
		if (subMode == 0) {
			// Tab 0 draws nothing while there is no player.
			if (GameState.player != null) {
				if (!this.infoShown) {
					// Waiting indicator 83 stays up while the info request, keyed by the player's
					// key, is answered.
					this.showWaiting(83, true, false, true, "");
					String data = GameState.infoRequest(1, GameState.player.key);
					AppState.send(data);
					this.infoShown = true;
				} else if (this.selected != null && GameState.player.role >= 2) {
					String name = this.selected.name;
					StyledText textName = new StyledText(this.getContext(), name, 25.0f, 0xFF80BFFF);
					textName.setBackgroundColor(0xE0033F40);
					RelativeParams rlParams = new RelativeParams(320, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(60, 35, 0, 0);
					this.addView(textName, rlParams);
					// The selected item's level followed by a unit string, drawn in the header at
					// x 300 beside the name.
					String level = this.selected.level + Strings.get(2131363568);
					StyledText textPrize = new StyledText(this.getContext(), level, 25.0f, 0xFF80BFFF);
					textPrize.setBackgroundColor(0xE0033F40);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(300, 35, 0, 0);
					this.addView(textPrize, rlParams);
					// 文本第一行
					String txt = Strings.get(2131364350);
					StyledText text = new StyledText(this.getContext(), txt, 20f, 0xFFFAC850);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(60, 70, 0, 0);
					this.addView(text, rlParams);
					txt = Strings.levelName(GameState.player.role);
					text = new StyledText(this.getContext(), txt, 20f, 0xFFFFFFFF);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(130, 70, 0, 0);
					this.addView(text, rlParams);
					txt = Strings.get(2131364351);
					text = new StyledText(this.getContext(), txt, 20f, 0xFFFAC850);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(225, 70, 0, 0);
					this.addView(text, rlParams);
					// Activity is shown as a percentage, so an activity of 75 shows as "75%".
					txt = this.selected.activity + "%";
					text = new StyledText(this.getContext(), txt, 20f, 0xFFFFFFFF);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(285, 70, 0, 0);
					this.addView(text, rlParams);
					// 文本第二行
					text = new StyledText(this.getContext(), Strings.get(2131364352), 20f, 0xFFFAC850);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(60, 100, 0, 0);
					this.addView(text, rlParams);
					text = new StyledText(this.getContext(), String.valueOf(this.selected.capacity), 20f, 0xFFFFFFFF);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(130, 100, 0, 0);
					this.addView(text, rlParams);
					text = new StyledText(this.getContext(), Strings.get(2131364353), 20f, 0xFFFAC850);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(225, 100, 0, 0);
					this.addView(text, rlParams);
					text = new StyledText(this.getContext(), Strings.format(this.selected.rank), 20f, 0xFFFFFFFF);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(275, 100, 0, 0);
					this.addView(text, rlParams);
					// 文本第三行
					text = new StyledText(this.getContext(), Strings.get(2131364306), 20f, 0xFFFAC850);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(60, 130, 0, 0);
					this.addView(text, rlParams);
					text = new StyledText(this.getContext(), String.valueOf(this.selected.score), 20f, 0xFFFFFFFF);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(130, 130, 0, 0);
					this.addView(text, rlParams);
					// The color comes from the Strings.colored markup, so 0 is passed as the view
					// color.
					text = new StyledText(this.getContext(), Strings.colored(2131364377, 0x3CF08C), 22f, 0);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(60, 170, 0, 0);
					this.addView(text, rlParams);
					// 判断是否可用
					if (Rules.isUsable(GameState.player.role)) {
						ActionButton btUse = new ActionButton(this.getContext(), 2131364253);
						// The button's box is 5 smaller than its natural size in each dimension
						// and anchored to the right edge, 40 in from it.
						rlParams = new RelativeParams(btUse.buttonWidth - 5, btUse.buttonHeight - 5, false);
						rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						rlParams.setMargins(0, 170, 40, 0);
						this.addView(btUse, rlParams);
						btUse.setOnClickListener(new UseButtonHandler(this));
					}
					// Sizes given with the false flag are already passed through Dimens.scale,
					// unlike the plain two-argument params.
					FramePanel frame = new FramePanel(this.getContext(), this.pageWidth - Dimens.scale(95f), Dimens.scale(160f));
					// The frame starts at (60, 205) and is pageWidth minus 95 by 160. The
					// description block below starts at (65, 210) and is pageWidth minus 105 by
					// 150, so it sits inset 5 on every side of the frame.
					rlParams = new RelativeParams(this.pageWidth - Dimens.scale(95f), Dimens.scale(160f), false);
					rlParams.setMargins(60, 205, 0, 0);
					this.addView(frame, rlParams);
					TextBlock textsPanel = new TextBlock(this.getContext());
					textsPanel.setId(99999);
					// Top gravity, so the multi-line description starts at the top of its box.
					textsPanel.setGravity(Gravity.TOP);
					textsPanel.setSingleLine(false);
					String detail = this.selected.description;
					// A null or empty description is replaced by a fixed fallback string.
					if (detail == null || "".equals(detail)) {
						detail = Strings.get(2131364387);
					}
					if (!Rules.isUsable(GameState.player.role)) {
						textsPanel.setEnabled(false);
					}
					textsPanel.setText(detail);
					textsPanel.setBackgroundColor(0xCC08595A);
					// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size from Dimens.scaleText is
					// used as raw pixels.
					textsPanel.setTextSize(0, Dimens.scaleText(21f));
					rlParams = new RelativeParams(this.pageWidth - Dimens.scale(105f), Dimens.scale(150f), false);
					rlParams.setMargins(65, 210, 0, 0);
					this.addView(textsPanel, rlParams);
					ActionButton leftButton = new ActionButton(this.getContext(), 2131364378);
					// Right gravity aligns the label, leaving the left side free for the icon
					// added next at the same left margin.
					leftButton.setGravity(Gravity.RIGHT);
					leftButton.setPadding(0, Dimens.scale(5f), Dimens.scale(10f), 0);
					// The extra scaled 10 of width makes up for the 10 of right padding, so the
					// right-aligned label keeps its room.
					rlParams = new RelativeParams(leftButton.buttonWidth + Dimens.scale(10f), leftButton.buttonHeight, false);
					// The icon sits at bottom margin 15 against the button's 12.
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rlParams.setMargins(60, 0, 0, 12);
					this.addView(leftButton, rlParams);
					leftButton.setOnClickListener(new LeftButtonHandler(this));
					ImageView leftIcon = new ImageView(this.getContext());
					leftIcon.setBackgroundResource(2130837728);
					rlParams = new RelativeParams(44, 50);
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rlParams.setMargins(60, 0, 0, 15);
					this.addView(leftIcon, rlParams);
					ActionButton middleButton = new ActionButton(this.getContext(), 2131364297);
					middleButton.setGravity(Gravity.RIGHT);
					middleButton.setPadding(0, Dimens.scale(5f), Dimens.scale(10f), 0);
					rlParams = new RelativeParams(middleButton.buttonWidth + Dimens.scale(10f), middleButton.buttonHeight, false);
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					// The middle button and its icon share left margin 170, as the left pair share
					// 60.
					rlParams.setMargins(170, 0, 0, 12);
					this.addView(middleButton, rlParams);
					middleButton.setOnClickListener(new MiddleButtonHandler(this));
					ImageView middleIcon = new ImageView(this.getContext());
					middleIcon.setBackgroundResource(2130837729);
					rlParams = new RelativeParams(44, 50);
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rlParams.setMargins(170, 0, 0, 15);
					this.addView(middleIcon, rlParams);
					ActionButton rightButton = new ActionButton(this.getContext(), 2131364379);
					rightButton.setGravity(Gravity.RIGHT);
					rightButton.setPadding(0, Dimens.scale(5f), Dimens.scale(10f), 0);
					rlParams = new RelativeParams(rightButton.buttonWidth + Dimens.scale(10f), rightButton.buttonHeight, false);
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					// It is also anchored to the right. The icon's right margin of 85 against the
					// button's 35 puts it over the button's left part.
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rlParams.setMargins(0, 0, 35, 12);
					this.addView(rightButton, rlParams);
					// Uses the same GuildListHandler as the option button on the info screen.
					rightButton.setOnClickListener(new GuildListHandler(this));
					ImageView rightIcon = new ImageView(this.getContext());
					rightIcon.setBackgroundResource(2130837726);
					rlParams = new RelativeParams(44, 50);
					rlParams.setMargins(248, 365, 0, 0);
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rlParams.setMargins(0, 0, 85, 15);
					this.addView(rightIcon, rlParams);
				} else {
					// replaceAll takes a regular expression, so the brackets are escaped. Every [
					// becomes < and every ] becomes >, and the same conversion is applied to the
					// other info strings below.
					String info = Strings.get(2131364287).replaceAll("\\[", "<")
							.replaceAll("\\]", ">");
					StyledText text = new StyledText(this.getContext(), info, 20f,
							0xFFFAC850);
					RelativeParams rlParams = new RelativeParams(
							RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(60, 30, 0, 0);
					this.addView(text, rlParams);
					// 几个图标
					ImageView icon = new ImageView(this.getContext());
					icon.setBackgroundResource(2130837886);
					rlParams = new RelativeParams(80, 80);
					rlParams.setMargins(75, 65, 0, 0);
					this.addView(icon, rlParams);
					info = Strings.get(2131364330).replaceAll("\\[", "<").replaceAll("\\]", ">");
					text = new StyledText(this.getContext(), info, 18.2f, 0xFFFFFFFF);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(65, 135, 0, 0);
					this.addView(text, rlParams);
					icon = new ImageView(this.getContext());
					icon.setBackgroundResource(2130838216);
					rlParams = new RelativeParams(80, 80);
					rlParams.setMargins(255, 65, 0, 0);
					this.addView(icon, rlParams);
					info = Strings.get(2131364327).replaceAll("\\[", "<").replaceAll("\\]", ">");
					text = new StyledText(this.getContext(), info, 18.2f, 0xFFFFFFFF);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(255, 135, 0, 0);
					this.addView(text, rlParams);
					icon = new ImageView(this.getContext());
					icon.setBackgroundResource(2130838244);
					rlParams = new RelativeParams(80, 80);
					rlParams.setMargins(75, 175, 0, 0);
					this.addView(icon, rlParams);
					info = Strings.get(2131364329).replaceAll("\\[", "<").replaceAll("\\]", ">");
					text = new StyledText(this.getContext(), info, 18.2f, 0xFFFFFFFF);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(65, 245, 0, 0);
					this.addView(text, rlParams);
					icon = new ImageView(this.getContext());
					icon.setBackgroundResource(2130838271);
					rlParams = new RelativeParams(80, 80);
					rlParams.setMargins(265, 175, 0, 0);
					this.addView(icon, rlParams);
					info = Strings.get(2131364328).replaceAll("\\[", "<").replaceAll("\\]", ">");
					text = new StyledText(this.getContext(), info, 18.2f, 0xFFFFFFFF);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(255, 245, 0, 0);
					this.addView(text, rlParams);
					// Two column headers at x 60 and 220, each followed by a description and a
					// button; the left button opens GuildListHandler and the right one
					// HelpRightHandler.
					info = Strings.get(2131364293);
					text = new StyledText(this.getContext(), info, 22f, 0xFFFAC850);
					text.setBackgroundColor(0x90033F40);
					rlParams = new RelativeParams(160, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(60, 280, 0, 0);
					this.addView(text, rlParams);
					info = Strings.get(2131364294);
					text = new StyledText(this.getContext(), info, 18.2f, 0xFFFFFFFF);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(55, 310, 0, 0);
					this.addView(text, rlParams);
					IconButton optionButton = new IconButton(this.getContext(), 2131364295);
					rlParams = new RelativeParams(optionButton.buttonWidth + 20, optionButton.buttonHeight, false);
					rlParams.setMargins(65, 370, 0, 0);
					this.addView(optionButton, rlParams);
					optionButton.setOnClickListener(new GuildListHandler(this));
					info = Strings.get(2131364289);
					text = new StyledText(this.getContext(), info, 22f, 0xFFFAC850);
					text.setBackgroundColor(0x90033F40);
					rlParams = new RelativeParams(160, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(220, 280, 0, 0);
					this.addView(text, rlParams);
					info = Strings.get(2131364290).replaceAll("\\[", "<").replaceAll("\\]", ">");
					text = new StyledText(this.getContext(), info, 18.2f, 0xFFFFFFFF);
					rlParams = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
					rlParams.setMargins(210, 310, 0, 0);
					this.addView(text, rlParams);
					optionButton = new IconButton(this.getContext(), 2131364289);
					optionButton.setOnClickListener(new HelpRightHandler(this));
					rlParams = new RelativeParams(optionButton.buttonWidth + 20, optionButton.buttonHeight, false);
					rlParams.setMargins(255, 370, 0, 0);
					this.addView(optionButton, rlParams);
				}
			}
		} else if (subMode == 1) {
			if (!this.listShown) {
				// Waiting indicator 84 covers the list request, which carries kind[0] and kind[1].
				this.showWaiting(84, true, false, true, "");
				String itemList = GameState.listRequest(1, this.kind[0], this.kind[1], null);
				AppState.send(itemList);
				this.listShown = true;
			} else {
				// On later visits the layout from buildListLayout fills the whole page size.
				this.addView(this.buildListLayout(), this.pageWidth, this.pageHeight);
			}
		}
		// Runs after every branch, including the request-only first visits.
		if (MainActivity.instance.itemSource != null)
			MainActivity.instance.itemSource.prepare(this, 1);
	}

	/**
	 * Draws a frame at (58, 70), a header button and two column labels, then either the item rows
	 * in a scroll view or a tips text when there is nothing to list.
	 */
	private RelativeLayout buildListLayout() {
		RelativeLayout relMask = new RelativeLayout(this.getContext());
		FramePanel frame = new FramePanel(this.getContext(), Dimens.scale(320f), Dimens.scale(343f));
		RelativeParams params = new RelativeParams(320, 343);
		params.setMargins(58, 70, 0, 0);
		relMask.addView(frame, params);
		IconButton headerButton = new IconButton(this.getContext(), 2131364380);
		// In pixels, 10.5 in compact mode and 21 otherwise.
		headerButton.setTextSize(0, Dimens.compact ? 10.5f : 21f);
		params = new RelativeParams(90, 39);
		params.setMargins(56, 28, 0, 0);
		relMask.addView(headerButton, params);
		headerButton.setOnClickListener(new ListHeaderHandler(this));
		StyledText wealthTxt = new StyledText(this.getContext(), Strings.get(2131363566), 21f, 0xFFFAC850);
		params = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
		params.setMargins(235, 35, 0, 0);
		relMask.addView(wealthTxt, params);
		StyledText activityTxt = new StyledText(this.getContext(), Strings.get(2131364382), 21f, 0xFFFAC850);
		params = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, 35, 50, 0);
		relMask.addView(activityTxt, params);
		// An empty list is still drawn when style is not 1. Because 0 % 5 == 0, such a list holds
		// only the trailing extra row.
		if (this.items != null && (this.items.size() != 0 || this.style != 1)) {
			// 建立展示信息的容器
			RelativeLayout relList = new RelativeLayout(this.getContext());
			int offsetY = 0;
			ListItem p;
			RelativeLayout pl;
			// Rows are 56 tall and step by 59, leaving a gap of 3, so the third row starts at y
			// 118. Null entries add no row and no step, but they still count in i, which sets the
			// top-three colours.
			for (int i = 0; i < this.items.size(); i++) {
				p = (ListItem) this.items.get(i);
				if (p == null)
					continue;
				// 单个条目展示内容
				pl = new RelativeLayout(this.getContext());
				pl.setGravity(Gravity.CENTER_VERTICAL);
				pl.setBackgroundColor(0x90033F40);
				params = new RelativeParams(310, 56);
				params.setMargins(0, offsetY, 0, 0);
				relList.addView(pl, params);
				// 设置名称
				String text = p.name;
				int levelColor = 0xFF5AFFFF;
				// kind[0] 为 1 时，前三名使用不同颜色
				if (this.kind[0] == 1) {
					if (i == 0)
						levelColor = 0xFFFAFA00;
					else if (i == 1)
						levelColor = 0xFFFAB450;
					else if (i == 2)
						levelColor = 0xFFDCA0FA;
				}
				StyledText itemTxt = new StyledText(this.getContext(), text, 20f, levelColor);
				params = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
				params.setMargins(10, 10, 0, 0);
				pl.addView(itemTxt, params);
				// 按 kind[0] 选取显示的数值
				int value = p.income;
				if (this.kind[0] == 1 || this.kind[0] == 3) {
					value = p.level;
				}
				text = value + Strings.get(2131363568);
				itemTxt = new StyledText(this.getContext(), text, 18f, 0xFFFFFFFF);
				params = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
				params.setMargins(180, 10, 0, 0);
				pl.addView(itemTxt, params);
				itemTxt = new StyledText(this.getContext(), p.activity + "%", 18f, 0xFF3CF08C);
				params = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
				params.setMargins(260, 10, 0, 0);
				pl.addView(itemTxt, params);
				// 设置点击事件
				pl.setOnClickListener(new ItemClickHandler(this, p));
				// Row spacing: 56 of height plus a 3 gap.
				offsetY += 59;
			}

			// 条目数为 5 的倍数时追加一行
			if (this.items.size() % 5 == 0) {
				pl = new RelativeLayout(this.getContext());
				params = new RelativeParams(310, 60);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, offsetY, 10, 0);
				relList.addView(pl, params);
				StyledText itemTxt = new StyledText(this.getContext(),
						Strings.colored(2131363450, 0xFAC850), 22f, 0xFFFFFFFF);
				params = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				pl.addView(itemTxt, params);
				pl.setOnClickListener(new AddItemClickHandler(this));
			}
			// The scroll view is 315 wide at x 63, which puts it 5 in from the frame's left edge
			// at 58.
			params = new RelativeParams(315, 343);
			params.setMargins(63, 70, 0, 0);
			ScrollView scroll = new ScrollView(this.getContext());
			scroll.setSmoothScrollingEnabled(true);
			scroll.setVerticalScrollBarEnabled(false);
			scroll.setHorizontalScrollBarEnabled(false);
			scroll.addView(relList);
			relMask.addView(scroll, params);
			// Lazy scrolling is attached only when there are more than 5 items.
			if (this.items.size() > 5)
				AppState.enableLazyScroll(scroll, relList);
		} else {
			StyledText tipsTxt = new StyledText(this.getContext(), Strings.get(2131364383), 21f, 0xFFFFFFFF);
			params = new RelativeParams(RelativeParams.WRAP_CONTENT, RelativeParams.WRAP_CONTENT);
			params.setMargins(70, 75, 0, 0);
			relMask.addView(tipsTxt, params);
		}

		return relMask;
	}

	/**
	 * The hook bodies are empty; all of this page's content is built from child views in refresh.
	 */
	@Override
	public final void onInit() {
	}

	@Override
	public final void onDraw(Canvas c, Paint p) {
	}

	@Override
	public final void onRelease() {
	}

	/**
	 * Redraws using BasePage's current tab and subPage.
	 */
	@Override
	public final void refresh() {
		this.refresh(this.tab, this.subPage);
	}

	/**
	 * Builds a separate Page with one 300 by 56 label per menuItems triple, each row 59 below the
	 * last. The last of the nine rows ends at 528, past the 310-tall scroll view, so the menu
	 * scrolls.
	 */
	public final BasePage buildMenu() {
		BasePage page = new Page(this.getContext(), (short) 58);
		RelativeLayout rl = new RelativeLayout(this.getContext());
		RelativeParams params;
		StyledText itemTxt;
		int offsetY = 0;
		for (short i = 0; i < menuItems.length; i = (short) (i + 1)) {
			int[] item = menuItems[i];
			String text = Strings.menuLabel(item[0]);
			itemTxt = new StyledText(this.getContext(), text);
			itemTxt.setBackgroundColor(0x90033F40);
			itemTxt.setTextSize(0, Dimens.scaleText(25f));
			itemTxt.setGravity(Gravity.CENTER_VERTICAL);
			params = new RelativeParams(300, 56);
			params.setMargins(0, offsetY, 0, 0);
			rl.addView(itemTxt, params);
			offsetY += 59;
			itemTxt.setOnClickListener(new MenuItemClickHandler(this, item));
		}

		params = new RelativeParams(300, 310);
		params.setMargins(20, 30, 0, 0);
		ScrollView scroll = new ScrollView(this.getContext());
		scroll.setSmoothScrollingEnabled(true);
		scroll.setVerticalScrollBarEnabled(false);
		scroll.setHorizontalScrollBarEnabled(false);
		scroll.addView(rl);
		page.addView(scroll, params);
		return page;
	}
}
