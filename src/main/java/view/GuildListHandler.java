/*
 * After the shared double-tap guard, plays a click sound, switches the guild page to its list tab
 * and refreshes it.
 */
package view;

import android.view.View;

import game.AppState;
import game.Sound;

/**
 * The browse button of the player's guild and "Join a guild" on the intro: shows the guild list
 * (tab 1).
 */
final class GuildListHandler implements View.OnClickListener
{
	private ListPanelView owner;

	GuildListHandler(ListPanelView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		Sound.play(7, 0);
		// tab is set before refresh so that the refresh works with tab 1, not the tab shown
		// before.
		owner.tab = 1;
		owner.refresh();
	}
}
