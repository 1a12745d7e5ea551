/*
 * Builds the screen, opens the server link, sends the first requests and then runs a 50 ms tick on
 * the main looper until the activity is destroyed. Each tick moves the map on, refreshes the item
 * grid, sends queued tasks when allowed, sends a changed account once and carries out
 * pendingAction. Other code reaches the activity through the static instance and asks for work by
 * setting pendingAction or AppState flags that the next tick reads.
 */
package com.migu.mx.mi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.map.MapView;
import game.AppState;
import game.Dimens;
import game.GameState;
import game.Item;
import game.Task;
import view.GameView;
import view.ItemGridView;
import view.ItemSource;

/**
 * The start: the map below, the page host above it, the link to the game's server, and the
 * main-thread tick that sends queued tasks and carries out pendingAction.
 */
public class MainActivity extends Activity
{
	/** The screen the map draws on; view is the map view, or a LoadingView while loading. */
	public static final class Screen
	{
		public View view;
	}

	public static MainActivity instance;
	/** When positive, the server port to use instead of the server_port setting. */
	public static int serverPort = 0;
	public ItemSource itemSource;
	public Screen screen;
	/** 6: go back one page; 11: send the queued tasks now. */
	public int pendingAction = 0;
	static final int TICK_MILLIS = 50;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable()
	{
		public void run()
		{
			tick();
			// Posting again after the work leaves 50 ms between the end of one tick and the start
			// of the next; removeCallbacks in onDestroy ends the loop.
			handler.postDelayed(this, TICK_MILLIS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// instance and AppState.context are set before anything that reads them, such as
		// Dimens.recalculate.
		instance = this;
		AppState.context = this;
		Dimens.recalculate();
		FrameLayout root = new FrameLayout(this);
		screen = new Screen();
		screen.view = new MapView(this);
		root.addView(screen.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		itemSource = new ItemSource(this);
		// The page host is added after the map, so the FrameLayout puts it above the map.
		root.addView(itemSource, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);
		// A positive serverPort replaces the resource; otherwise a server_port string that is not
		// a number throws here.
		int port = serverPort > 0 ? serverPort : Integer.parseInt(getString(R.string.server_port));
		AppState.connect(getString(R.string.server_host), port);
		// The map's entities come first, so that no page is waiting when they arrive.
		AppState.send(GameState.entitiesRequest());
		AppState.send("login");
		new GameView(this);
		// post runs the first tick once onCreate has returned, and each tick then schedules the
		// next.
		handler.post(tick);
	}

	@Override
	protected void onDestroy()
	{
		handler.removeCallbacks(tick);
		AppState.disconnect();
		// instance is cleared only while it still points here, so a newer activity that has
		// already taken it keeps it.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	void tick()
	{
		if (screen.view instanceof MapView)
			((MapView) screen.view).tick();
		// The item grid animates its sprites and blinks its hint by its refresh calls.
		if (itemSource != null && itemSource.topPage() instanceof ItemGridView)
			itemSource.topPage().refresh();
		// The queue goes out when requestTime is 0 or pendingAction is 11, both of which
		// GameState.sendAction sets.
		if (!Task.queue.isEmpty() && (AppState.requestTime == 0 || pendingAction == 11))
			Task.flush();
		// The account form's checked name and password go to the server once.
		if (AppState.passwordChanged)
		{
			AppState.passwordChanged = false;
			AppState.send(GameState.accountRequest(game.Account.userName, game.Account.password));
		}
		// The action is cleared before it runs, so each one is carried out once, and one set
		// during close waits for the next tick.
		int action = pendingAction;
		pendingAction = 0;
		if (action == 6 && itemSource != null)
			itemSource.close();
	}

	/** Sends the item to the server; negative when there is nothing to send. */
	public int submitItem(Item item)
	{
		if (item == null)
			return -1;
		AppState.send("submit " + item.code);
		return 0;
	}

	/** Sets (value < 0) or clears the flag bits and tells the server. */
	public void postFlags(int mask, int value)
	{
		// A negative value sets the mask bits and any other clears them: flags 0b0101 with mask
		// 0b0011 gives 0b0111 for value -1 and 0b0100 for value 0; the whole flags word is sent,
		// not just the change.
		GameState.flags = value < 0 ? GameState.flags | mask : GameState.flags & ~mask;
		AppState.send("flags " + GameState.flags);
	}
}
