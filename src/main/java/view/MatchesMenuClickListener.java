/*
 * Opens the match page from a menu entry after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab-0 menu, "Matches": opens the match page (ProductTabsView), which replaces GameView. */
final class MatchesMenuClickListener implements View.OnClickListener
{
	private GameView owner;

	MatchesMenuClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		// The timestamp is only updated for accepted clicks, so a rapid series of taps cannot keep
		// pushing the window forward.
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		new ProductTabsView(owner.getContext(), 0);
	}
}
