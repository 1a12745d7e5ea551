/*
 * Opens the rules page over the game view after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab-0 menu, "Rules": opens the rules page over GameView. */
final class RulesMenuClickListener implements View.OnClickListener
{
	private GameView owner;

	RulesMenuClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// Without a controller the click is used up but opens nothing.
		if (owner.controller != null)
			owner.controller.openPage(owner, new RulesView(owner.getContext()), -1, false);
	}
}
