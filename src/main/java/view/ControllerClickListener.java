/*
 * Each instance is one choice button, bound to a flag bit, an on or off value and the other bits
 * of its group.
 */
package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.GameState;

/**
 * Tab 1, one choice of a setting: sets or clears the flag, clears the related flags of its group,
 * tells the server and redraws so the lit button moves.
 */
final class ControllerClickListener implements View.OnClickListener
{
	private GameView owner;
	private int flag;
	private boolean on;
	private int[] related;

	ControllerClickListener(GameView owner, int flag, boolean on, int[] related)
	{
		this.owner = owner;
		this.flag = flag;
		this.on = on;
		this.related = related;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// Related bits are cleared first, so that after postFlags only the chosen one can be set:
		// flags 0b1110 with related {4, 8} become 0b0010, and then the chosen flag is set or
		// cleared.
		for (int i = 0; related != null && i < related.length; i++)
			GameState.flags &= ~related[i];
		// postFlags sets the bits for a negative value and clears them otherwise, then sends the word.
		MainActivity.instance.postFlags(flag, on ? -1 : 0);
		// syncSettings runs after the flag change, and refresh runs last, so the redraw shows the
		// new state.
		GameState.syncSettings();
		owner.refresh();
	}
}
