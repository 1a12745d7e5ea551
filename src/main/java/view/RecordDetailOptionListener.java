/*
 * Closes a record's detail page after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;
import game.model.Record;

/** The back button of a record's detail page: closes it. */
final class RecordDetailOptionListener implements View.OnClickListener
{
	private final OrderPanel panel;
	private final Record record;

	RecordDetailOptionListener(OrderPanel panel, Record record)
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
		// The close goes through the ItemSource's close listener, given this same view.
		ItemSource.closeListener(panel.host).onClick(v);
	}
}
