/*
 * Opens a new item grid page above the main view through its controller, after the shared
 * double-tap guard.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab-0 menu, items image: opens the item grid over GameView. */
final class ItemsMenuClickListener implements View.OnClickListener
{
	private GameView owner;

	ItemsMenuClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// With no controller nothing opens, though the click time has already been recorded.
		if (owner.controller != null)
			owner.controller.openPage(owner, new ItemGridView(owner.getContext()), -1, false);
	}
}
