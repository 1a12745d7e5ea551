/*
 * Shows a record's detail page after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;
import game.model.Record;

/** A record of the records page: opens its detail page over the panel. */
final class OrderRecordClickListener implements View.OnClickListener
{
	private final OrderPanel panel;
	private final Record record;

	OrderRecordClickListener(OrderPanel panel, Record record)
	{
		this.panel = panel;
		this.record = record;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The timestamp is already set, so even with no host a second click within 200 ms is
		// ignored.
		if (panel.host == null)
			return;
		// The detail page is built anew on each click and shown over the panel.
		panel.host.showPage(panel, panel.buildRecordDetail(record), true);
	}
}
