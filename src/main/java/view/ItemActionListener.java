/*
 * Finds the first empty building slot and opens the type picker for it, passing no item.
 */
package view;

import android.view.View;

import java.util.Vector;

import game.AppState;

/** The build button: the type picker for the first open slot that is empty (-1 when none is). */
final class ItemActionListener implements View.OnClickListener
{
	private final OrderPanel panel;

	ItemActionListener(OrderPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		Vector slots = panel.member.itemSlots();
		int slot = -1;
		// The loop stops at whichever comes first: the end of slots, maxItems, or the first null.
		// With slots [a, null, null] and maxItems 2, slot becomes 1; with maxItems 1 it stays -1.
		for (int i = 0; i < slots.size() && i < panel.member.maxItems() && slot < 0; i++)
			if (slots.get(i) == null)
				slot = i;
		panel.showItemDialog(null, slot);
	}
}
