/*
 * Picks a building type in the picker. It closes the top dialog or page of MainActivity's host,
 * then asks the server to build that type in the stored slot of the guild.
 */
package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.GameState;
import game.model.ListItem;

/** A row of the type picker: builds a building of that type in the slot and closes the picker. */
final class ItemTypeListener implements View.OnClickListener
{
	private final OrderPanel panel;
	private final ListItem group;
	private final byte type;
	private final int slot;

	ItemTypeListener(OrderPanel panel, ListItem group, byte type, int slot)
	{
		this.panel = panel;
		this.group = group;
		this.type = type;
		this.slot = slot;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The host comes from MainActivity at click time, not from panel. The close comes first,
		// so the picker is gone before the request is sent.
		ItemSource.closeListener(MainActivity.instance.itemSource).onClick(v);
		AppState.send(GameState.buildItemRequest(group.id, type, slot));
	}
}
