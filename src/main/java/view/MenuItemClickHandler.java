/*
 * Switches the guild list to another kind and category: after a 200 ms debounce and a click sound,
 * it writes the row's values into the panel, empties the list and refreshes it.
 */
package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.Sound;

/**
 * A row of the category menu, {label code, list kind, category}: the list starts again from its
 * first page with that kind and category, and the menu closes.
 */
final class MenuItemClickHandler implements View.OnClickListener
{
	private ListPanelView owner;
	/**
	 * Only indexes 1 and 2 are read here; index 0 is the label.
	 */
	private int[] row;

	MenuItemClickHandler(ListPanelView owner, int[] row)
	{
		this.owner = owner;
		this.row = row;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		Sound.play(7, 0);
		owner.kind[0] = row[1];
		owner.kind[1] = row[2];
		owner.style = 1;
		// Items are cleared and listShown reset before refresh, so the new category is not
		// appended to the old one's rows.
		owner.items.clear();
		owner.listShown = false;
		// If there is no ItemSource the menu is not closed, but the list still refreshes.
		if (MainActivity.instance.itemSource != null)
			MainActivity.instance.itemSource.close();
		owner.refresh();
	}
}
