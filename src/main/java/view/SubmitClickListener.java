/*
 * Handles OK on the challenge-by-id popup. After the shared 200 ms debounce it reads the typed id
 * and refuses an empty one with a message. Otherwise it closes the popup through owner.controller
 * and hands the id to MemberActionClickListener.
 */
package view;

import android.view.View;

import game.AppState;
import game.Strings;

/** The number-entry popup's submit: closes it and challenges the player whose id was entered. */
final class SubmitClickListener implements View.OnClickListener
{
	private GameView owner;
	private TextBlock input;

	SubmitClickListener(GameView owner, TextBlock input)
	{
		this.owner = owner;
		this.input = input;
	}

	@Override
	public final void onClick(View v)
	{
		// A click within 200 ms of the last accepted one, on any listener sharing
		// AppState.lastClickTime, is dropped; a stored 0 lets the first click through.
		if (AppState.lastClickTime > 0 && System.currentTimeMillis() - AppState.lastClickTime < 200)
			return;
		// The time is stored before the empty check, so even a refused click blocks the next 200
		// ms.
		AppState.lastClickTime = System.currentTimeMillis();
		String text = input.getText().toString();
		// An empty field leaves the popup open.
		if (text.length() == 0)
		{
			AppState.showMessage(Strings.get(R.string.msg_alert_title), Strings.get(R.string.msg_player_id_empty), (byte) -1);
			return;
		}
		int id;
		try
		{
			id = Integer.parseInt(text);
		}
		catch (NumberFormatException e)
		{
			// Digits only, so only an id too long for an int gets here; no player has it.
			id = -1;
		}
		// The popup closes first, so a refusal's message is not taken for it.
		if (owner.controller != null)
			owner.controller.close();
		new MemberActionClickListener(owner, id).onClick(v);
	}
}
