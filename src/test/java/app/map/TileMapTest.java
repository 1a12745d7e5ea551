/*
 * Checks TileMap and MapView against the map the app loads and the entities the GameServer sends.
 * showMap lays the decor view out at 800 by 480, waits until GameState holds entities for the map
 * this view draws, and ticks once. The tests then compare drawn pixels, lookups, passability,
 * animation placement, snapshots and taps with the map data and the server world. cell turns map
 * cells into screen pixels through TileMap.offsetX and offsetY, which put the player in the middle
 * of the frame.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.migu.mx.mi.AppTest;

import game.AppState;
import game.Dimens;
import game.GameState;
import game.Sprite;
import view.PlayerPanel;

/** The map on MainActivity's screen: drawn from assets/map.json, its entities from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileMapTest extends AppTest
{
	/**
	 * Set by showMap; the drawing and tapping tests use it only after showMap has run.
	 */
	private MapView view;

	/** Lays the screen out at 800 x 480, waits for the entities, and ticks the map once. */
	private TileMap showMap()
	{
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 800, 480);
		view = (MapView) activity.screen.view;
		// Entities alone are not enough: the map GameState points to must also be the one this
		// view draws.
		waitFor(() -> !GameState.entities.isEmpty() && GameState.map == view.map);
		// Offsets and drawing are read only after this single tick.
		view.tick();
		return view.map;
	}

	/** The pixel at the middle of map cell (col, row) as the screen shows it. */
	private static int cell(Bitmap b, int col, int row)
	{
		// Cells are 32 pixels and +16 picks the centre. With offsetX 112 and offsetY 16, cell (9,
		// 7) is pixel (416, 256), just past the frame's middle.
		return b.getPixel(col * 32 + 16 + TileMap.offsetX, row * 32 + 16 + TileMap.offsetY);
	}

	@Test
	public void screenShowsTheLayersObjectsAndEntitiesCentredOnThePlayer() throws Exception
	{
		showMap();
		// Every entity in the server's world arrives, none dropped or doubled.
		assertEquals(server.world.getJSONArray("entities").length(), GameState.entities.size());
		assertEquals(GameState.player.id, Dimens.selected.id);
		// The player's entity (9, 7) is at the middle of the 800 x 480 frame.
		assertEquals(400 - 9 * 32, TileMap.offsetX);
		assertEquals(240 - 7 * 32, TileMap.offsetY);
		Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		assertEquals(0xff4caf50, cell(shot, 0, 0)); // grass, lower layer 1
		assertEquals(0xff2196f3, cell(shot, 14, 3)); // water
		assertEquals(0xffd7b56d, cell(shot, 0, 7)); // path, lower layer 0 over the grass
		assertEquals(0xff8a8a8a, cell(shot, 2, 11)); // wall
		assertEquals(0xff1e2a36, shot.getPixel(TileMap.offsetX - 10, 100)); // background
		// Map pixel (112, 120) lies in cell (3, 3), where isPassable also finds the tree.
		assertEquals(0xff1b5e20, shot.getPixel(96 + 16 + TileMap.offsetX, 80 + 40 + TileMap.offsetY)); // tree
		assertEquals(0xff795548, cell(shot, 6, 9)); // rock, object layer
		assertEquals(0xffe53935, cell(shot, 9, 7)); // the player
		assertEquals(0xfffdd835, cell(shot, 6, 5)); // entity 501
		assertEquals(0xff8e24aa, cell(shot, 12, 9)); // entity 502
	}

	@Test
	public void lookupsAnswerFromTheMapData()
	{
		TileMap map = showMap();
		assertSame(map, GameState.map);
		// Sprite 257 sits at (4, 9).
		assertEquals(257, map.findSpriteAt(4, 9).id);
		// A busy sprite is answered with Sprite.HIDDEN, not with itself or null.
		assertSame(Sprite.HIDDEN, map.findSpriteAt(11, 5)); // busy sprite
		// findNearbySprite looks at the given cell and the one below it: from (4, 8) it reaches
		// (4, 9), and from (4, 10) it finds nothing.
		assertEquals(257, map.findNearbySprite(4, 8).id); // the cell below
		assertEquals(null, map.findNearbySprite(4, 10)); // never the row above
		assertEquals(17, map.getSprite(513).tileX);
		// A solid sprite blocks its cell; a non-solid or busy one does not.
		assertFalse(map.isPassable(4, 9));
		assertTrue(map.isPassable(15, 12));
		assertTrue(map.isPassable(11, 5));
		// Cells outside the map always block.
		assertFalse(map.isPassable(-1, 0));
	}

	@Test
	public void blockedCellsCountOnlyWhileThePlayerIsNotReadyOrTheGameIsPaused()
	{
		TileMap map = showMap();
		GameState.player.ready = true;
		assertTrue(map.isPassable(14, 3)); // water, walkable while ready
		// Pausing overrides ready, so the same water cell blocks again.
		GameState.paused = true;
		assertFalse(map.isPassable(14, 3));
		GameState.paused = false;
		GameState.player.ready = false;
		assertFalse(map.isPassable(14, 3));
		assertFalse(map.isPassable(3, 3)); // tree
		assertTrue(map.isPassable(0, 0));
	}

	@Test
	public void applyAnimationPlacesTheGroupOnTheLayoutCellsOfTheMapsClass()
	{
		TileMap map = showMap();
		// layerId packs a class and a kind; this map's layer reads back as class 0 and kind 1.
		assertEquals(0, TileMap.getTileClass(map.layerId));
		assertEquals(1, TileMap.getTileKind(map.layerId));
		// Group 1, members 2 and 1 (sprites 258 and 257) go to row 0: cell (4, 6).
		TileMap.applyAnimation(map, new byte[][] { { 1, 2 } });
		assertEquals(4, map.getSprite(257).tileX);
		// y is in pixels (row 6 gives 6 * 32 = 192), while tileX and tileY stay in cells.
		assertEquals(6 * 32, map.getSprite(257).y);
		assertEquals(6, map.getSprite(258).tileY);
		assertEquals(257, map.findSpriteAt(4, 6).id);
		// encodeTileId(5, 2) reads back as class 2, and encodeBlockId(77) reads back as kind 2.
		int packed = TileMap.encodeTileId(5, 2);
		assertEquals(2, TileMap.getTileClass(packed));
		assertEquals(2, TileMap.getTileKind(TileMap.encodeBlockId(77)));
	}

	@Test
	public void snapshotsAreImagesOfTheMap()
	{
		TileMap map = showMap();
		// takeSnapshot is full width but darkened, so channels are compared instead of exact
		// colours. Grass must stay greener than red with green below 0x4c, and water bluer than
		// green.
		Bitmap dark = map.takeSnapshot();
		assertEquals(800, dark.getWidth());
		int grass = cell(dark, 0, 0);
		int water = cell(dark, 14, 3);
		assertTrue((grass >> 8 & 0xff) > (grass >> 16 & 0xff) && (grass >> 8 & 0xff) < 0x4c); // darkened green
		assertTrue((water & 0xff) > (water >> 8 & 0xff));
		// The scaled snapshot keeps the original colours at 8 pixels per cell. 20 by 15 cells give
		// 160 by 120, and pixel (116, 28) is the middle of cell (14, 3).
		Bitmap small = map.takeScaledSnapshot(TileMap.sampleSize);
		assertEquals(20 * 8, small.getWidth());
		assertEquals(15 * 8, small.getHeight());
		assertEquals(0xff2196f3, small.getPixel(14 * 8 + 4, 3 * 8 + 4));
		assertEquals(0xffd7b56d, small.getPixel(1 * 8 + 4, 7 * 8 + 4));
		assertEquals(0xff4caf50, small.getPixel(1 * 8 + 4, 1 * 8 + 4));
	}

	/** Taps the screen at (x, y) as the window does. */
	private void tap(int x, int y)
	{
		long t = SystemClock.uptimeMillis();
		// lastClickTime is cleared so the debounce lets every tap through.
		AppState.lastClickTime = 0;
		View root = activity.getWindow().getDecorView();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The down and the up come 50 ms apart at the same point, so they make one tap.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void tapOnACellOpensPlayerPanelForItsBlockButNotThroughAPage()
	{
		showMap();
		// A tap that lands on GameView is taken by it, and no panel opens.
		tap(500, 330); // on an empty part of GameView
		assertNull(find(activity.itemSource));
		tap(32 + 10 + TileMap.offsetX, 2 + TileMap.offsetY); // cell (1, 0), above GameView
		PlayerPanel panel = find(activity.itemSource);
		assertNotNull(panel);
		assertEquals(1, panel.blockIndex);
		assertSame(GameState.player, panel.profile);
		// The dialogs and the panel are closed so that find sees only the panel of the next tap.
		activity.itemSource.clearDialogs();
		activity.itemSource.close();
		tap(5 * 32 + 10 + TileMap.offsetX, 3 * 32 + 10 + TileMap.offsetY);
		// blockIndex is row * 20 + column: cell (5, 3) gives 65.
		assertEquals(3 * 20 + 5, find(activity.itemSource).blockIndex);
	}

	private static PlayerPanel find(View v)
	{
		// Searches depth first and returns the first PlayerPanel in child order, or null.
		if (v instanceof PlayerPanel)
			return (PlayerPanel) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			PlayerPanel p = find(((ViewGroup) v).getChildAt(i));
			if (p != null)
				return p;
		}
		return null;
	}
}
