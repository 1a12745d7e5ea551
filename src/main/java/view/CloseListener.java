/*
 * Plays sound 7 and asks the host to close its top page, after the shared 200 ms tap guard.
 * Without a host, only the sound plays.
 */
package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.Sound;

/** The close button of the rules page: the host closes its top page. */
final class CloseListener implements View.OnClickListener
{
	private RulesView owner;

	CloseListener(RulesView owner)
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
		if (MainActivity.instance.itemSource != null)
			MainActivity.instance.itemSource.close();
	}
}
