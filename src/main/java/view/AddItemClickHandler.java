/*
 * Handles the "more" row: it shows the owner's waiting overlay for task 84, then sends a list
 * request for the page after owner.style, with the owner's two kind filters.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;

/** The "more" row under the guild list: asks for the next page (style is the page number). */
final class AddItemClickHandler implements View.OnClickListener
{
	private ListPanelView owner;

	AddItemClickHandler(ListPanelView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		// AppState.lastClickTime is shared by every button, so a tap within 200 ms of any accepted
		// tap is ignored; a value of 0 means no tap has been recorded yet.
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		owner.showWaiting(84, true, false, true, "");
		// With style 2, the request asks for page 3.
		AppState.send(GameState.listRequest(owner.style + 1, owner.kind[0], owner.kind[1], null));
	}
}
