/*
 * Shows the pending applicants page of the order panel after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** The pending header's button: opens the select page with the applicants. */
final class PendingEntriesListener implements View.OnClickListener
{
	private final OrderPanel panel;

	PendingEntriesListener(OrderPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The page is chosen by the PAGE_PENDING constant, as the other OrderPanel listeners
		// choose theirs.
		panel.showPage(OrderPanel.PAGE_PENDING);
	}
}
