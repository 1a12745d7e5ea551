/*
 * After the shared 200 ms debounce and a sound, reads the notice box that the owner holds under
 * view id 99999. It puts the owner into its waiting state and sends that text with the id of the
 * owner's selected entry.
 */
package view;

import android.view.View;

import game.AppState;
import game.GameState;
import game.Sound;

/** The save button over the guild notice: sends the text of the notice box (id 99999). */
final class UseButtonHandler implements View.OnClickListener
{
	private ListPanelView owner;

	UseButtonHandler(ListPanelView owner)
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
		// The box must be a TextBlock among the owner's views with id 99999, or the cast or the
		// getText call below fails.
		TextBlock notice = owner.findViewById(99999);
		owner.showWaiting(83, true, false, true, "");
		AppState.send(GameState.noticeRequest(owner.selected.id, notice.getText().toString()));
	}
}
