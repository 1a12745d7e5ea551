/*
 * Base for the Robolectric tests. Before each test it starts a GameServer from
 * stubs/server/world.json on a free port and points MainActivity at that port. It then clears the
 * player and cards an earlier test left, builds the activity and waits for the login. After each
 * test it tears both down. waitFor drives the main looper while polling, and click resets the
 * shared debounce so that tests can click back to back.
 */
package com.migu.mx.mi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.GameServer;

/** Starts the stand-in server on a free port and MainActivity against it. */
public abstract class AppTest
{
	protected GameServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startApp() throws Exception
	{
		// Port 0 lets the server choose a free port, which is read back through port().
		server = new GameServer(0, new File("stubs/server/world.json")).start();
		MainActivity.serverPort = server.port();
		// GameState is static and outlives a test; without clearing it, the wait below could pass
		// on the previous test's login.
		game.GameState.player = null;
		game.GameState.cards.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// cards is the login's last reply line.
		waitFor(() -> game.GameState.player != null && !game.GameState.cards.isEmpty());
	}

	@After
	public void stopApp() throws Exception
	{
		// The activity goes through pause, stop and destroy before the server is stopped.
		controller.pause().stop().destroy();
		server.stop();
	}

	/** Runs the main looper until the condition holds, failing after five seconds. */
	protected static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 5000;
		while (true)
		{
			// Each pass runs the main looper's pending work before the check, so changes made by
			// posted callbacks are seen.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The deadline is checked after the condition, so a condition that holds on the last
			// pass still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try
			{
				// The sleep lets work on other threads, such as the server's, move on between
				// passes.
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	/** The first view under root showing text (markup removed), or null. */
	protected static View findText(View root, String text)
	{
		// toString drops the markup spans, so the search is a substring match on the visible text.
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The views of that type under root, in drawing order, added to found. */
	protected static <T extends View> List<T> views(View root, Class<T> type, List<T> found)
	{
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				views(((ViewGroup) root).getChildAt(i), type, found);
		return found;
	}

	/** Clicks past the shared 200 ms debounce. */
	protected static void click(View view)
	{
		game.AppState.lastClickTime = 0;
		assertTrue(view != null);
		view.performClick();
		// The looper is idled after the click, so the work the click posted has run before the
		// test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
