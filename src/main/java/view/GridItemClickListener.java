/*
 * Moves both the selection and the focus of the item grid to one fixed entry, then rebuilds the
 * grid so it is drawn again.
 */
package view;

import android.view.View;

import game.AppState;

/** Selects entry index of ItemGridView. */
final class GridItemClickListener implements View.OnClickListener
{
	private ItemGridView owner;
	private int index;

	GridItemClickListener(ItemGridView owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void onClick(View v)
	{
		// This is the same 200 ms guard as in the other listeners, through the shared
		// AppState.lastClickTime.
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		owner.selectedIndex = index;
		owner.focusIndex = index;
		owner.rebuild();
	}
}
