/*
 * Confirms disbanding a guild. It closes the top dialog or page of the host, then sends the
 * disband request with the guild's id.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;
import game.model.ListItem;

/** The confirm of OrderPanel.buildButtonsFor (the disband option): the guild is disbanded. */
final class GroupConfirmListener implements View.OnClickListener
{
	private final ListItem group;
	private final ItemSource src;

	GroupConfirmListener(ListItem group, ItemSource src)
	{
		this.group = group;
		this.src = src;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The dialog closes before the request goes out. With a null src the close listener does
		// nothing, and the request is still sent.
		ItemSource.closeListener(src).onClick(v);
		AppState.send(GameState.disbandRequest(group.id));
	}
}
