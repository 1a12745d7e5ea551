/*
 * Confirms leaving the guild: closes the top dialog or page of src first, then sends the leave
 * request.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;

/** The confirm of OrderPanel.buildButtons (the leave option): the player leaves the guild. */
final class HostConfirmListener implements View.OnClickListener
{
	private final ItemSource src;

	HostConfirmListener(ItemSource src)
	{
		this.src = src;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// A null src closes nothing, yet the leave request is still sent.
		ItemSource.closeListener(src).onClick(v);
		AppState.send(GameState.leaveRequest());
	}
}
