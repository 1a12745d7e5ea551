package view;

import android.view.View;

import game.AppState;

/** Tab-0 menu, "Levels": opens the level records (RecordListView2), which replace GameView. */
final class ItemClickListener3 implements View.OnClickListener
{
	private GameView owner;

	ItemClickListener3(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		new RecordListView2(owner.getContext());
	}
}
