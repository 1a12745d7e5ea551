/*
 * Turns the map data asset into the live TileMap and drives it: onSizeChanged builds the map and
 * the per-row entity lists in Dimens, tick updates it, recentres it and files the entities again,
 * and onDraw hands the canvas to TileMap through AppState.beginFrame. The map, GameState.map and
 * the Dimens fields are shared statics, so tick and onDraw do nothing until the first size change
 * has loaded a map. A tap is turned into a cell index and debounced through
 * AppState.lastClickTime.
 */
package app.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import game.AppState;
import game.Dimens;
import game.GameState;
import game.HistoryEntry;
import game.Sprite;
import view.PlayerPanel;

/**
 * The map on MainActivity's screen. Once sized it fills a TileMap from the map data file
 * (assets/map.json) and makes it the current map; each tick advances it, centres it on the
 * player's entity, files the game state's other entities by row and redraws it. A tap on a cell
 * opens PlayerPanel for that cell's block.
 */
public final class MapView extends View
{
	private final Paint paint = new Paint();
	public TileMap map;

	public MapView(Context context)
	{
		super(context);
	}

	/** TileMap keeps the frame size it was made with, so each new size makes the map anew. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The view size comes first because refresh copies it into width and height unless
		// buffered, and the layer count below reads height.
		Dimens.bufferWidth = w;
		Dimens.bufferHeight = h;
		Dimens.refresh();
		try (InputStream in = getContext().getAssets().open("map.json"))
		{
			// The \A delimiter makes next() return the whole stream as one string.
			map = load(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
		catch (IOException | JSONException e)
		{
			// Either failure becomes an unchecked exception, so a bad asset stops here instead of
			// leaving map null.
			throw new IllegalStateException("map data", e);
		}
		GameState.map = map;
		// One list per tile row of the frame plus three: a 480 px tall frame with 32 px tiles
		// gives 480 / 32 + 3 = 18 lists.
		Dimens.layers = new Vector[Dimens.height / Dimens.unit() + 3];
		for (int i = 0; i < Dimens.layers.length; i++)
		{
			Dimens.layers[i] = new Vector();
		}
		TileMap.drawEnabled = true;
		// One tick runs at once, so the first frame already has a viewport and filed entities
		// instead of waiting for MainActivity's timer.
		tick();
	}

	/** One step of the map, from MainActivity's tick. */
	public void tick()
	{
		if (map == null)
		{
			return;
		}
		map.update();
		// The player's own entity is the one the map follows; it is drawn apart from the rows.
		Dimens.selected = null;
		// If several entities share the player's id the last one wins; with no player or no match,
		// selected stays null.
		for (int i = 0; i < GameState.entities.size(); i++)
		{
			HistoryEntry e = (HistoryEntry) GameState.entities.elementAt(i);
			if (GameState.player != null && e.id == GameState.player.id)
			{
				Dimens.selected = e;
			}
		}
		// The entities are filed after this call and use map.firstRow as it stands then.
		map.updateViewport(Dimens.selected);
		for (int i = 0; i < Dimens.layers.length; i++)
		{
			Dimens.layers[i].clear();
		}
		for (int i = 0; i < GameState.entities.size(); i++)
		{
			HistoryEntry e = (HistoryEntry) GameState.entities.elementAt(i);
			// The row counts from the first drawn row: worldY 320 with firstRow 4 gives 320 / 32 -
			// 4 = 6; entities above the first row or past the last list are left out of this
			// frame.
			int k = e.worldY / Dimens.unit() - map.firstRow;
			if (e != Dimens.selected && k >= 0 && k < Dimens.layers.length)
			{
				Dimens.layers[k].addElement(e);
			}
		}
		// Only asks for a redraw; onDraw runs later on the main thread.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (map != null)
		{
			// beginFrame comes before map.draw so that AppState.graphicsCanvas holds this frame's
			// canvas and paint while the map draws.
			AppState.beginFrame(canvas, paint);
			map.draw(canvas, true, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only a lift counts, and only when no click was accepted yet or the last one is at least
		// 200 ms old, the debounce the pages share.
		if (event.getAction() == MotionEvent.ACTION_UP && map != null
				&& (AppState.lastClickTime <= 0 || System.currentTimeMillis() - AppState.lastClickTime >= 200))
		{
			// Screen position to map pixels by taking off TileMap's scroll; a negative result lies
			// outside the map.
			int x = (int) event.getX() - TileMap.offsetX;
			int y = (int) event.getY() - TileMap.offsetY;
			if (x >= 0 && y >= 0 && x / Dimens.unit() < map.mapColumns && y / Dimens.unit() < map.mapRows)
			{
				AppState.lastClickTime = System.currentTimeMillis();
				// The cell index is row-major: with 20 columns a tap at map pixel (70, 100) is row
				// 3, column 2, so 3 * 20 + 2 = 62.
				new PlayerPanel(getContext(), GameState.player, y / Dimens.unit() * map.mapColumns + x / Dimens.unit());
			}
		}
		// Every event is consumed, so the view keeps getting the gesture through to ACTION_UP.
		return true;
	}

	/**
	 * Fills a TileMap from map data: cells are strings, one character a cell ('.' none, else the
	 * tileDefinitions index in base 36); block has '#' for each blocked cell; sprites stand on cells.
	 */
	static TileMap load(String text) throws JSONException
	{
		JSONObject o = new JSONObject(text);
		// id, rows, columns and the arrays are required and throw when missing; name and
		// background fall back to empty text and 0.
		TileMap map = new TileMap(o.getInt("id"));
		map.name = o.optString("name");
		map.mapRows = o.getInt("rows");
		map.mapColumns = o.getInt("columns");
		map.backgroundId = o.optInt("background");
		JSONArray tiles = o.getJSONArray("tiles");
		map.tileDefinitions = new int[tiles.length()][];
		for (int i = 0; i < tiles.length(); i++)
		{
			JSONArray t = tiles.getJSONArray(i);
			map.tileDefinitions[i] = new int[t.length()];
			for (int j = 0; j < t.length(); j++)
			{
				map.tileDefinitions[i][j] = t.getInt(j);
			}
		}
		map.lowerLayers = layers(o.getJSONArray("lower"));
		map.upperLayers = layers(o.getJSONArray("upper"));
		JSONArray block = o.getJSONArray("block");
		// One bit per cell, rounded up to whole bytes: 10 rows of 13 columns are 130 cells and
		// (130 + 7) / 8 = 17 bytes.
		map.blockMask = new byte[(map.mapRows * map.mapColumns + 7) / 8];
		for (int r = 0; r < block.length(); r++)
		{
			String row = block.getString(r);
			for (int c = 0; c < row.length(); c++)
			{
				// Any character but '#' leaves the bit clear, so a row string may be shorter than
				// mapColumns.
				int index = r * map.mapColumns + c;
				if (row.charAt(c) == '#')
				{
					// Cell index 11 sets bit 11 & 7 = 3 of byte 11 >> 3 = 1.
					map.blockMask[index >> 3] |= 1 << (index & 7);
				}
			}
		}
		JSONArray list = o.getJSONArray("sprites");
		Sprite[] sprites = new Sprite[list.length()];
		for (int i = 0; i < sprites.length; i++)
		{
			JSONObject so = list.getJSONObject(i);
			Sprite s = new Sprite(so.getInt("id"));
			int tx = so.getInt("x");
			int ty = so.getInt("y");
			// The file gives sprite positions in tiles and the pixel position is tile times
			// unit(), so tile (3, 5) is placed at (96, 160).
			s.setBounds(tx, ty, tx * Dimens.unit(), ty * Dimens.unit());
			s.active = true;
			s.solid = so.optBoolean("solid");
			s.status = so.optInt("state");
			// A sprite with no frames in the data gets one frame.
			s.frameCount = so.optInt("frames", 1);
			sprites[i] = s;
		}
		map.setSprites(sprites);
		return map;
	}

	/**
	 * cells and objects are both optional; a layer without one leaves that field null.
	 */
	private static TileLayer[] layers(JSONArray list) throws JSONException
	{
		TileLayer[] layers = new TileLayer[list.length()];
		for (int i = 0; i < layers.length; i++)
		{
			JSONObject lo = list.getJSONObject(i);
			TileLayer layer = new TileLayer();
			layer.kind = lo.getInt("kind");
			JSONArray cells = lo.optJSONArray("cells");
			if (cells != null)
			{
				layer.cells = new byte[cells.length()][];
				for (int r = 0; r < cells.length(); r++)
				{
					String row = cells.getString(r);
					layer.cells[r] = new byte[row.length()];
					for (int c = 0; c < row.length(); c++)
					{
						// '.' becomes -1, a base-36 digit its value ('a' is 10, 'z' 35), and any
						// other character also gives -1 from Character.digit, the same as no tile.
						layer.cells[r][c] = (byte) (row.charAt(c) == '.' ? -1 : Character.digit(row.charAt(c), 36));
					}
				}
			}
			JSONArray objects = lo.optJSONArray("objects");
			if (objects != null)
			{
				layer.objects = new MapObject[objects.length()];
				for (int j = 0; j < objects.length(); j++)
				{
					JSONObject mo = objects.getJSONObject(j);
					// Unlike sprites, object x and y are taken as given with no tile-to-pixel
					// scaling; flags falls back to 0, no transform.
					layer.objects[j] = new MapObject(mo.getInt("x"), mo.getInt("y"), mo.getInt("image"), mo.optInt("flags"));
				}
			}
			layers[i] = layer;
		}
		return layers;
	}
}
