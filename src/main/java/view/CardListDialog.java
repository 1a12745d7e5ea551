/*
 * Shows the player's cards in a scrolling list and turns a tap into a queued type-6 task whose
 * second byte is the mode, followed at once by GameState.sendAction for that type. The constructor
 * opens the dialog over the host's top page and builds it straight away; refresh rebuilds it from
 * GameState.cards. build is a static helper that returns a confirm dialog's buttons, queuing the
 * same kind of task for an item code.
 */
package view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.migu.mx.mi.MainActivity;

import java.util.ArrayList;
import java.util.List;

import game.AppState;
import game.Card;
import game.Dimens;
import game.Formatter;
import game.GameState;
import game.Task;

/**
 * The player's cards as a pop-up list. A click on a card sends it as a card task (type 6) whose
 * sub-type is the mode: MODE_PICK sends the card to the named account. build gives the buttons of
 * a confirm dialog that sends such a task for an item.
 */
final class CardListDialog extends Page implements View.OnClickListener
{
	static final byte MODE_PICK = 3;

	private final byte mode;
	private final String name;
	/**
	 * Taken from MainActivity when the dialog is created, so the host must exist by then.
	 */
	private final ItemSource host = MainActivity.instance.itemSource;

	CardListDialog(Context context, byte mode, String name)
	{
		super(context, (short) 2);
		this.mode = mode;
		this.name = name;
		host.openPage(host.topPage(), this, 2, true);
		refresh();
	}

	@Override
	public final void refresh()
	{
		removeAllViews();
		// removeAllViews dropped the chrome too, so prepare re-adds it.
		host.prepare(this, 2);

		LinearLayout list = new LinearLayout(getContext());
		list.setOrientation(LinearLayout.VERTICAL);
		// The tag is the card's index in GameState.cards, null slots counted.
		for (int i = 0; i < GameState.cards.size(); i++)
		{
			Card card = (Card) GameState.cards.get(i);
			// A null card gets no row, but its index is still counted: for cards [A, null, B] the
			// rows are tagged 0 and 2.
			if (card == null)
				continue;
			StyledText row = new StyledText(getContext(), Formatter.formatName(card.title), 22.0f, 0xFFFAC850);
			row.setBackgroundColor(-1878835392);
			row.setTag(i);
			row.setOnClickListener(this);
			list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					Dimens.scale(50.0f)));
		}

		ScrollView scrollView = new ScrollView(getContext());
		scrollView.addView(list);
		// The list sits in a 340 x 320 area at (30, 60); a longer list scrolls inside it.
		RelativeParams rp = new RelativeParams(340, 320);
		rp.setMargins(30, 60, 0, 0);
		addView(scrollView, rp);
	}

	@Override
	public final void onClick(View v)
	{
		if(AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200) return;
		AppState.lastClickTime = System.currentTimeMillis();

		// The task carries the tapped row's index and the formatted name; it is queued first, and
		// then sendAction is called for type 6.
		Task.pending.addElement(Task.create((byte) 6, mode, v.getTag(), Formatter.formatKey(name)));
		GameState.sendAction(true, (byte) 6);
		// close removes this dialog, whereas the buttons from build use clearDialogs.
		host.close();
	}

	/**
	 * The confirm dialog's buttons: element 0 sends the card task of that mode for the item code
	 * (index and spec -1: none), element 1 closes the dialog.
	 */
	static List<View.OnClickListener> build(final ItemSource host, final String code, final byte mode, final int index,
			final short spec)
	{
		List<View.OnClickListener> buttons = new ArrayList<View.OnClickListener>();
		buttons.add(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200) return;
				AppState.lastClickTime = System.currentTimeMillis();

				// Uses the captured code, mode, index and spec, so each built list is bound to one
				// item.
				Task.pending.addElement(Task.create((byte) 6, mode, code, index, spec));
				GameState.sendAction(true, (byte) 6);
				host.clearDialogs();
			}
		});
		buttons.add(ItemSource.closeListener(host));
		return buttons;
	}
}
