/*
 * Rejects a single applicant after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;
import game.model.Entry;

/** Turns away one applicant. */
final class RejectEntryListener implements View.OnClickListener
{
	private final OrderPanel panel;
	private final Entry entry;

	RejectEntryListener(OrderPanel panel, Entry entry)
	{
		this.panel = panel;
		this.entry = entry;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The entry is the one this listener was built with for its row.
		OrderPanel.rejectEntry(panel, entry);
	}
}
