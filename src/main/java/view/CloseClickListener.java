/*
 * Closes GameView through its controller after the shared tap guard; nothing happens when no
 * controller is set.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab 1, "Close": closes GameView. */
final class CloseClickListener implements View.OnClickListener
{
	private GameView owner;

	CloseClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		if (owner.controller != null)
			owner.controller.close();
	}
}
