/*
 * Moves ItemGridView one page on after a 200 ms click debounce.
 */
package view;

import android.view.View;

import game.AppState;

/** ItemGridView's right arrow: the page after. */
final class NextPageClickListener implements View.OnClickListener
{
	private ItemGridView owner;

	NextPageClickListener(ItemGridView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The page is raised before rebuild, which draws the grid for the new value.
		owner.page++;
		owner.rebuild();
	}
}
