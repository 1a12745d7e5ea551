/*
 * Opens the matches page from the guild list after a 200 ms debounce and a click sound.
 */
package view;

import android.view.View;

import game.AppState;
import game.Sound;

/** The matches button of the player's guild: opens the matches page. */
final class MiddleButtonHandler implements View.OnClickListener
{
	private ListPanelView owner;

	MiddleButtonHandler(ListPanelView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The sound is the same one the list's header and category menu rows play.
		Sound.play(7, 0);
		new ProductTabsView(owner.getContext(), 0);
	}
}
