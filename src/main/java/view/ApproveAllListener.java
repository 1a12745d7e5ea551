/*
 * Passes the panel and its whole entries list to OrderPanel.approveAll, after the shared 200 ms
 * tap guard. Which entries are acted on is decided there.
 */
package view;

import android.view.View;

import game.AppState;

/** Approves every pending applicant of the select page. */
final class ApproveAllListener implements View.OnClickListener
{
	private final OrderPanel panel;

	ApproveAllListener(OrderPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		OrderPanel.approveAll(panel, panel.entries);
	}
}
