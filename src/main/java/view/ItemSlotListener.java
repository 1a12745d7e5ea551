/*
 * Opens the building dialog for one slot by passing the panel the slot's item, which is null for
 * an empty slot, and its index.
 */
package view;

import android.view.View;

import game.AppState;
import game.model.Item;

/** A building slot: the type picker when it is empty, else its upgrade. */
final class ItemSlotListener implements View.OnClickListener
{
	private final OrderPanel panel;
	private final Item item;
	private final int slot;

	ItemSlotListener(OrderPanel panel, Item item, int slot)
	{
		this.panel = panel;
		this.item = item;
		this.slot = slot;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// The item is the one captured when the slot was built, not read again at tap time.
		panel.showItemDialog(item, slot);
	}
}
