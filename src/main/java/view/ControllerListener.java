/*
 * Closes any open dialogs first, then sends the tickets request. Nothing here redraws the page.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;

/** Confirm of the "buy tickets" question: closes the dialog and buys them; the reply redraws tab 3. */
final class ControllerListener implements View.OnClickListener
{
	private GameView owner;
	private ItemSource source;

	ControllerListener(GameView owner, ItemSource source)
	{
		this.owner = owner;
		this.source = source;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// With no source, the request is still sent.
		if (source != null)
			source.clearDialogs();
		AppState.send(GameState.ticketsRequest());
	}
}
