/*
 * Forwards every click to a new ControllerListener built from the owner and its controller, with
 * no debounce of its own.
 */
package view;

import android.view.View;

/** Confirm of defaultListeners: the same purchase as ControllerListener, through the page's controller. */
final class PageListener implements View.OnClickListener
{
	private GameView owner;

	PageListener(GameView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		new ControllerListener(owner, owner.controller).onClick(v);
	}
}
