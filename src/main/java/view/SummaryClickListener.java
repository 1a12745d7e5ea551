/*
 * Debounces the ranking link with the shared AppState.lastClickTime, then runs
 * ItemListClickListener for the same GameView to show the ranking.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab 3, the summary's "View the ranking" link: shows the arena ranking. */
final class SummaryClickListener implements View.OnClickListener
{
	private GameView owner;

	SummaryClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		new ItemListClickListener(owner).onClick(v);
	}
}
