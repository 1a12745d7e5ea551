/*
 * Rejects every applicant held by the order panel after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** Turns away every pending applicant of the select page. */
final class RejectAllListener implements View.OnClickListener
{
	private final OrderPanel panel;

	RejectAllListener(OrderPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The panel's whole entries list is passed on, not a filtered part.
		OrderPanel.rejectAll(panel, panel.entries);
	}
}
