/*
 * Shows whether a row's level is reached, after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;
import game.Strings;
import game.data.LevelRecord;

/** The lock flag of a LevelListView row: tells whether the player has reached its level. */
final class RecordFlagClickListener implements View.OnClickListener
{
	private LevelListView owner;
	private LevelRecord record;

	RecordFlagClickListener(LevelListView owner, LevelRecord record)
	{
		this.owner = owner;
		this.record = record;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// Levels up to and including reachedLevel count as reached: with reachedLevel 5, level 5
		// shows reached and level 6 does not.
		AppState.showMessage(Strings.get(R.string.level_row_title, String.valueOf(record.level)),
				Strings.get(record.level <= owner.reachedLevel ? R.string.msg_level_reached : R.string.msg_level_not_reached), (byte) -1);
	}
}
