/*
 * Checks the start-up state and MainActivity's tick against the GameServer. After login the
 * player's name matches the server world, GameView is open on the root page, and the screen at 800
 * by 480 is saved to target/screen.png. tick sends the queued Tasks and acts on pendingAction, and
 * postFlags reaches the server's world state.
 */
package com.migu.mx.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import game.AppState;
import game.GameState;
import game.Task;
import view.GameView;

/** The start: MainActivity on the map with GameView open, its data from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTest
{
	@Test
	public void startsOnTheMapWithGameViewAndSavesTheScreen() throws Exception
	{
		assertEquals(server.world.getJSONObject("player").getString("name"), GameState.player.name);
		assertNotNull(activity.itemSource.find(GameView.class));
		// No page is opened above the root page at start.
		assertEquals(activity.itemSource.rootPage, activity.itemSource.topPage());
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 800, 480);
		Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File("target/screen.png");
		try (FileOutputStream file = new FileOutputStream(out))
		{
			assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, file));
		}
		assertTrue(out.length() > 0);
	}

	@Test
	public void tickSendsQueuedTasksAndGoesBackOnAction6()
	{
		Task.queue.addElement(Task.create((byte) 10, (byte) 10, GameState.player.id, "x"));
		// With requestTime cleared, this tick must send the whole queue at once.
		AppState.requestTime = 0;
		activity.tick();
		assertTrue(Task.queue.isEmpty());
		// pendingAction 6 makes the next tick go back, which closes GameView.
		activity.pendingAction = 6;
		activity.tick();
		assertFalse(activity.itemSource.find(GameView.class) != null);
	}

	@Test
	public void flagsReachTheServerWorld() throws Exception
	{
		// The test waits until bit 0x4000 is set in the server's state, then checks that the local
		// flags hold it too.
		activity.postFlags(0x4000, -1);
		waitFor(() -> (server.world.optJSONObject("state").optInt("flags") & 0x4000) != 0);
		assertTrue(GameState.isFlagSet(0x4000));
	}
}
