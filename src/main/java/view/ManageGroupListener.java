/*
 * Switches the order panel to its options sub-page after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** The manage button of the player's own guild: goes to the options tab. */
final class ManageGroupListener implements View.OnClickListener
{
	private final OrderPanel panel;

	ManageGroupListener(OrderPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The sub-page is set first, so the refresh that follows sees the new value.
		panel.subPage = OrderPanel.PAGE_OPTIONS;
		panel.refresh();
	}
}
