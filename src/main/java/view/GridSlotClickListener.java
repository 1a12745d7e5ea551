/*
 * Handles taps on a filled grid card in two steps. A tap on a card that is not selected selects
 * and focuses it and rebuilds the grid. A tap on the selected card calls use, which either shows a
 * worn-out message or sends a use request.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;
import game.Strings;

/** A filled card of ItemGridView: the first tap selects it, a tap on the selected card uses it. */
final class GridSlotClickListener implements View.OnClickListener
{
	private ItemGridView owner;
	private int index;
	/** As the card showed it when the page was built. */
	private int durability;

	GridSlotClickListener(ItemGridView owner, int index, int durability)
	{
		this.owner = owner;
		this.index = index;
		this.durability = durability;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// owner.selectedIndex decides the step: after the first tap it equals index, so the next
		// tap on the same card falls through to use.
		if (owner.selectedIndex != index)
		{
			owner.selectedIndex = index;
			owner.focusIndex = index;
			owner.rebuild();
		}
		else
			use(index, durability);
	}

	/** Uses entry index: refused when worn out, else the server's reply redraws the grid. */
	static void use(int index, int durability)
	{
		// With durability 0 the message is shown and nothing is sent; the value is the one
		// captured when the card was built, not a fresh read.
		if (durability <= 0)
			AppState.showMessage(Strings.get(R.string.msg_alert_title), Strings.get(R.string.msg_worn_out), (byte) -1);
		else
			AppState.send(GameState.useRequest(index));
	}
}
