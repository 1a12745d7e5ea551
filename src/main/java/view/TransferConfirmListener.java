/*
 * After the shared 200 ms click debounce, closes the dialog through ItemSource.closeListener and
 * then sends GameState.transferRequest for the class id given at construction.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;

/** The transfer dialog's confirm: hands out the record's item, keyed by its class id. */
final class TransferConfirmListener implements View.OnClickListener
{
	private final ItemSource src;
	private final short classId;

	TransferConfirmListener(ItemSource src, short classId)
	{
		this.src = src;
		this.classId = classId;
	}

	@Override
	public final void onClick(View v)
	{
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		AppState.lastClickTime = System.currentTimeMillis();
		ItemSource.closeListener(src).onClick(v);
		AppState.send(GameState.transferRequest(classId));
	}
}
