/*
 * Builds a DetailPanelView of kind GameState.KIND_CARDS with the owner's context, after the shared
 * 200 ms tap guard. The new view is not kept here.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;

/** Tab-0 menu, "Cards": opens the card table (DetailPanelView), which replaces GameView. */
final class CardsMenuClickListener implements View.OnClickListener
{
	private GameView owner;

	CardsMenuClickListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		new DetailPanelView(owner.getContext(), GameState.KIND_CARDS);
	}
}
