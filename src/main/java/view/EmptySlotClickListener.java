/*
 * Clears both the selection and the focus of the grid and rebuilds it, after the shared 200 ms tap
 * guard.
 */
package view;

import android.view.View;

import game.AppState;

/** An empty card of ItemGridView: clears the selection. */
final class EmptySlotClickListener implements View.OnClickListener
{
	private ItemGridView owner;

	EmptySlotClickListener(ItemGridView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// -1 is the no-selection value for both fields.
		owner.selectedIndex = -1;
		owner.focusIndex = -1;
		owner.rebuild();
	}
}
