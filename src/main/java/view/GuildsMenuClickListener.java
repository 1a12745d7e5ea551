/*
 * Opens the guild page from the main view's menu by constructing a ListPanelView in the main
 * view's context, after the shared 200 ms double-tap guard.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab-0 menu, guilds image: opens the guild page (ListPanelView), which replaces GameView. */
final class GuildsMenuClickListener implements View.OnClickListener
{
	private GameView owner;

	GuildsMenuClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// This listener does not keep the instance.
		new ListPanelView(owner.getContext(), 0);
	}
}
