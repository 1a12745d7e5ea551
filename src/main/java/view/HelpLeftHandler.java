package view;

import android.view.View;

import game.AppState;
import game.Sound;

/** "Join a guild" on the intro: shows the guild list (tab 1) to pick one from. */
final class HelpLeftHandler implements View.OnClickListener
{
	private ListPanelView owner;

	HelpLeftHandler(ListPanelView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		Sound.play(7, 0);
		owner.tab = 1;
		owner.refresh();
	}
}
