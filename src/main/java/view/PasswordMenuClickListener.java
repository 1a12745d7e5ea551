/*
 * Opens the password form from a menu entry after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab-0 menu, "Password": opens the password form, which opens itself in the host. */
final class PasswordMenuClickListener implements View.OnClickListener
{
	private GameView owner;

	PasswordMenuClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The form is not kept; its constructor prepares and shows itself.
		new PasswordForm(owner.getContext());
	}
}
