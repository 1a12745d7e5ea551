/*
 * Asks the game view for the challenge id input after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab 3, "Challenge ID": asks for the id of the player to challenge. */
final class MiddleButtonClickListener implements View.OnClickListener
{
	private GameView owner;

	MiddleButtonClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		// The first click ever always passes, since lastClickTime starts at 0.
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		owner.showNumberInput();
	}
}
