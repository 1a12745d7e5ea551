/*
 * Sends an apply request for the id of the panel's member, after the shared 200 ms tap guard.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;

/** The apply button: the player applies to join the guild shown. */
final class ApplyListener implements View.OnClickListener
{
	private final OrderPanel panel;

	ApplyListener(OrderPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// No waiting overlay is shown, so the page stays usable while the reply is pending.
		AppState.send(GameState.applyRequest(panel.member.id));
	}
}
