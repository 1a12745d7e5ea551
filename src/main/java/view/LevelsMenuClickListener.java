/*
 * Opens the level records from a menu entry, ignoring any click that comes within 200 ms of the
 * last accepted one.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab-0 menu, "Levels": opens the level records (LevelListView), which replace GameView. */
final class LevelsMenuClickListener implements View.OnClickListener
{
	private GameView owner;

	LevelsMenuClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		// lastClickTime is 0 before any click, so the first click always passes; one at 1150 ms
		// after an accepted one at 1000 is ignored (150 < 200).
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The new view is not kept; its constructor does all the work this click relies on.
		new LevelListView(owner.getContext());
	}
}
