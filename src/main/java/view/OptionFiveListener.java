/*
 * Asks to confirm disbanding the guild: after a 200 ms debounce it shows a dialog through the
 * ItemSource with the disband label and buttons from OrderPanel.
 */
package view;

import android.view.View;

import game.AppState;
import game.Strings;
import game.model.ListItem;

/** Option row 5: asks whether the guild is disbanded. */
final class OptionFiveListener implements View.OnClickListener
{
	private final ListItem group;
	private final ItemSource src;

	OptionFiveListener(ListItem group, ItemSource src)
	{
		this.group = group;
		this.src = src;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// Without an ItemSource the click does nothing; unlike the leave dialog, the buttons are
		// built with the guild as well.
		if (src != null)
			src.showDialog(null, Strings.get(R.string.guild_option_disband) + "?", OrderPanel.buildButtonsFor(src, group), (short) -1, true);
	}
}
