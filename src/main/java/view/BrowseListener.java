/*
 * Switches the panel to its members subpage and redraws it, after the shared 200 ms tap guard.
 */
package view;

import android.view.View;

import game.AppState;

/** The browse button: goes to the members tab. */
final class BrowseListener implements View.OnClickListener
{
	private final OrderPanel panel;

	BrowseListener(OrderPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		panel.subPage = OrderPanel.PAGE_MEMBERS;
		// refresh builds from subPage, so subPage must be set first.
		panel.refresh();
	}
}
