/*
 * Opens the history list page above the main view after the shared double-tap guard. The page gets
 * a HistoryDetailListener, so a picked row is shown in a message.
 */
package view;

import android.view.View;

import game.AppState;

/** Tab-0 menu, "History": opens the history list (RecordListView) over GameView; a row has no callback. */
final class HistoryMenuClickListener implements View.OnClickListener
{
	private GameView owner;

	HistoryMenuClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// Without a controller the tap is swallowed. The click time is still recorded, so another
		// tap within 200 ms is dropped as well.
		if (owner.controller != null)
			owner.controller.openPage(owner, new RecordListView(owner.getContext(), new HistoryDetailListener()), -1, false);
	}
}
