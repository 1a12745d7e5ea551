/*
 * Selects a row in RecordListView after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;
import game.data.HistoryEntry;

/** A row of RecordListView: selects its entry and hands it to the page's ItemListener. */
final class RecordClickListener implements View.OnClickListener
{
	private RecordListView owner;
	private HistoryEntry entry;
	private ItemListener callback;

	RecordClickListener(RecordListView owner, HistoryEntry entry, ItemListener callback)
	{
		this.owner = owner;
		this.entry = entry;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// indexOf compares with equals; an entry no longer in the list gives -1, and that becomes
		// selectedIndex.
		owner.selectedIndex = owner.entries.indexOf(entry);
		// The selection is stored even when there is no callback.
		if (callback != null)
			callback.itemSelected(entry);
	}
}
