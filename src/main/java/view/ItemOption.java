/*
 * Closes the host's top dialog, when there is a host, and starts the transaction for the pack's id
 * through ListPanelView.
 */
package view;

import android.view.View;

import game.AppState;
import game.model.ListItem;

/** The confirm button of buildOptions: closes the dialog and starts the transaction for the pack. */
final class ItemOption implements View.OnClickListener
{
	private ItemSource view;
	private ListItem pack;

	ItemOption(ItemSource view, ListItem pack)
	{
		this.view = view;
		this.pack = pack;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		// closeOverlay removes only the topmost dialog and leaves pages open; a null view just
		// skips this step.
		if (view != null)
			view.closeOverlay();
		ListPanelView.startTransaction(pack.id);
	}
}
