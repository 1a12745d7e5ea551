/*
 * Opens the transfer dialog for one record after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;
import game.model.Record;

/** The transfer button of a record row and of a record's detail page. */
final class RecordActionListener implements View.OnClickListener
{
	private final OrderPanel panel;
	private final Record record;

	RecordActionListener(OrderPanel panel, Record record)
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
		// The same listener type serves both the row and the detail page, so both open the dialog
		// the same way.
		panel.showTransferDialog(record);
	}
}
