/*
 * Hosts pages and dialogs as children of one FrameLayout and keeps two lists that mirror the child
 * order. Pages always sit below dialogs, because a new page is inserted just under the first
 * dialog. openPage, close, removePage and clearHistory keep the page stack and rootPage.
 * showDialog and showRange build a shaded panel through dialogPanel and add their buttons through
 * addButtons. Refreshes and reply handling walk copies of the page list.
 */
package view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import game.Dimens;
import game.Strings;

/**
 * The page host on MainActivity's screen, above the map: a stack of pages (the one last opened
 * without a parent is rootPage), the dialogs over them, and the chrome that prepare gives a page.
 */
public final class ItemSource extends FrameLayout
{
	/**
	 * Changes only in openPage, when a page opens with no parent and not as an overlay, and in
	 * removePage, when the root itself is removed.
	 */
	public BasePage rootPage;
	/**
	 * Ordered bottom to top; the last element is the top page.
	 */
	final ArrayList<BasePage> pages = new ArrayList<>();
	/**
	 * Shade views, ordered bottom to top; closeOverlay always removes the last one.
	 */
	final ArrayList<View> dialogs = new ArrayList<>();
	/** The value the range picker shows. */
	public int rangeValue;

	public ItemSource(Context context)
	{
		super(context);
	}

	/**
	 * Shows page over the top page; with no parent, unless it is an overlay, it becomes the root that
	 * clearHistory returns to. Closing it shows the page below again.
	 */
	public void openPage(BasePage parent, BasePage page, int level, boolean overlay)
	{
		// A page already in the stack is ignored, so opening it twice never adds a second child.
		if (pages.contains(page))
			return;
		// A new root clears all dialogs but keeps the older pages underneath it.
		if (parent == null && !overlay)
		{
			clearDialogs();
			rootPage = page;
		}
		pages.add(page);
		LayoutParams params = new LayoutParams(page.pageWidth, page.pageHeight, Gravity.CENTER);
		// Inserting at the first dialog's index keeps dialogs above pages: with children [pageA,
		// dialog1], the new page goes to index 1, giving [pageA, pageB, dialog1].
		addView(page, dialogs.isEmpty() ? getChildCount() : indexOfChild(dialogs.get(0)), params);
		// onInit runs after the page is attached and listed, so topPage already returns it.
		page.onInit();
	}

	public void showPage(BasePage parent, BasePage page, boolean overlay)
	{
		// The same as openPage with level -1.
		openPage(parent, page, -1, overlay);
	}

	/** Puts the chrome on a page that was just cleared: the frame, the tab bar and the close button. */
	public void prepare(BasePage page, int level)
	{
		// Removes earlier chrome from back to front, so a removal never shifts indexes still to be
		// visited. Chrome is matched by identity with the shared CHROME tag.
		for (int i = page.getChildCount() - 1; i >= 0; i--)
			if (page.getChildAt(i).getTag() == BasePage.CHROME)
				page.removeViewAt(i);
		page.setBackgroundResource(R.drawable.insure_body);
		page.addTabBar();
		ActionButton close = new ActionButton(page.getContext(), "");
		close.setBackgroundResource(R.drawable.close_button);
		// The close button closes this host's top dialog or page, which is not necessarily the
		// page the button sits on.
		close.setOnClickListener(closeListener(this));
		close.setTag(BasePage.CHROME);
		RelativeParams p = new RelativeParams(44, 44);
		p.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
		// Places the 44 by 44 button 6 units from the top and right edges.
		p.setMargins(0, 6, 6, 0);
		page.addView(close, p);
	}

