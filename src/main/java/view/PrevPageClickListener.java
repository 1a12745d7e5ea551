/*
 * Moves ItemGridView one page back after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** ItemGridView's left arrow: the page before. The selection stays, as it is an entry index. */
final class PrevPageClickListener implements View.OnClickListener
{
	private ItemGridView owner;

	PrevPageClickListener(ItemGridView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// At page 0 the page stays 0, yet rebuild still runs and the grid is drawn again.
		if (owner.page > 0)
			owner.page--;
		owner.rebuild();
	}
}
