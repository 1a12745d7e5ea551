/*
 * Asks the server to create a guild. It plays a click sound, raises the waiting overlay on the
 * guild page, then sends the create request.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;
import game.Sound;

/** "Create guild" on the intro: asks the server to found a guild led by the player. */
final class HelpRightHandler implements View.OnClickListener
{
	private ListPanelView owner;

	HelpRightHandler(ListPanelView owner)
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
		// The overlay goes up before the send, so the page is already waiting by the time any
		// reply can arrive.
		owner.showWaiting(83, true, false, true, "");
		AppState.send(GameState.createGuildRequest());
	}
}
