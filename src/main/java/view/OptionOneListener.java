/*
 * Opens the notice editor for the guild after a 200 ms click debounce.
 */
package view;

import android.content.Context;
import android.view.View;

import game.AppState;
import game.model.ListItem;

/** Option row 1: edits the guild's notice. */
final class OptionOneListener implements View.OnClickListener
{
	private final ListItem group;
	private final Context context;

	OptionOneListener(ListItem group, Context context)
	{
		this.group = group;
		this.context = context;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// A null field leaves the editor empty and makes its save send a notice request rather
		// than a field update.
		OptionSaveListener.openEditor(context, group, R.string.guild_option_notice, null);
	}
}
