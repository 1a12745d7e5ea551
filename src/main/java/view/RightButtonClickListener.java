/*
 * Offers more tickets after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab 3, "Buy tickets": offers more tickets once none are left. */
final class RightButtonClickListener implements View.OnClickListener
{
	private GameView owner;

	RightButtonClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// A new OpenDialogClickListener is made on every click and run at once with the same view.
		new OpenDialogClickListener(owner).onClick(v);
	}
}
