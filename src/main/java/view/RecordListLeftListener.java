/*
 * After a 200 ms click debounce, shows the waiting overlay on the level list and saves the current
 * game state.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;

/** LevelListView's refresh button: loads the level records again. */
final class RecordListLeftListener implements View.OnClickListener
{
	private LevelListView owner;

	RecordListLeftListener(LevelListView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The overlay goes up before the state is saved.
		owner.showWaiting(109, true, false, true, "");
		AppState.saveState(GameState.currentState());
	}
}
