/*
 * After the shared 200 ms debounce, closes the top page through ItemSource.closeListener on
 * MainActivity's item source. It then sends an upgrade request built from the group's id and the
 * item's slot.
 */
package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.GameState;
import game.model.Item;
import game.model.ListItem;

/** The upgrade page's button: starts the building's next level and closes the page. */
final class UpgradeConfirmListener implements View.OnClickListener
{
	private final ListItem group;
	private final Item item;

	UpgradeConfirmListener(ListItem group, Item item)
	{
		this.group = group;
		this.item = item;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		ItemSource.closeListener(MainActivity.instance.itemSource).onClick(v);
		// Both values are read at click time from the objects held since construction, so any
		// change made to them after the page opened is what gets sent.
		AppState.send(GameState.upgradeRequest(group.id, item.slot));
	}
}
