/*
 * Plays a click sound and opens an OrderPanel for the guild that the list page holds in selected.
 */
package view;

import android.view.View;

import game.AppState;
import game.Sound;

/** The details button of the player's guild: opens the guild's own page. */
final class LeftButtonHandler implements View.OnClickListener
{
	private ListPanelView owner;

	LeftButtonHandler(ListPanelView owner)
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
		// selected is read at tap time, so the panel opens for the guild chosen when the tap
		// happens.
		new OrderPanel(owner.getContext(), owner.selected);
	}
}
