package view;

import android.view.View;

import game.AppState;

/** Tab-0 menu, guilds image: opens the guild page (ListPanelView), which replaces GameView. */
final class OptionClickListener3 implements View.OnClickListener
{
	private GameView owner;

	OptionClickListener3(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		new ListPanelView(owner.getContext(), 0);
	}
}
