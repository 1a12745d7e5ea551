/*
 * Builds a tabbed game page whose content is rebuilt from scratch on every tab change. showTab
 * clears all child views, asks the shared item source to prepare the page and draws a common frame
 * panel. It then adds the views for tab 0 (a menu grid), tab 1 (setting toggles), tab 2 (a
 * category grid or one category's record table) or tab 3 (a row of opponents with a summary and
 * buttons). Clicks go to listener classes that receive this view. The sub-pages from
 * showNumberInput and showText are handed to the same item source for display, and refresh redraws
 * the last tab with category as its flag.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.migu.mx.mi.MainActivity;

import java.util.ArrayList;
import java.util.List;

import game.AppState;
import game.Dimens;
import game.Formatter;
import game.GameState;
import game.Settings;
import game.Strings;
import game.model.Opponent;
import game.model.Result;

public final class GameView extends BasePage {

	/**
	 * Category whose records tab 2 shows. showTab resets it to 0 whenever another tab is drawn,
	 * and refresh passes it back to showTab as the flag, so a nonzero value brings tab 2 back to
	 * its detail table instead of the grid.
	 */
	public int category = 0;
	/**
	 * Shared item source taken from MainActivity at construction. Every use is guarded by a null
	 * check: with no source the page still builds its views, but sub-pages from showNumberInput
	 * and showText are never shown.
	 */
	public ItemSource controller = null;
	/**
	 * Raw list whose entries drawItems casts to Opponent. Null entries are skipped but still use
	 * up a horizontal slot, because the slot follows the list index.
	 */
	public final ArrayList items = new ArrayList<>();
	/**
	 * Stays false until drawItems has sent its first request. While it is false, tab 3 shows only
	 * the waiting state and no entries.
	 */
	public boolean loaded = false;
	/**
	 * Raw list of Result entries read by showDetails. Null and empty are both treated as no data
	 * and show a message instead of rows.
	 */
	public ArrayList records = null;

	/**
	 * Opens on the given tab. MainActivity.instance must already be set, since its itemSource is
	 * read with no null check on the instance. The view registers itself with the source through
	 * showPage before showTab builds the first content, and the flag passed is 0, so tab 2 would
	 * start at its grid.
	 */
	public GameView(Context context, int tabIndex) {
		// Both constructors pass the same page arguments and the shared tabLabels table to
		// BasePage; only the starting tab differs.
		super(context, (short) 31, 
			  (short) 33,
			  null,
			  tabLabels,
			  new int[]{ 40, 30, 10, 100, 37 }, 0,
			  tabIndex);
		controller = MainActivity.instance.itemSource;
		if (controller != null)
			controller.showPage(null, GameView.this, false);
		showTab(tabIndex, 0);
	}
	/**
	 * Same as the two-argument constructor with tab 0, so the page opens on the menu grid.
	 */
	public GameView(Context context) { 
		super(context, (short) 31, (short) 33, null, tabLabels, 
			  new int[]{ 40, 30, 10, 100, 37 }, 0, 0);
		controller = MainActivity.instance.itemSource;
		if (controller != null)
			controller.showPage(null, GameView.this, false);
		showTab(0, 0);
	}

	/**
	 * Rebuilds the whole page for one tab. index picks the tab from 0 to 3; any other value leaves
	 * only the frame panel. flag matters only for tab 2, where 0 shows the category grid and any
	 * other value shows that category's table, and for tab 3, where it goes to drawItems. Because
	 * removeAllViews runs first, repeated calls never stack views.
	 */
	public void showTab(int index, int flag) {
		removeAllViews();
		// The source prepares this page on every redraw, before any content is added.
		if (controller != null)
			controller.prepare(GameView.this, -1);
		// Frame shared by all tabs. Its size goes through Dimens.scale for the panel itself, while
		// its RelativeParams gets the same 580 by 335 as plain numbers.
		FramePanel panel = new FramePanel(getContext(), Dimens.scale(580f), Dimens.scale(335f));
		RelativeParams p = new RelativeParams(580, 335);
		p.setMargins(25, 70, 0, 0);
		addView(panel, p);
		
		// Menu tab: two image buttons on top, then seven text buttons in three columns at x 45,
		// 235 and 425 (spaced 190) and rows at y 180, 260 and 340 (spaced 80). The seventh sits
		// alone in the first column of the last row.
		if (index == 0) {
			// The two image buttons are 206 by 56 at x 85 and 340 on y 100, above the text grid.
			ImageView icon1 = new ImageView(getContext());
			icon1.setBackgroundResource(2130838202);
			p = new RelativeParams(206, 56);
			p.setMargins(85, 100, 0, 0);
			addView(icon1, p);
			icon1.setOnClickListener(new GuildsMenuClickListener(this));
			
			ImageView icon2 = new ImageView(getContext());
			icon2.setBackgroundResource(2130838237);
			p = new RelativeParams(206, 56);
			p.setMargins(340, 100, 0, 0);
			addView(icon2, p);
			icon2.setOnClickListener(new ItemsMenuClickListener(this));
			
			// Every label below repeats the same background, vertical centering, 30 scaled units
			// of left padding and 160 by 46 size; only its text, position and listener change.
			StyledText label  =  new StyledText(getContext(), Strings.colored(2131363004, 16435280), 25, -1);
			label.setBackgroundResource(2130838242);
			label.setGravity(Gravity.CENTER_VERTICAL);
			label.setPadding(Dimens.scale(30.0f), 0, 0, 0);
			p = new RelativeParams(160, 46);
			p.setMargins(45, 180, 0, 0);
			this.addView(label, p);
			label.setOnClickListener(new CardsMenuClickListener(this));
			label  =  new StyledText(getContext(), Strings.colored(2131363015, 16435280), 25, -1);
			label.setBackgroundResource(2130838242);
			label.setGravity(Gravity.CENTER_VERTICAL);
			label.setPadding(Dimens.scale(30.0f), 0, 0, 0);
			p = new RelativeParams(160, 46);
			p.setMargins(235, 180, 0, 0);
			addView(label, p);
			label.setOnClickListener(new MatchesMenuClickListener(this));
			label  =  new StyledText(getContext(), Strings.colored(2131363032, 16435280), 25, -1);
			label.setBackgroundResource(2130838242);
			label.setGravity(Gravity.CENTER_VERTICAL);
			label.setPadding(Dimens.scale(30.0f), 0, 0, 0);
			p = new RelativeParams(160, 46);
			p.setMargins(425, 180, 0, 0);
			addView(label, p);
			label.setOnClickListener(new PasswordMenuClickListener(this));
			label  =  new StyledText(getContext(), Strings.colored(2131363024, 16435280), 25, -1);
			label.setBackgroundResource(2130838242);
			label.setGravity(Gravity.CENTER_VERTICAL);
			label.setPadding(Dimens.scale(30.0f), 0, 0, 0);
			p = new RelativeParams(160, 46);
			p.setMargins(45, 260, 0, 0);
			addView(label, p);
			label.setOnClickListener(new HistoryMenuClickListener(this));
			label  =  new StyledText(getContext(), Strings.colored(2131363042, 16435280), 25, -1);
			label.setBackgroundResource(2130838242);
			label.setGravity(Gravity.CENTER_VERTICAL);
			label.setPadding(Dimens.scale(30.0f), 0, 0, 0);
			p = new RelativeParams(160, 46);
			p.setMargins(235, 260, 0, 0);
			addView(label, p);
			label.setOnClickListener(new LevelsMenuClickListener(this));
			label  =  new StyledText(getContext(), Strings.colored(2131363033, 16435280), 25, -1);
			label.setBackgroundResource(2130838242);
			label.setGravity(Gravity.CENTER_VERTICAL);
			label.setPadding(Dimens.scale(30.0f), 0, 0, 0);
			p = new RelativeParams(160, 46);
			p.setMargins(425, 260, 0, 0);
			addView(label, p);
			label.setOnClickListener(new NoticesMenuClickListener(this));
			label  =  new StyledText(getContext(), Strings.colored(2131363023, 16435280), 25, -1);
			label.setBackgroundResource(2130838242);
			label.setGravity(Gravity.CENTER_VERTICAL);
			label.setPadding(Dimens.scale(30.0f), 0, 0, 0);
			p = new RelativeParams(160, 46);
			p.setMargins(45, 340, 0, 0);
			addView(label, p);
			label.setOnClickListener(new RulesMenuClickListener(this));
			
		}

		//设置-------------
		if (index == 1) {
			// Settings tab: two backdrops side by side, a left column of five two-button rows, a
			// right column of five rows, one extra pair along the bottom edge and a close button
			// in the bottom-right corner.
			StyledText label;
			//设置左键--------------------
			p = new RelativeParams(278, 260);
			p.setMargins(35,78, 0, 0);
			// The backdrops are added before the columns, so they are drawn beneath them. Each is
			// 278 wide, starting at x 35 and 318, which leaves a 5-unit gap (35 + 278 = 313).
			ImageView i = new ImageView(getContext());
			i.setBackgroundColor(-1878835392);
			addView(i, p);
			p = new RelativeParams(278, 260);
			p.setMargins(318, 78, 0, 0);
			i = new ImageView(getContext());
			i.setBackgroundColor(-1878835392);
			addView(i, p);
			
			// The left column stacks a heading and five rows vertically. -2 for both sizes is
			// WRAP_CONTENT, so the column takes the size of its rows.
			LinearLayout v1_s = new LinearLayout(getContext());
			v1_s.setOrientation(LinearLayout.VERTICAL);
			p = new RelativeParams(-2, -2);
			p.setMargins(46, 86, 0, 0);
			addView(v1_s, p);
			label  =  new StyledText(getContext(), Strings.get(2131362881), 24, -92402);
			v1_s.addView(label);
			// Each row is a RelativeLayout holding a name at x 0, a first text at x 100 with its
			// button at x 125, and a second text at x 180 with its button at x 205. Buttons are 38
			// square and start at y 6, while texts start at y 12.
			RelativeLayout r1_s = new RelativeLayout(getContext());
			p = new RelativeParams(-2, -2);
			p.setMargins(0, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.colored(2131362889, 16435280)+":", 16.8f, -1), p);
			p = new RelativeParams(-2, -2);
			p.setMargins(100, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362920), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			ImageButton b = new ImageButton(getContext());
			// The button image is one of two drawables, picked by the setting's current value. The
			// partner button uses the negated value, so exactly one button of the pair shows the
			// first drawable.
			int res = Settings.leftOption1 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			// Both buttons of a row send the same flag, this one with true and its partner with
			// false; no related flags are passed.
			b.setOnClickListener(createToggleListener(
			67108864, true, null));
			p.setMargins(125, 6, 0, 0);
			r1_s.addView(b, p);
			p = new RelativeParams(-2, -2);
			p.setMargins(180, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362921), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = !Settings.leftOption1 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
			67108864, false, null));
			p.setMargins(205, 6, 0, 0);
			r1_s.addView(b, p);
			v1_s.addView(r1_s);
			
			// Rows two to five of the left column repeat this layout, each with its own Settings
			// field and flag value.
			r1_s = new RelativeLayout(getContext());
			p = new RelativeParams(-2, -2);
			p.setMargins(0, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.colored(2131362902, 16435280)+":", 16.8f, -1), p);
			p = new RelativeParams(-2, -2);
			p.setMargins(100, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362920), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = Settings.leftOption2 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
			1048576, true, null));
			p.setMargins(125, 6, 0, 0);
			r1_s.addView(b, p);
			p = new RelativeParams(-2, -2);
			p.setMargins(180, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362921), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = !Settings.leftOption2 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
			1048576, false, null));
			p.setMargins(205, 6, 0, 0);
			r1_s.addView(b, p);
			v1_s.addView(r1_s);
			
			r1_s = new RelativeLayout(getContext());
			p = new RelativeParams(-2, -2);
			p.setMargins(0, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.colored(2131362903, 16435280)+":", 16.8f, -1), p);
			p = new RelativeParams(-2, -2);
			p.setMargins(100, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362920), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = Settings.leftOption3 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					268435456, true, null));
			p.setMargins(125, 6, 0, 0);
			r1_s.addView(b, p);
			p = new RelativeParams(-2, -2);
			p.setMargins(180, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362921), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = !Settings.leftOption3 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					268435456, false, null));
			p.setMargins(205, 6, 0, 0);
			r1_s.addView(b, p);
			v1_s.addView(r1_s);
			
			r1_s = new RelativeLayout(getContext());
			p = new RelativeParams(-2, -2);
			p.setMargins(0, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.colored(2131362904, 16435280)+":", 16.8f, -1), p);
			p = new RelativeParams(-2, -2);
			p.setMargins(100, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362920), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = Settings.leftOption4 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					536870912, true, null));
			p.setMargins(125, 6, 0, 0);
			r1_s.addView(b, p);
			p = new RelativeParams(-2, -2);
			p.setMargins(180, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362921), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = !Settings.leftOption4 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					536870912, false, null));
			p.setMargins(205, 6, 0, 0);
			r1_s.addView(b, p);
			v1_s.addView(r1_s);
			
			r1_s = new RelativeLayout(getContext());
			p = new RelativeParams(-2, -2);
			p.setMargins(0, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.colored(2131362905, 16435280)+":", 16.8f, -1), p);
			p = new RelativeParams(-2, -2);
			p.setMargins(100, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362920), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = Settings.leftOption5 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					1073741824, true, null));
			p.setMargins(125, 6, 0, 0);
			r1_s.addView(b, p);
			p = new RelativeParams(-2, -2);
			p.setMargins(180, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362921), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = !Settings.leftOption5 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					1073741824, false, null));
			p.setMargins(205, 6, 0, 0);
			r1_s.addView(b, p);
			v1_s.addView(r1_s);
			
			//设置右键------------------
			LinearLayout v2_s = new LinearLayout(getContext());
			// The right column starts at x 329, 11 units into the second backdrop at 318, just as
			// the left column's 46 is 11 units into 35.
			v2_s.setOrientation(LinearLayout.VERTICAL);
			p = new RelativeParams(-2, -2);
			p.setMargins(329, 86, 0, 0);
			addView(v2_s, p);
			label  =  new StyledText(getContext(), Strings.get(2131362882), 24, -92402);
			v2_s.addView(label);
			r1_s = new RelativeLayout(getContext());
			p = new RelativeParams(-2, -2);
			p.setMargins(0, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.colored(2131362887, 16435280)+":", 16.8f, -1), p);
			p = new RelativeParams(-2, -2);
			p.setMargins(100, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362920), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = Settings.rightOption1 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			// Right-column rows read the rightOption fields. The first two keep the left column's
			// order, with the first button sending true.
			b.setOnClickListener(createToggleListener(2, true, null));
			p.setMargins(125, 6, 0, 0);
			r1_s.addView(b, p);
			p = new RelativeParams(-2, -2);
			p.setMargins(180, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362921), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = !Settings.rightOption1 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(2, false, null));
			p.setMargins(205, 6, 0, 0);
			r1_s.addView(b, p);
			v2_s.addView(r1_s);
			
			r1_s = new RelativeLayout(getContext());
			p = new RelativeParams(-2, -2);
			p.setMargins(0, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.colored(2131362888, 16435280)+":", 16.8f, -1), p);
			p = new RelativeParams(-2, -2);
			p.setMargins(100, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362920), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = Settings.rightOption2 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
			0x02000000, true, null));
			p.setMargins(125, 6, 0, 0);
			r1_s.addView(b, p);
			p = new RelativeParams(-2, -2);
			p.setMargins(180, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362921), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = !Settings.rightOption2 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					0x02000000, false, null));
			p.setMargins(205, 6, 0, 0);
			r1_s.addView(b, p);
			v2_s.addView(r1_s);
			
			r1_s = new RelativeLayout(getContext());
			p = new RelativeParams(-2, -2);
			p.setMargins(0, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.colored(2131362897, 16435280)+":", 16.8f, -1), p);
			p = new RelativeParams(-2, -2);
			p.setMargins(100, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362920), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			// In this row and the next the order is reversed. The first button shows the first
			// drawable when the setting is false and sends false; the second shows it when the
			// setting is true and sends true.
			res = !Settings.rightOption3 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
			0x00020000, false, null));
			p.setMargins(125, 6, 0, 0);
			r1_s.addView(b, p);
			p = new RelativeParams(-2, -2);
			p.setMargins(180, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362921), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = Settings.rightOption3 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
			0x00020000, true, null));
			p.setMargins(205, 6, 0, 0);
			r1_s.addView(b, p);
			v2_s.addView(r1_s);
			
			r1_s = new RelativeLayout(getContext());
			p = new RelativeParams(-2, -2);
			p.setMargins(0, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.colored(2131362899, 16435280)+":", 16.8f, -1), p);
			p = new RelativeParams(-2, -2);
			p.setMargins(100, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362920), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			// Same reversed order as the row above, for flag 524288 and rightOption4.
			res = !Settings.rightOption4 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					524288, false, null));
			p.setMargins(125, 6, 0, 0);
			r1_s.addView(b, p);
			p = new RelativeParams(-2, -2);
			p.setMargins(180, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362921), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = Settings.rightOption4 ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					524288, true, null));
			p.setMargins(205, 6, 0, 0);
			r1_s.addView(b, p);
			v2_s.addView(r1_s);
			
			r1_s = new RelativeLayout(getContext());
			p = new RelativeParams(-2, -2);
			p.setMargins(0, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.colored(2131362896, 16435280)+":", 16.8f, -1), p);
			p = new RelativeParams(-2, -2);
			// In this row the texts sit at x 90 and 170 instead of 100 and 180.
			p.setMargins(90, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362909), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			// This row reads flags from GameState instead of Settings. Each button sends its own
			// flag with true and lists the other flags as related: 16384 lists 32768 and 65536,
			// and 32768 (written 0x00008000) lists 16384 and 65536. Flag 65536 has no button on
			// this page.
			res = GameState.isFlagSet(16384) ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					16384, true, new int[]{
							32768 ,
							65536 
					}));
			p.setMargins(125, 6, 0, 0);
			r1_s.addView(b, p);
			p = new RelativeParams(-2, -2);
			p.setMargins(170, 12, 0, 0);
			r1_s.addView(new StyledText(getContext(), Strings.get(2131362910), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = GameState.isFlagSet(0x00008000) ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					0x00008000, true, new int[]{
							16384,
							65536 
					}));
			p.setMargins(205, 6, 0, 0);
			r1_s.addView(b, p);
			v2_s.addView(r1_s);
			
			//设置新增---------------
			label  =  new StyledText(getContext(), Strings.get(2131362883), 24, -92402);
			p = new RelativeParams(-2, -2);
			// The extra pair is pinned with ALIGN_PARENT_BOTTOM, so its bottom margins count up
			// from the bottom edge: texts 46 up and buttons 40 up.
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.setMargins(46, 0, 0, 40);
			addView(label,p);
			
			p = new RelativeParams(-2, -2);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.setMargins(180, 0, 0, 46);
			addView(new StyledText(getContext(), Strings.get(2131362884), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			// Both buttons of this pair read flag 0x08000000. The second swaps the two drawables
			// instead of negating the test, which gives the same result.
			res = GameState.isFlagSet(0x08000000) ? 2130838037 : 2130838036; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					0x08000000, true, null));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.setMargins(260, 0, 0, 40);
			addView(b,p);
			
			p = new RelativeParams(-2, -2);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.setMargins(320, 0, 0, 46);
			addView(new StyledText(getContext(), Strings.get(2131362885), 16.8f, -1), p);
			p = new RelativeParams(38, 38);
			b = new ImageButton(getContext());
			res = GameState.isFlagSet(0x08000000) ? 2130838036 : 2130838037; 
			b.setBackgroundResource(res);
			b.setOnClickListener(createToggleListener(
					0x08000000, false, null));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.setMargins(400, 0, 0, 40);
			addView(b,p);
			
			//设置关闭------------
			final ActionButton closeButton = new ActionButton(getContext(), 2131363777);
			// The button size comes from the ActionButton itself and goes through the false form
			// of RelativeParams. The margins place it 50 in from the right and 40 up from the
			// bottom.
			p = new RelativeParams(closeButton.buttonWidth, closeButton.buttonHeight, false);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			p.setMargins(0, 0, 50, 40);
			addView(closeButton, p);
			closeButton.setOnClickListener(new CloseClickListener(this));
			
		}

		// Leaving tab 2 drops its category, so the tab shows its grid again when it comes back.
		if (index != 2)
			category = 0;
		// With flag 0, tab 2 draws twelve category buttons, each 172 by 56, in three columns at x
		// 45, 235 and 425 and four rows at y 90, 170, 250 and 330. Each listener carries the
		// category number that showDetails pairs with the same text. For example, the label built
		// from 2131363050 sends 5, and showDetails(5) shows that same string as its title.
		if (index == 2) {
			StyledText label;
			if (flag == 0){
				label = new StyledText(getContext(), Strings.colored(2131363047, 5777152), 25, -1);
				label.setBackgroundResource(2130838039);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setPadding(Dimens.scale(40.0f), Dimens.scale(9.0f), 0, Dimens.scale(7f));
				p = new RelativeParams(172, 56);
				p.setMargins(45, 90, 0, 0);
				addView(label, p);
				label.setOnClickListener(
					createPageListener(2));
				
				label = new StyledText(getContext(), Strings.colored(2131363048, 5777152), 25, -1);
				label.setBackgroundResource(2130838039);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setPadding(Dimens.scale(40.0f), Dimens.scale(9.0f), 0, Dimens.scale(7f));
				p = new RelativeParams(172, 56);
				p.setMargins(235, 90, 0, 0);
				addView(label, p);
				label.setOnClickListener(
					createPageListener(3));
				
				label = new StyledText(getContext(), Strings.colored(2131363049, 5777152), 25, -1);
				label.setBackgroundResource(2130838039);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setPadding(Dimens.scale(40.0f), Dimens.scale(9.0f), 0, Dimens.scale(7f));
				p = new RelativeParams(172, 56);
				p.setMargins(425, 90, 0, 0);
				addView(label, p);
				label.setOnClickListener(
					createPageListener(4));
				
				label = new StyledText(getContext(), Strings.colored(2131363050, 5777152), 25, -1);
				label.setBackgroundResource(2130838039);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setPadding(Dimens.scale(40.0f), Dimens.scale(9.0f), 0, Dimens.scale(7f));
				p = new RelativeParams(172, 56);
				p.setMargins(45, 170, 0, 0);
				addView(label, p);
				label.setOnClickListener(
					createPageListener(5));
				
				label = new StyledText(getContext(), Strings.colored(2131363051, 5777152), 25, -1);
				label.setBackgroundResource(2130838039);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setPadding(Dimens.scale(40.0f), Dimens.scale(9.0f), 0, Dimens.scale(7f));
				p = new RelativeParams(172, 56);
				p.setMargins(235, 170, 0, 0);
				addView(label, p);
				label.setOnClickListener(
					createPageListener(6));
				
				label = new StyledText(getContext(), Strings.colored(2131363052, 5777152), 25, -1);
				label.setBackgroundResource(2130838039);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setPadding(Dimens.scale(40.0f), Dimens.scale(9.0f), 0, Dimens.scale(7f));
				p = new RelativeParams(172, 56);
				p.setMargins(425, 170, 0, 0);
				addView(label, p);
				label.setOnClickListener(
					createPageListener(7));
				
				
				// Category 1 opens the third row rather than the first. The third row holds 1, 8
				// and 9 (9 is added last, at x 425, y 250), and the fourth row holds 12, 11 and 10
				// from left to right.
				label = new StyledText(getContext(), Strings.colored(2131363046, 5777152), 25, -1);
				label.setBackgroundResource(2130838039);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setPadding(Dimens.scale(40.0f), Dimens.scale(9.0f), 0, Dimens.scale(7f));
				p = new RelativeParams(172, 56);
				p.setMargins(45, 250, 0, 0);
				addView(label, p);
				label.setOnClickListener(
					createPageListener(1));
				
				label = new StyledText(getContext(), Strings.colored(2131363053, 5777152), 25, -1);
				label.setBackgroundResource(2130838039);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setPadding(Dimens.scale(40.0f), Dimens.scale(9.0f), 0, Dimens.scale(7f));
				p = new RelativeParams(172, 56);
				p.setMargins(235, 250, 0, 0);
				addView(label, p);
				label.setOnClickListener(
					createPageListener(8));
				
				
				// The last four labels use 60 scaled units of left padding instead of 40.
				label = new StyledText(getContext(), Strings.colored(2131363057, 5777152), 25, -1);
				label.setBackgroundResource(2130838039);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setPadding(Dimens.scale(60.0f), Dimens.scale(9.0f), 0, Dimens.scale(7f));
				p = new RelativeParams(172, 56);
				p.setMargins(45, 330, 0, 0);
				addView(label, p);
				label.setOnClickListener(
					createPageListener(12));
				
				label = new StyledText(getContext(), Strings.colored(2131363056, 5777152), 25, -1);
				label.setBackgroundResource(2130838039);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setPadding(Dimens.scale(60.0f), Dimens.scale(9.0f), 0, Dimens.scale(7f));
				p = new RelativeParams(172, 56);
				p.setMargins(235, 330, 0, 0);
				addView(label, p);
				label.setOnClickListener(
					createPageListener(11));
				
				
				label = new StyledText(getContext(), Strings.colored(2131363055, 5777152), 25, -1);
				label.setBackgroundResource(2130838039);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setPadding(Dimens.scale(60.0f), Dimens.scale(9.0f), 0, Dimens.scale(7f));
				p = new RelativeParams(172, 56);
				p.setMargins(425, 330, 0, 0);
				addView(label, p);
				label.setOnClickListener(
					createPageListener(10));
				
				label = new StyledText(getContext(), Strings.colored(2131363054, 5777152), 25, -1);
				label.setBackgroundResource(2130838039);
				label.setGravity(Gravity.CENTER_VERTICAL);
				label.setPadding(Dimens.scale(60.0f), Dimens.scale(9.0f), 0, Dimens.scale(7f));
				p = new RelativeParams(172, 56);
				p.setMargins(425, 250, 0, 0);
				addView(label, p);
				label.setOnClickListener(
					createPageListener(9));

			}else
				showDetails(flag);
			
		}
		
		if (index == 3) {	
			drawItems(flag);
		}

	}

	
	/**
	 * Draws tab 3 in two phases. The first call shows a waiting state, sends the request built by
	 * GameState and marks loaded, without drawing any entries. Later calls draw from whatever
	 * items and GameState hold at that time: one icon and caption per entry, a summary line and
	 * three buttons.
	 */
	private void drawItems(int page) {
		if (!loaded) {
			// 首次显示时先发送请求
			showWaiting(29, true, false, true, "");
			AppState.send(GameState.buildRequest());
			// Set after sending, so the next redraw draws the entries instead of sending again.
			loaded = true;
		} else { 	
			// 加载道具
			for (int i = 0; i < items.size(); i++) {
				Opponent r = (Opponent) items.get(i);
				if (r != null) {
					int iconres;
					// The icon is picked by the last decimal digit of id: id 23 gives 3 and hits
					// case 3. In Java a negative id gives a negative remainder, so -7 % 10 is -7,
					// which falls to default and shows the same image as case 0.
					switch (r.id % 10) {
					case 0: iconres = 2130837791; break;
					case 1: iconres = 2130837793; break;
					case 2: iconres = 2130837794; break;
					case 3: iconres = 2130837795; break;
					case 4: iconres = 2130837796; break;
					case 5: iconres = 2130837797; break;
					case 6: iconres = 2130837798; break;
					case 7: iconres = 2130837799; break;
					case 8: iconres = 2130837800; break;
					case 9: iconres = 2130837792;	break;
					default: iconres = 2130837791; break;
					}
					ImageView icon = new ImageView(getContext());  
					icon.setBackgroundResource(iconres);
					RelativeParams p = new RelativeParams(90, 90);
					// Slots are 140 apart starting at x 60: index 0 at 60, 1 at 200, 2 at 340 and
					// 3 at 480. A null entry leaves its slot empty.
					p.setMargins(i * 140 + 60, 100, 0, 0);
					addView(icon, p);
					// The caption uses markup: the name, a <BR> line break, the formatted value, a
					// non-breaking space, then a label and position + 1, so position 0 shows as 1.
					String text = Formatter.formatName(r.name) + "<BR>"
							+ Strings.format(r.value) + "&nbsp;";
					text += Strings.get(2131363058) + (r.position + 1);
					StyledText name = new StyledText(
							getContext(), text, 16, -1);
					p = new RelativeParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, 
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					p.setMargins(i * 140 + 60, 190, 0, 0);
					addView(name, p);
					// Only the icon takes clicks, and its listener gets the entry's id.
					icon.setOnClickListener(new MemberActionClickListener(this, r.id));
				}
			}	
			String text = Strings.get(2131364749) + ".&nbsp;";
			// The ranked template is used only when GameState.ranked is true and rank is not
			// negative. It fills four placeholders (0) to (3) with rank + 1, streak, streakValue
			// and bestStreak, so rank 0 shows as 1. Otherwise the three-placeholder template gets
			// streak, streakValue and bestStreak. The colored trailing string is appended in both
			// cases.
			text = (GameState.rank >= 0 && GameState.ranked
					? text + Strings.get(2131364751)
							.replace("(0)", Formatter.highlight(String.valueOf(GameState.rank + 1)))
							.replace("(1)", Formatter.highlight(String.valueOf(GameState.streak)))
							.replace("(2)", Formatter.emphasize(String.valueOf(GameState.streakValue)))
							.replace("(3)", Formatter.highlight(String.valueOf(GameState.bestStreak)))
					: text + Strings.get(2131364750)
							.replace("(0)", Formatter.highlight(String.valueOf(GameState.streak)))
							.replace("(1)", Formatter.emphasize(String.valueOf(GameState.streakValue)))
							.replace("(2)", Formatter.highlight(String.valueOf(GameState.bestStreak))))
					+ Strings.colored(2131364752, 15790120);
			StyledText summary = new StyledText(getContext(), text, 18, -1);
			summary.setPadding(0, 0, Dimens.scale(60.0f), 0);
			RelativeParams p = new RelativeParams(-2, -2);
			p.setMargins(60, 240, 0, 0);
			addView(summary, p);
			summary.setOnClickListener(new SummaryClickListener(this));
			// The three buttons sit at scaled x 60, 250 and 440 on scaled y 340. Their sizes and
			// margins go through Dimens.scale before use and use the false forms, unlike the plain
			// numbers used elsewhere.
			LabelButton btn = new LabelButton(getContext(), 2131364753);
			p = new RelativeParams(btn.buttonWidth + Dimens.scale(20.0f),
					btn.buttonHeight + Dimens.scale(10.0f), false);
			p.setMargins(Dimens.scale(60.0f), Dimens.scale(340.0f), 0, 0, false);
			addView(btn, p);
			btn.setOnClickListener(new LeftButtonClickListener(this));
			btn = new LabelButton(getContext(), 2131364754);
			p = new RelativeParams(btn.buttonWidth + Dimens.scale(20.0f),
					btn.buttonHeight + Dimens.scale(10.0f), false);
			p.setMargins(Dimens.scale(250.0f), Dimens.scale(340.0f), 0, 0, false);
			addView(btn, p);
			btn.setOnClickListener(new MiddleButtonClickListener(this));
			btn = new LabelButton(getContext(), 2131364755);
			p = new RelativeParams(btn.buttonWidth + Dimens.scale(20.0f),
					btn.buttonHeight + Dimens.scale(10.0f), false);
			p.setMargins(Dimens.scale(440.0f), Dimens.scale(340.0f), 0, 0, false);
			addView(btn, p);
			btn.setOnClickListener(new RightButtonClickListener(this));
		}

	}
	/**
	 * Draws one category's table for tab 2. It adds a header of four column titles at x 50, 130,
	 * 250 and 350 plus the category title at x 470, a footer text with a help icon, and either a
	 * no-data message or a scrollable list of records. These views are added next to the frame
	 * panel that showTab left in place.
	 */
	private void showDetails(int category) {
		RelativeParams p;
		StyledText label ;
		label = new StyledText(getContext(), Strings.get(2131363058), 21, -341936);
		p = new RelativeParams(-2, -2);
		p.setMargins(50, 70, 0, 0);
		addView(label, p);
		label = new StyledText(getContext(), Strings.get(2131363059), 21, -341936);
		p = new RelativeParams(-2, -2);
		p.setMargins(130, 70, 0, 0);
		addView(label, p);
		label = new StyledText(getContext(), Strings.get(2131363099), 21, -341936);
		p = new RelativeParams(-2, -2);
		p.setMargins(250, 70, 0, 0);
		addView(label, p);
		label = new StyledText(getContext(), Strings.get(2131363098),21, -341936 );
		p = new RelativeParams(-2, -2);
		p.setMargins(350, 70, 0, 0);
		addView(label, p);
		
		// Maps categories 1 to 12 onto the same strings the grid labels used. Default repeats case
		// 1, so 0, negative numbers and values above 12 show the first category's title.
		switch (category) {
		case 1:
		label = new StyledText(getContext(), Strings.get(2131363046), 21, -341936);
		break;
		case 2:
		label = new StyledText(getContext(), Strings.get(2131363047), 21, -341936);
		break;
		case 3:
		label = new StyledText(getContext(), Strings.get(2131363048), 21, -341936);
		break;
		case 4:
		label = new StyledText(getContext(), Strings.get(2131363049), 21, -341936);
		break;
		case 5:
		label = new StyledText(getContext(), Strings.get(2131363050), 21, -341936);
		break;
		case 6:
		label = new StyledText(getContext(), Strings.get(2131363051), 21, -341936);
		break;
		case 7:
		label = new StyledText(getContext(), Strings.get(2131363052), 21, -341936);
		break;
		case 8:
		label = new StyledText(getContext(), Strings.get(2131363053), 21, -341936);
		break;
		case 9:
		label = new StyledText(getContext(), Strings.get(2131363054), 21, -341936);
		break;
		case 10:
		label = new StyledText(getContext(), Strings.get(2131363055), 21, -341936);
		break;	
		case 11:
		label = new StyledText(getContext(), Strings.get(2131363056), 21, -341936);
		break;
		case 12:
		label = new StyledText(getContext(), Strings.get(2131363057), 21, -341936);
		break;
		default:
			label = new StyledText(getContext(), Strings.get(2131363046), 21, -341936);
			break;
		}
		p = new RelativeParams(-2, -2);
		p.setMargins(470, 70, 0, 0);
		addView(label, p);
		 String t = Strings.colored(2131363060, 16435280);
		 label = new StyledText(getContext(), t, 20, -1);
		 p = new RelativeParams(-2, -2);
		 label.setGravity(Gravity.BOTTOM);
		 p.setMargins(30, 370, 0, 0);
		 addView(label, p);
		 // The help icon is 50 square at x 540, y 356, beside the footer text at y 370.
		 ImageView i = new ImageView(getContext());
		 i.setBackgroundResource(2130837770);
		 i.setOnClickListener(new HelpClickListener(this));
		 p = new RelativeParams(50, 50);
		 p.setMargins(540, 356, 0, 0);
		 addView(i, p);
		 // When records is null or empty, a single 570 by 260 message fills the table area instead
		 // of rows.
		 if (records == null || records.size() == 0) {
		 t = Strings.get(2131363061);
		 label = new StyledText(getContext(), t, 20, -1);
		 p = new RelativeParams(570, 260);
		 p.setMargins(40, 100, 0, 0);
		 addView(label,p);
		 } else {
			 // All rows go into one RelativeLayout because a ScrollView takes a single direct
			 // child.
			 RelativeLayout rank = new RelativeLayout(getContext());
			 // rowTop is the top offset of the next row. Rows are 46 high and spaced 49, so the third
			 // drawn row starts at 98.
			 int rowTop = 0;
			 // The shown number is j + 1, but rowTop grows only for non-null entries. So records
			 // [a, null, b] draw two rows, at 0 and 49, numbered 1 and 3.
			 for (int j = 0; j < records.size(); j++) {
				 Result r = (Result)records.get(j);
				 if (r != null) {
					 RelativeLayout rankItem = new RelativeLayout(getContext());
					 rankItem.setBackgroundColor(-1610399936);
					 p = new RelativeParams(580, 46);	 	 
					 p.setMargins(0, rowTop, 0, 0);		 	 
					 rank.addView(rankItem, p);		 			 
					 label = new StyledText(getContext(),
							 String.valueOf(j + 1), 22, -1);
					 p = new RelativeParams(-2, -2);
					 p.setMargins(30, 10, 0, 0);
					 rankItem.addView(label, p);		 			 
					 label = new StyledText(getContext(),
							 Formatter.formatPlayer(r.name, r.level), 16.8f, -1);
					 p = new RelativeParams(-2, -2);
					 p.setMargins(100, 10, 0, 0);
					 rankItem.addView(label, p);		 			 
					 label = new StyledText(getContext(),
							 Strings.format(r.value), 16.8f, -1);
					 p = new RelativeParams(-2, -2);
					 p.setMargins(220, 10, 0, 0);
					 rankItem.addView(label, p);		 	 
					 label = new StyledText(getContext(),
							 (int) r.amount + Strings.get(2131363568), 16.8f, -1);
					 p = new RelativeParams(-2, -2);		 	 
					 p.setMargins(320, 10, 0, 0);
					 rankItem.addView(label, p);		 	 
					 label = new StyledText(getContext(),
							 "" + r.count, 16.8f, -1);
					 p = new RelativeParams(-2, -2);
					 p.setMargins(450, 10, 0, 0);
					 rankItem.addView(label, p);		 			 
					 rowTop = rowTop + 49;		 		   	 
				 }	 	 
			 }		 	 
			 // The scroll area is 570 by 270 at (30, 100), directly below the header row at y 70.
			 p = new RelativeParams(570, 270);
			 p.setMargins(30, 100, 0, 0);
			 ScrollView rankScroll = new ScrollView(getContext());
			 rankScroll.setSmoothScrollingEnabled(true);
			 rankScroll.setVerticalScrollBarEnabled(false);
			 rankScroll.setHorizontalScrollBarEnabled(false);
			 rankScroll.addView(rank);		 		 
			 addView(rankScroll, p);
			 // The source is asked to prepare the page again once the list is added; showTab
			 // already did so before any content existed.
			 if (controller != null)
				 controller.prepare(GameView.this, -1);		 		 
		 }
	}
	
	/**
	 * Builds a colored range line from a template string. When min equals max, one number replaces
	 * (0); otherwise min-max does. A colon and a non-breaking space follow. The color and suffix
	 * depend on min alone, apart from the first band: 1..1, 2 to 4, 5 to 10, 11 to 50. Example:
	 * (3, 7) gives 3-7 in the 2 to 4 band. (1, 3) matches no band, since max is not 1 and min is
	 * below 2, so it returns uncolored with no suffix or <BR>; min 0 or below and min above 50 do
	 * the same.
	 */
	public static String formatRange(int min, int max) {
		// 数据格式化
		String s = Strings.get(2131364762);
		s = (min == max) ? s.replace("(0)", String.valueOf(min)) : 
			s.replace("(0)", min + "-" + max);
		s += ":&nbsp;";
		if (min == 1 && max == 1)
			s = Formatter.colorize(s + Strings.get(2131364757) + "<BR>", 14459130);
		else if (min >= 2 && min <= 4)
			s = Formatter.colorize(s + Strings.get(2131364758) + "<BR>", 16448000);
		else if (min >= 5 && min <= 10)
			s = Formatter.colorize(s + Strings.get(2131364759) + "<BR>", 16430160);
		else if (min >= 11 && min <= 50)
			s = Formatter.colorize(s + Strings.get(2131364760) + "<BR>", 9231580);
		return s;
	}
	
	/**
	 * Returns two click listeners in a fixed order: first a ControllerListener tied to this view
	 * and the given source, then that source's close listener. The source argument is used here,
	 * not the controller field.
	 */
	public List buildListeners(ItemSource source) {
		// Listeners
		final List l = new ArrayList();
		final View.OnClickListener dismiss = 
			ItemSource.closeListener(source);
		l.add(new ControllerListener(this, source));
		l.add(dismiss);
		return l;
	}
	/**
	 * Same two-entry shape as buildListeners, with a PageListener first and a close listener built
	 * from the controller field, which may be null.
	 */
	public List defaultListeners() {
		final List l = new ArrayList();
		l.add(new PageListener(GameView.this));
		l.add(ItemSource.closeListener(controller));
		return l;
	}

	@Override
	public void onInit() { }

	/**
	 * Nothing is painted on the canvas; all content comes from the child views that showTab adds.
	 */
	@Override
	public void onDraw(Canvas canvas, Paint paint) { }

	@Override
	public void onRelease() { }

	@Override
	public void refresh() {
		// The last tab shown is redrawn, with category as its flag.
		showTab(subPage, category);
	}

	/**
	 * Opens a small page with a label, a one-line field and a submit button.
	 * DigitsKeyListener(false, false) accepts digits only, with no sign and no decimal point, so
	 * the text is an unsigned whole number or empty. The submit listener keeps the field and reads
	 * it on click. The page is prepared and shown only when a controller exists; otherwise it is
	 * built and dropped.
	 */
	public void showNumberInput() {
		BasePage p = new Page(getContext(), (short) 72);
		StyledText label = new StyledText(getContext(), Strings.get(2131364283) + ":", 19.6f, -341936);
		// The label width is the page width minus 60 scaled units, which together with the 30-unit
		// left margin leaves 30 units on each side.
		RelativeParams rp = new RelativeParams(p.pageWidth - Dimens.scale(60f), -2, false);
		rp.setMargins(30, 30, 0, 0);
		p.addView(label, rp);
		final TextBlock textBlock = new TextBlock(getContext());
		textBlock.setGravity(Gravity.BOTTOM);
		textBlock.setPadding(Dimens.scale(5.0f), 0, 0, 0);
		textBlock.setSingleLine(true);
		textBlock.setKeyListener(new DigitsKeyListener(false, false));
		// The size is set in raw pixels from Dimens.scaleText, so it follows the layout's scaling
		// rather than the system font scale.
		textBlock.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Dimens.scaleText(22.0f));
		textBlock.setBackgroundResource(2130838235); 
		rp = new RelativeParams(250, 40);
		rp.setMargins(30, 70, 0, 0);
		p.addView(textBlock, rp);
		final ActionButton btn = new ActionButton(getContext(), 2131362768);
		rp = new RelativeParams(btn.buttonWidth
				+ Dimens.scale(10.0f), btn.buttonHeight, false);
		// The button is pinned to the page bottom, 15 up from the edge and 30 in from the left.
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rp.setMargins(30, 0, 0, 15);
		p.addView(btn, rp);
	    btn.setOnClickListener(new SubmitClickListener(this, textBlock));
		if (controller != null) {
			controller.prepare(p, -1);
			controller.showPage(GameView.this, p, true);
		}
	}
 
	/**
	 * Shows text in a scrollable 360 by 340 area on a new page. Null text opens nothing, and
	 * without a controller the page is built but not shown.
	 */
	public void showText(String text) {
		if (text != null) {
			BasePage p = new Page(getContext(), (short) 9);
			// 文字
			StyledText l = new StyledText(getContext(), text,
					20, -1);
			l.setPadding(0, 0, Dimens.scale(20.0f), 0);
			RelativeParams rp = new RelativeParams(360, 340);
			rp.setMargins(20, 30, 0, 0);		 	 
			ScrollView scroll = new ScrollView(getContext());
			scroll.setSmoothScrollingEnabled(true);
			scroll.setVerticalScrollBarEnabled(false);
			scroll.setHorizontalScrollBarEnabled(false);
						scroll.addView(l);
			p.addView(scroll, rp);
			if (controller != null) {
				controller.prepare(p, -1);
				controller.showPage(GameView.this, p, true);
			} 
		}
	}
	/**
	 * Each category label gets its own listener object holding its number.
	 */
	private View.OnClickListener createPageListener(final int page) {
		return new CategoryClickListener(this, page);
	}
	/**
	 * flag is the value a settings button sends, on is the state it sends, and related lists the
	 * other flags of that row or is null.
	 */
	private View.OnClickListener createToggleListener(
			final int flag, final boolean on, final int[] related) {
		return new ControllerClickListener(this, flag, on, related);
	}

	/**
	 * A single row of four tab titles, filled once when the class loads, which happens before
	 * either constructor passes the table to BasePage.
	 */
	private static String[][] tabLabels = {
	{
		Strings.get(2131364745), Strings.get(2131364746),Strings.get(2131364747), Strings.get(2131364748)
	}};

}
