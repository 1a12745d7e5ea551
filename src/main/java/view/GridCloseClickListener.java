/*
 * Plays a click sound and closes the top dialog or page of MainActivity's page host, once the
 * shared double-tap guard lets the click through.
 */
package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.Sound;

/** ItemGridView's close button: closes the grid, the top page. */
final class GridCloseClickListener implements View.OnClickListener
{
	private ItemGridView owner;

	GridCloseClickListener(ItemGridView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		// AppState.lastClickTime is shared by every listener. A tap at 1000 ms and then one at
		// 1150 ms drops the second, and since a dropped tap leaves the time unchanged, a tap at
		// 1250 ms passes.
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		Sound.play(7, 0);
		MainActivity.instance.itemSource.close();
	}
}
