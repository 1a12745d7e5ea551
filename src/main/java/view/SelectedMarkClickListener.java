/*
 * Uses the entry selected in ItemGridView after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;
import game.HistoryEntry;

/** The flag under ItemGridView's selected card: uses the selected entry. */
final class SelectedMarkClickListener implements View.OnClickListener
{
	private ItemGridView owner;

	SelectedMarkClickListener(ItemGridView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// selectedIndex indexes the full AppState.historyEntries list, so the selection does not
		// depend on the page shown.
		HistoryEntry entry = (HistoryEntry) AppState.historyEntries.get(owner.selectedIndex);
		// use gets the index and that entry's durability.
		GridSlotClickListener.use(owner.selectedIndex, entry.durability);
	}
}
