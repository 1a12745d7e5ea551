/*
 * Shows the reward of a level row after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;
import game.Strings;
import game.data.LevelRecord;

/** A row of LevelListView: shows the rewards of its level. */
final class RecordItemClickListener implements View.OnClickListener
{
	private LevelListView owner;
	private LevelRecord record;

	RecordItemClickListener(LevelListView owner, LevelRecord record)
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
		// The title matches the lock flag's message; the body is the record's reward text as
		// stored.
		AppState.showMessage(Strings.get(R.string.level_row_title, String.valueOf(record.level)), record.reward, (byte) -1);
	}
}
