/*
 * Moves RecordListView one page on after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** RecordListView's ">>>" link: asks the server for the page after. */
final class NextPageListener implements View.OnClickListener
{
	private RecordListView owner;

	NextPageListener(RecordListView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// Page and loaded are both set before refresh, so refresh sees the new page as not yet
		// loaded.
		owner.page++;
		owner.loaded = false;
		owner.refresh();
	}
}
