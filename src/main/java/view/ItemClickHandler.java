/*
 * Opens the page of the guild bound at construction by building an OrderPanel for it, after the
 * shared 200 ms guard against double taps.
 */
package view;

import android.view.View;

import game.AppState;
import game.model.ListItem;

/** A row of the guild list: opens that guild's page. */
final class ItemClickHandler implements View.OnClickListener
{
	private ListPanelView owner;
	private ListItem item;

	ItemClickHandler(ListPanelView owner, ListItem item)
	{
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The panel object is not kept by this handler.
		new OrderPanel(owner.getContext(), item);
	}
}
