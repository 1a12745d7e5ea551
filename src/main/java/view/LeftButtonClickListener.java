/*
 * Passes a tap on to a new RulesClickListener for the same view, after the shared guard.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab 3, "Rules": shows the arena rules. */
final class LeftButtonClickListener implements View.OnClickListener
{
	private GameView owner;

	LeftButtonClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// A fresh listener is made for each tap rather than kept.
		new RulesClickListener(owner).onClick(v);
	}
}
