/*
 * Switches GameView to one category and fetches its ranking. It stores the page, drops the old
 * rows and redraws, then shows the waiting overlay for task 29 while the ranking request goes out.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;

/** Tab 2, a category of the grid: shows its details, then asks the server for its ranking. */
final class CategoryClickListener implements View.OnClickListener
{
	private GameView owner;
	private int page;

	CategoryClickListener(GameView owner, int page)
	{
		this.owner = owner;
		this.page = page;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		owner.category = page;
		// The previous category's rows are dropped until this one's arrive.
		owner.records = null;
		owner.refresh();
		// The overlay is added after refresh, so a rebuild of the children there cannot drop it.
		owner.showWaiting(29, true, false, true, "");
		AppState.send(GameState.rankingRequest(page));
	}
}
