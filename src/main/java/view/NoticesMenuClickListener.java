/*
 * Opens the notice list from a menu entry after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab-0 menu, "Notices": opens the notice list (ShopListView), which replaces GameView. */
final class NoticesMenuClickListener implements View.OnClickListener
{
	private GameView owner;

	NoticesMenuClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The owner's controller is handed to the new view as it is, with no null check here.
		new ShopListView(owner.getContext(), owner.controller);
	}
}
