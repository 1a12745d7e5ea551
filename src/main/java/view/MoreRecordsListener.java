/*
 * Moves the records page on to the records after those already held, after a 200 ms click
 * debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** The row under a full page of records: asks for the records after these, which are added to the list. */
final class MoreRecordsListener implements View.OnClickListener
{
	private final OrderPanel panel;

	MoreRecordsListener(OrderPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The start becomes the count already held: with 20 records, recordStart is 20, so records
		// 0 to 19 are not asked for again.
		panel.recordStart = panel.records.size();
		// Called before showPage, so the record page is shown again with the new start.
		OrderPanel.clearRecordsLoaded(panel, false);
		panel.showPage(OrderPanel.PAGE_RECORD);
	}
}
