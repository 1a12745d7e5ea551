/*
 * The base for the host's pages. It picks the page size from the frame kind, draws a two-row tab
 * bar from the group and tab labels, and manages one waiting overlay tied to a task id. Pages
 * rebuild themselves in refresh. The tab listeners change tab or subPage and then call refresh.
 * The on* methods are empty hooks for subclasses.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import game.Dimens;

/**
 * A page of the host. The tab bar is part of the chrome that ItemSource.prepare puts back after
 * each removeAllViews; a group click sets tab, a tab click sets subPage, and both call refresh.
 */
public class BasePage extends RelativeLayout
{
	/** The tag of the views that ItemSource.prepare adds. */
	static final Object CHROME = "chrome";
	public final short frameKind;
	public final short titleKind;
	final String[] groups;
	final String[][] tabs;
	/**
	 * Five values in unscaled units: x, y, gap, tab width and tab height.
	 */
	final int[] tabGeometry;
	public int tab;
	public int subPage;
	public int selectedIndex = -1;
	public int pageWidth;
	public int pageHeight;
	/** The task whose reply the page waits for, 0 when none. */
	public int waitingTask;
	View waitingView;

	public BasePage(Context context, short frameKind, short titleKind)
	{
		this(context, frameKind, titleKind, null, null, null, 0, 0);
	}

	public BasePage(Context context, short frameKind, short titleKind, String[] groups, String[][] tabs,
			int[] tabGeometry, int group, int subPage)
	{
		super(context);
		// A page takes the taps on it, so that they do not reach the map below.
		setClickable(true);
		this.frameKind = frameKind;
		this.titleKind = titleKind;
		this.groups = groups;
		this.tabs = tabs;
		this.tabGeometry = tabGeometry;
		this.tab = group;
		this.subPage = subPage;
		// Kinds 9 and 72 are 400 wide, kind 2 is 560 and every other kind is 640. Only kind 72 is
		// 220 high; the rest are 420. All of these are scaled.
		pageWidth = Dimens.scale(frameKind == 9 || frameKind == 72 ? 400 : frameKind == 2 ? 560 : 640);
		pageHeight = Dimens.scale(frameKind == 72 ? 220 : 420);
		// Kind 5, the item grid, lays itself out over the whole screen.
		if (frameKind == 5)
		{
			pageWidth = Dimens.screenWidth;
			pageHeight = Dimens.screenHeight;
		}
	}

	/** An empty card of w x h px on a frame, for a page to fill (ItemGridView's slots). */
	RelativeLayout createPanel(Context context, int w, int h)
	{
		RelativeLayout panel = new RelativeLayout(context);
		// Solid under the frame's fill, so that nothing of the page below shows inside a card.
		panel.setBackgroundColor(0xFF1E2A3A);
		// The frame fills the card at its full w x h.
		panel.addView(new FramePanel(context, w, h), new RelativeParams(w, h, false));
		return panel;
	}

	/** Adds the tab bar: the group row (when there are groups) above the tab row of the current group. */
	void addTabBar()
	{
		if (tabs == null || getContext() == null)
			return;
		// Without a geometry (ListPanelView) the tabs stand right of the content, below the close button.
		int[] g = tabGeometry != null ? tabGeometry : new int[] { 420, 60, 10, 100, 40 };
		// With the default geometry, the third group tab (i = 2) starts at x 420 + 2 * 110 = 640.
		int x = g[0], y = g[1], gap = g[2], w = g[3], h = g[4];
		if (groups != null)
		{
			for (int i = 0; i < groups.length; i++)
				addTab(groups[i], i == tab, new TabSwitchClickListener(this, i), x + i * (w + gap), y, w, h);
			// The tab row moves down one tab height plus the gap, to y 110 with the default
			// geometry, but only when a group row was drawn.
			y += h + gap;
		}
		// tab is clamped into range, so -1 shows row 0, and 5 with three rows shows row 2.
		String[] row = tabs[Math.min(Math.max(tab, 0), tabs.length - 1)];
		for (int i = 0; row != null && i < row.length; i++)
			addTab(row[i], i == subPage, new TabClickListener(this, i), x + i * (w + gap), y, w, h);
	}

	private void addTab(String label, boolean selected, View.OnClickListener listener, int x, int y, int w, int h)
	{
		StyledText text = new StyledText(getContext(), label, 20, selected ? 0xFF3A2A00 : 0xFFFFFFFF);
		text.setGravity(android.view.Gravity.CENTER);
		// A label wider than its tab takes the size at which it fits on one line.
		text.setMaxLines(1);
		// room and need are both in px; the measurement uses the text size set by the StyledText
		// constructor.
		float room = Dimens.scale(w - 6), need = text.getPaint().measureText(text.getText().toString());
		if (need > room)
			text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * room / need);
		text.setBackgroundResource(selected ? R.drawable.panel_page_selected : R.drawable.panel_page_normal);
		text.setOnClickListener(listener);
		// The CHROME tag marks the tab as chrome, which ItemSource.prepare manages.
		text.setTag(CHROME);
		RelativeParams p = new RelativeParams(w, h);
		p.setMargins(x, y, 0, 0);
		addView(text, p);
	}

	/**
	 * Shows the waiting overlay for task id until its reply arrives (ItemSource.replyArrived).
	 * A removeAllViews drops the overlay with the other children.
	 */
	public void showWaiting(int id, boolean modal, boolean cancelable, boolean animated, String text)
	{
		// The task id is kept even when there is no context to draw the overlay with.
		waitingTask = id;
		if (getContext() == null)
			return;
		// Only one overlay exists at a time: a new call replaces the old one.
		if (waitingView != null)
			removeView(waitingView);
		LoadingView view = new LoadingView(getContext(), text);
		// A clickable overlay consumes taps, so a modal overlay blocks the page below it, while a
		// non-modal one lets taps through.
		view.setClickable(modal);
		waitingView = view;
		addView(view, new RelativeParams(RelativeParams.MATCH_PARENT, RelativeParams.MATCH_PARENT));
	}

	void hideWaiting()
	{
		// 0 marks that no reply is awaited any more.
		waitingTask = 0;
		if (waitingView != null)
			removeView(waitingView);
		waitingView = null;
	}

	public void onInit() { }

	public void onDraw(Canvas canvas, Paint paint) { }

	public void onRelease() { }

	public void refresh() { }
}
