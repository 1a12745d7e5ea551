/*
 * Closes the level list's host after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** LevelListView's close button. */
final class RecordListRightListener implements View.OnClickListener
{
	private LevelListView owner;

	RecordListRightListener(LevelListView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// host is used with no null check here.
		owner.host.close();
	}
}