	public BasePage topPage()
	{
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	/** The topmost open page of that class, or null. */
	public <T extends BasePage> T find(Class<T> type)
	{
		// Searches from the top down, so the most recently opened match wins.
		for (int i = pages.size() - 1; i >= 0; i--)
			if (type.isInstance(pages.get(i)))
				return type.cast(pages.get(i));
		return null;
	}

	private void removePage(BasePage page)
	{
		pages.remove(page);
		removeView(page);
		// onRelease runs only after the page has left both the list and the view.
		page.onRelease();
		// When the root is removed, the new top page becomes the root, or null when no pages
		// remain.
		if (page == rootPage)
			rootPage = topPage();
	}

	/** Closes the top dialog, or else the top page. */
	public void close()
	{
		// A dialog is always closed before any page, so one call never closes both.
		if (!closeOverlay() && !pages.isEmpty())
			removePage(pages.get(pages.size() - 1));
	}

	/** Closes the top dialog; false when there is none. */
	public boolean closeOverlay()
	{
		if (dialogs.isEmpty())
			return false;
		removeView(dialogs.remove(dialogs.size() - 1));
		return true;
	}

	public void clearDialogs()
	{
		// The body is empty: closeOverlay does the work and ends the loop once no dialog is left.
		while (closeOverlay()) { }
	}

	/** Goes back to the root page. */
	public void clearHistory()
	{
		// Never pops the last page, even when rootPage is null or is not in the list.
		while (pages.size() > 1 && topPage() != rootPage)
			removePage(pages.get(pages.size() - 1));
	}

	public void dismissAll()
	{
		clearDialogs();
		clearHistory();
	}

	public void refreshAll()
	{
		// Iterates over a copy so that a refresh which opens or closes pages cannot disturb the
		// loop.
		for (BasePage page : new ArrayList<>(pages))
			page.refresh();
	}

	/** Closes the dialogs and refreshes the top page, before a request goes out. */
	public void reload()
	{
		clearDialogs();
		if (topPage() != null)
			topPage().refresh();
	}

	public void showWaiting(int id, boolean modal, boolean cancelable, boolean animated, String text)
	{
		if (topPage() != null)
			topPage().showWaiting(id, modal, cancelable, animated, text);
	}

	/** A reply came: each page waiting for one drops its overlay and redraws from the new data. */
	public void replyArrived()
	{
		// Only pages whose waitingTask is nonzero are touched; the copy guards the loop just as in
		// refreshAll.
		for (BasePage page : new ArrayList<>(pages))
			if (page.waitingTask != 0)
			{
				page.hideWaiting();
				page.refresh();
			}
	}

	/**
	 * A modal dialog with text as its body and one button per listener: element 0 confirms,
	 * element 1 cancels. A listener that has its own toString gives its button's label.
	 */
	public void showDialog(View content, String text, List listeners, short id, boolean modal)
	{
		LinearLayout panel = dialogPanel();
		// The content comes first, then the text, then a row of buttons, stacked vertically in the
		// panel.
		if (content != null)
			panel.addView(content);
		panel.addView(new StyledText(getContext(), text, 22, 0xFFFFFFFF));
		addButtons(panel, listeners);
	}

	/** The range picker: a slider from start to end, preset to value; the chosen one is rangeValue. */
	public void showRange(List listeners, int start, int end, int value)
	{
		LinearLayout panel = dialogPanel();
		final StyledText label = new StyledText(getContext(), String.valueOf(value), 24, 0xFFFAC850);
		panel.addView(label);
		SeekBar bar = new SeekBar(getContext());
		// With start 5, end 20 and value 8, the bar gets max 15 and progress 3; dragging it to 10
		// makes rangeValue 15. A range whose end is below its start collapses to max 0.
		bar.setMax(Math.max(end - start, 0));
		bar.setProgress(value - start);
		// Set directly because the change listener is attached only afterwards, so confirming
		// without moving the bar yields value.
		rangeValue = value;
		// Copied into a final local so that the anonymous listener can read it.
		final int base = start;
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				rangeValue = base + progress;
				label.setText(String.valueOf(rangeValue));
			}

			public void onStartTrackingTouch(SeekBar seekBar) { }

			public void onStopTrackingTouch(SeekBar seekBar) { }
		});
		panel.addView(bar,
				new LinearLayout.LayoutParams(Dimens.scale(360), LinearLayout.LayoutParams.WRAP_CONTENT));
		addButtons(panel, listeners);
	}

	private LinearLayout dialogPanel()
	{
		FrameLayout shade = new FrameLayout(getContext());
		shade.setBackgroundColor(0x99000000);
		// The clickable shade takes touches so they do not reach the pages beneath it.
		shade.setClickable(true);
		LinearLayout panel = new LinearLayout(getContext());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		panel.setBackgroundResource(R.drawable.insure_body);
		int pad = Dimens.scale(20);
		panel.setPadding(pad, pad, pad, pad);
		shade.addView(panel, new LayoutParams(Dimens.scale(420), LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Listed and added last, so this dialog becomes the top one.
		dialogs.add(shade);
		addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return panel;
	}

	private void addButtons(LinearLayout panel, List listeners)
	{
		LinearLayout row = new LinearLayout(getContext());
		row.setGravity(Gravity.CENTER);
		// A null list gives an empty row. Every element must be a View.OnClickListener, or the
		// cast throws.
		for (int i = 0; listeners != null && i < listeners.size(); i++)
		{
			Object listener = listeners.get(i);
			ActionButton button = new ActionButton(getContext(), labelOf(listener, i));
			button.setOnClickListener((View.OnClickListener) listener);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(button.buttonWidth, button.buttonHeight);
			p.setMargins(Dimens.scale(10), Dimens.scale(10), Dimens.scale(10), 0);
			row.addView(button, p);
		}
		panel.addView(row);
	}

	private static String labelOf(Object listener, int index)
	{
		try
		{
			// getMethod always finds the public toString, so this check only tells whether some
			// class below Object overrides it.
			if (listener.getClass().getMethod("toString").getDeclaringClass() != Object.class)
				return listener.toString();
		}
		catch (NoSuchMethodException e)
		{
		}
		// Index 0 gets the OK text and every other index gets the cancel text, so a third listener
		// without its own toString is labelled cancel too.
		return Strings.get(index == 0 ? R.string.btn_ok : R.string.btn_cancel);
	}

	/** The listener that closes the top dialog or page of src; it does nothing without a host. */
	public static View.OnClickListener closeListener(final ItemSource src)
	{
		return new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// src is checked on each click; a null src makes the click do nothing.
				if (src != null)
					src.close();
			}
		};
	}
}
