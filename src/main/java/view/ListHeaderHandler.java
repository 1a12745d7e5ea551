/*
 * Opens the category menu from the list header, after a 200 ms debounce and a click sound, by
 * building the menu page from the list panel and showing it over that panel.
 */
package view;

import android.view.View;

import com.migu.mx.mi.MainActivity;

import game.AppState;
import game.Sound;

/** The category button above the guild list: opens the category menu over the page. */
final class ListHeaderHandler implements View.OnClickListener
{
	private ListPanelView owner;

	ListHeaderHandler(ListPanelView owner)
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
		// With no ItemSource the click only plays the sound; no menu is built.
		ItemSource host = MainActivity.instance.itemSource;
		if (host != null)
		{
			BasePage menu = owner.buildMenu();
			// The menu is prepared before showPage, the same order other pages here follow before
			// they are shown.
			host.prepare(menu, -1);
			host.showPage(owner, menu, true);
		}
	}
}
