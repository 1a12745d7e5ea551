/*
 * Click handler for one item offered by an ItemSource. A click closes the source and submits the
 * item through the main activity, then shows a waiting indicator if the submit succeeds.
 */
package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.Item;

final class ItemClickListener implements View.OnClickListener
{
	private ItemSource owner;
	private Item item;
	ItemClickListener(ItemSource owner, Item item)
	{
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Debounce shared through AppState.lastClickTime: the first click passes while the time is
		// unset, and after that a click needs 200 ms since the last accepted one, so clicks at
		// 1000 and 1150 count once.
		if(AppState.lastClickTime <= 0 || System.currentTimeMillis() - AppState.lastClickTime >= 200)
		{
			AppState.lastClickTime = System.currentTimeMillis();
			owner.close();
			// A negative result skips the waiting indicator, but the source is closed either way.
			if(MainActivity.instance.submitItem(item) >= 0)
				owner.showWaiting(15, true, false, true, "");
		}
	}
}
