/*
 * Fetches the next page of a member's entries: after a 200 ms debounce it raises the page number,
 * shows the waiting overlay and sends the request.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;

/** The row under a full page of members: asks for the next page (state), which is added to the list. */
final class MoreEntriesListener implements View.OnClickListener
{
	private final OrderPanel panel;

	MoreEntriesListener(OrderPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The page is raised before the request is built: from page 0 the request asks for page 1.
		panel.entryPage++;
		// The waiting overlay goes up before the request is sent.
		panel.showWaiting(85, true, false, true, "");
		AppState.send(GameState.entriesRequest(panel.member.id, panel.entryPage));
	}
}
