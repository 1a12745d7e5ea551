/*
 * Shows a message titled with the member's name. Its body lists the id, level, position, score,
 * online state and formatted time, one per <BR> line.
 */
package view;

import android.content.Context;
import android.view.View;

import game.AppState;
import game.Strings;
import game.model.Entry;
import game.model.ListItem;

/** A member row of the members page: shows that member's details. */
final class EntryClickListener implements View.OnClickListener
{
	private final ListItem group;
	private final Context context;
	private final Entry entry;

	EntryClickListener(ListItem group, Context context, Entry entry)
	{
		this.group = group;
		this.context = context;
		this.entry = entry;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The position text comes from Strings.stateName of entry.state, and any online value
		// above 0 reads as yes.
		String text = "(ID " + entry.id + ") " + entry.level + Strings.get(R.string.unit_level)
				+ "<BR>" + Strings.get(R.string.col_position) + ": " + Strings.stateName(entry.state)
				+ "<BR>" + Strings.get(R.string.col_score) + ": " + entry.score
				+ "<BR>" + Strings.get(R.string.col_online) + ": " + Strings.get(entry.online > 0 ? R.string.value_yes : R.string.value_no)
				+ "<BR>" + Strings.formatTime(entry.time);
		AppState.showMessage(entry.name, text, (byte) -1);
	}
}
