/*
 * Checks the page host: tab switching on the game view, closing a pushed page, dialog buttons and
 * the waiting overlay. Pages mark their decoration views with the shared BasePage.CHROME tag. The
 * tests count or pick those views by that tag and then check host.topPage() or the shown text
 * after each tap.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.migu.mx.mi.AppTest;

import game.AppState;

/** The host: pages with their chrome and tab bar, closing, dialogs and the waiting overlay. */
@RunWith(RobolectricTestRunner.class)
public class ItemSourceTest extends AppTest
{
	private static View chrome(ViewGroup page, Class<?> type)
	{
		// Scans from the last child backwards, so the most recently added chrome view of the type
		// wins. The tag is compared by reference, so only the CHROME object itself matches.
		for (int i = page.getChildCount() - 1; i >= 0; i--)
			if (page.getChildAt(i).getTag() == BasePage.CHROME && type.isInstance(page.getChildAt(i)))
				return page.getChildAt(i);
		return null;
	}

	@Test
	public void tabBarSwitchesTheSubPageAndKeepsOneChrome()
	{
		GameView games = activity.itemSource.find(GameView.class);
		// The tab label is looked up by a raw resource id.
		click(findText(games, game.Strings.get(2131364747)));
		assertEquals(2, games.subPage);
		int chromeViews = 0;
		for (int i = 0; i < games.getChildCount(); i++)
			if (games.getChildAt(i).getTag() == BasePage.CHROME)
				chromeViews++;
		// After the switch there are still 4 + 1 chrome views, so switching tabs replaced the tab
		// bar rather than adding a second one.
		assertEquals(4 + 1, chromeViews);
	}

	@Test
	public void closeButtonReturnsToThePageBelow()
	{
		ItemSource host = activity.itemSource;
		GameView games = host.find(GameView.class);
		Page popup = new Page(activity, (short) 9);
		// prepare is called before showPage; the popup's ActionButton chrome then pops back to the
		// game view.
		host.prepare(popup, -1);
		host.showPage(games, popup, true);
		assertEquals(popup, host.topPage());
		click(chrome(popup, ActionButton.class));
		assertEquals(games, host.topPage());
	}

	@Test
	public void dialogConfirmRunsItsActionAndCancelCloses()
	{
		ItemSource host = activity.itemSource;
		// An array, so the lambda can count confirmations while the variable stays effectively
		// final.
		final int[] confirmed = {0};
		List<View.OnClickListener> buttons = new ArrayList<>();
		buttons.add(v -> confirmed[0]++);
		buttons.add(ItemSource.closeListener(host));
		// The buttons list is in order: confirm first, close second. The test taps OK and then
		// Cancel and expects them to map that way.
		host.showDialog(null, "Sure?", buttons, (short) -1, true);
		click(findText(host, game.Strings.get(R.string.btn_ok)));
		assertEquals(1, confirmed[0]);
		click(findText(host, game.Strings.get(R.string.btn_cancel)));
		assertNull(findText(host, "Sure?"));
	}

	@Test
	public void waitingOverlayClearsWhenTheReplyArrives()
	{
		BasePage page = activity.itemSource.topPage();
		page.showWaiting(5, true, false, true, "");
		assertNotNull(page.waitingView);
		AppState.send("login");
		waitFor(() -> page.waitingTask == 0);
		// Either removing the overlay or dropping the reference to it is accepted.
		assertTrue(page.indexOfChild(page.waitingView) < 0 || page.waitingView == null);
	}
}
