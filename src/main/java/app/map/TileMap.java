/*
 * Holds one tile map's layers, walkability bits, object lists and sprites, and renders them onto
 * an Android Canvas. updateViewport must run before drawing, because it sets the shared static
 * offsets and the visible row and column range that every draw method reads. draw and the snapshot
 * methods all go through drawLayers, which paints either the legacy walkability grid or the lower
 * tile layers, then the upper layers, whose objects and history entries are kept in bottom-edge
 * order by insertSorted. update drives the per-frame timers: cache purge, animated tile frames and
 * sprite ticks. Images come from loadTileBitmap, whose cache and missing-id set are static and so
 * shared by every map.
 */
package app.map;

import game.Dimens;
import game.Formatter;
import game.GameState;
import game.HistoryEntry;
import game.ImageCache;
import game.AppState;
import game.Settings;
import game.Sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.migu.mx.mi.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import gfx.core.image.GfxCanvas;
import gfx.core.image.TileImage;
import view.LoadingView;

public final class TileMap
{

	/**
	 * Only bit 0 is read, by isFlagSet.
	 */
	public short						flags;

	/**
	 * Only reported by toString.
	 */
	private int							layerCount;
	/**
	 * drawBackLayer draws only entries of kind 2 that have cells.
	 */
	public TileLayer[]					lowerLayers;
	/**
	 * If null, drawLayers stops after the background; entries of kind 4 hold depth-sorted objects
	 * and kind 3 holds objects drawn in array order.
	 */
	public TileLayer[]					upperLayers;
	/**
	 * One bit per cell at index row * mapColumns + column; a set bit marks a blocked cell. For
	 * example, column 3, row 2 of a 10-column map is index 23, which is byte 2, bit 7.
	 */
	public byte[]						blockMask;
	/**
	 * Indexed by a cell byte; each usable entry has at least four ints: image id, source x, source
	 * y, and a value passed through to drawImageTiled.
	 */
	public int[][]						tileDefinitions;

	/**
	 * Rebuilt for each kind-4 layer during drawLayers; topObjects is drawn only after all layers.
	 */
	private List						normalObjects		= new ArrayList();
	private List						topObjects			= new ArrayList();
	/**
	 * Built once from the first non-empty object array given to collectStatic, then reused on
	 * every later frame.
	 */
	private List						staticObjects		= null;

	public Sprite[]						sprites;

	/**
	 * Static, so every TileMap shares one scroll position; written by updateViewport and read by
	 * isOnScreen and drawLayers.
	 */
	public static int					offsetX;
	public static int					offsetY;

	private short[][]					animCoords;
	/**
	 * Each row is [current frame, slot as an unsigned byte, frame count]; see update.
	 */
	private byte[][]					animControl;
	private short[][]					animSource;
	private long						lastAnimTime;

	private int							tileCount;
	public int[]						tileInfo			= null;

	public int							layerFlags;
	public int							mapRows;
	public int							mapColumns;

	/**
	 * A zero-length array used only as the monitor for the layer drawing block.
	 */
	private static Byte[]				syncLock			= new Byte[0];

	/**
	 * Ids whose data came back null or empty; loadTileBitmap returns null for them without trying
	 * again.
	 */
	public final static HashSet			missingIds			= new HashSet();
	public final static ImageCache		tileCache			= new ImageCache();
	private static Hashtable			sharedTable			= null;
	/**
	 * Minimum gap between Formatter.purgeCache calls in update.
	 */
	private static long					cacheTimeoutMs		= 30000L;
	private static int					defaultIndex		= -1;

	public int							anchorX;
	public int							anchorY;
	public int							paddingX;
	public int							paddingY;

	public int							firstColumn;
	public int							lastColumn;
	public int							firstRow;
	public int							lastRow;

	/**
	 * Screen size is captured once in the constructor, so later changes to Dimens do not reach the
	 * viewport math.
	 */
	private int							screenWidth;
	private int							screenHeight;
	private int							halfWidth;
	private int							halfHeight;

	public int							activeIndex			= -1;
	public static int					sampleSize			= 4;

	public static long					overlayStartTime	= -1;

	public String						name				= "";
	public int							layerId;
	public int							backgroundId		= 0;
	private TileImage[] loadedTiles = null;

	private static final Matrix			scaleMatrix			= new Matrix();
	private long						lastCacheClearTime	= 0;

	private byte[][][]					layerCells			= null;

	/**
	 * Static gate for draw; while false, nothing is rendered.
	 */
	public static boolean				drawEnabled			= false;
	/**
	 * True while a non-zoomed drawLayers runs, so draw does not start a second pass.
	 */
	public boolean						drawing				= false;

	private Bitmap						scratchBitmap		= null;
	private Canvas						scratchCanvas		= null;
	private Paint						scratchPaint		= null;

	private boolean						dirty				= false;
	/**
	 * Screen-sized offscreen target, used only when Dimens.buffered is set; recreated whenever it
	 * is null or recycled.
	 */
	private Bitmap						bufferBitmap		= null;

	/**
	 * Clears the alpha byte, e.g. 0x80123456 becomes 0x00123456.
	 */
	public static int stripAlpha(int px)
	{
		return 0x00ffffff & px;
	}

	public TileMap(int id)
	{
		layerId = id;
		screenWidth = Dimens.width;
		screenHeight = Dimens.height;
		halfWidth = screenWidth >> 1;
		halfHeight = screenHeight >> 1;
	}

	/**
	 * With zoom 0 it draws only the visible window and skips tiles more than one tile off-screen;
	 * with zoom above 0 it draws every cell at unit / zoom pixels. For example, with a unit of 48
	 * and zoom 4, tiles are 12 pixels and a source x of 96 becomes 24.
	 */
	private void drawBackLayer(Canvas canvas, int startX, int startY, Paint paint, int zoom)
	{
		int layerEnd = lowerLayers.length;
		boolean isZoom = zoom > 0;
		int firstRowLoc = firstRow;
		int lastRowLoc = lastRow;
		int firstColLoc = firstColumn;
		int lastColLoc = lastColumn;
		int tileSize = Dimens.unit();

		if (isZoom)
		{
			lastRowLoc = mapRows - 1;
			lastColLoc = mapColumns - 1;
			tileSize = tileSize / zoom;
			firstRowLoc = 0;
			firstColLoc = 0;
		}

		// Layers are walked from the last index down, so index 0 is painted last and ends on top.
		for (int i = layerEnd - 1; i >= 0; --i)
		{
			TileLayer layer = lowerLayers[i];
			if (layer == null || layer.kind != 2 || layer.cells == null)
			{
				continue;
			}

			int y = startY;

			for (int r = firstRowLoc; r <= lastRowLoc; ++r)
			{
				int x = startX;

				for (int c = firstColLoc; c <= lastColLoc; ++c)
				{
					if (isZoom || !(x < -tileSize || x > Dimens.width
					        || y < -tileSize || y > Dimens.height))
					{
						byte cell = layer.cells[r][c];
						// A negative cell byte leaves the cell empty.
						if (cell >= 0)
						{
							int[] tileDef = null;
							if (tileDefinitions != null)
							{
								if (cell >= 0
								        && cell < tileDefinitions.length)
								{
									tileDef = tileDefinitions[cell];
								}
							}

							if (tileDef != null && tileDef.length >= 4)
							{
								int imageId = tileDef[0];
								int td1 = tileDef[1];
								int td2 = tileDef[2];
								int td3 = tileDef[3];

								TileImage bmp = loadTileBitmap(imageId);
								if (bmp != null && bmp.bitmap() != null
								        && !bmp.bitmap().isRecycled())
								{
									int drawX = td1;
									int drawY = td2;
									if (isZoom)
									{
										drawX = td1 / zoom;
										drawY = td2 / zoom;
									}
									Dimens.drawImageTiled(canvas, bmp, drawX, drawY,
									    tileSize, tileSize, td3, x, y, zoom);
								}
							}
						}
					}
					// x advances even for skipped cells, so later columns stay aligned.
					x += tileSize;
				}
				y += tileSize;
			}
		}
	}

	/**
	 * Synchronized on the map as well as syncLock, so snapshots and screen draws of the same map
	 * never overlap.
	 */
	private final synchronized void drawLayers(Canvas dest, boolean drawSelected, Paint paint, int zoom)
	{
		Dimens.drawBackground(dest, backgroundId);

		if (upperLayers == null)
		{
			return;
		}

		Canvas drawTarget = dest;
		GfxCanvas gfx = AppState.graphicsCanvas();
		boolean isZoom = zoom > 0;
		boolean isBuffered = Dimens.buffered;

		// In buffered mode, everything is drawn into bufferBitmap and scaled onto dest at the end.
		if (isBuffered)
		{
			if (bufferBitmap == null || bufferBitmap.isRecycled())
			{
				bufferBitmap = Bitmap.createBitmap(Dimens.width, Dimens.height,
				    Bitmap.Config.ARGB_8888);
			}
			drawTarget = new Canvas(bufferBitmap);
			gfx = new GfxCanvas(drawTarget, paint);
			Dimens.drawBackground(drawTarget, backgroundId);
		}

		if (!isZoom)
		{
			drawing = true;
		}

		int scrollX = offsetX;
		int scrollY = offsetY;
		// The tile loops begin at firstColumn, which already covers whole scrolled tiles, so only
		// the remainder is kept: an offsetX of -130 with a unit of 48 gives -34, because Java's %
		// keeps the sign.
		if (scrollX < 0)
		{
			scrollX = offsetX % Dimens.unit();
		}
		if (scrollY < 0)
		{
			scrollY = offsetY % Dimens.unit();
		}
		if (isZoom)
		{
			scrollX = scrollY = 0;
		}

		int firstRowLoc = firstRow;
		// The object row range reaches six rows past the last visible row, clamped to the map;
		// collectVisible then stops at lastRow + 1.
		int lastRowLoc = lastRow + 6;
		if (lastRowLoc >= mapRows)
		{
			lastRowLoc = mapRows - 1;
		}
		if (isZoom)
		{
			lastRowLoc = mapRows - 1;
			firstRowLoc = 0;
		}

		synchronized (syncLock)
		{
			// Legacy mode shows only the walkability grid and skips the tile layers, the static
			// objects and the kind-3 layers.
			if (Settings.legacy)
			{
				drawGrid(drawTarget, scrollX, scrollY, paint, zoom);
			}

			if (!Settings.legacy)
			{
				drawBackLayer(drawTarget, scrollX, scrollY, paint, zoom);
			}

			for (int i = upperLayers.length - 1; i >= 0; --i)
			{
				TileLayer layer = upperLayers[i];
				if (layer == null)
				{
					continue;
				}

				if (layer.kind == 4)
				{
					// Both lists are cleared for each kind-4 layer, so topObjects drawn below
					// holds only the last such layer's entries.
					normalObjects.clear();
					topObjects.clear();

					if (!Settings.legacy)
					{
						collectStatic(layer.objects);
					}

					boolean selected = drawSelected;
					// Zoomed renders leave out history entries and the selection.
					if (isZoom)
					{
						selected = false;
					}
					collectVisible(selected, firstRowLoc, lastRowLoc);
					drawObjectList(gfx, drawTarget, normalObjects, scrollX, scrollY, paint, zoom);
				}
				else if (layer.kind == 3 && !Settings.legacy)
				{
					drawObjectLayer(drawTarget, layer, scrollX, scrollY, paint, zoom);
				}
			}
		}

		if (topObjects.size() > 0)
		{
			drawObjectList(gfx, drawTarget, topObjects, scrollX, scrollY, paint, zoom);
		}

		if (!isZoom && drawSelected)
		{
			long now = System.currentTimeMillis();
			// For 5000 ms after overlayStartTime, every effect bitmap is drawn 12 times at
			// positions from Formatter.positionOf.
			if (now - overlayStartTime < 5000)
			{
				int cellSize = Dimens.unit();
				if (Dimens.effects != null && Dimens.effects.length != 0)
				{
					int ex = Dimens.width - (cellSize >> 1);
					int ey = Dimens.height - (cellSize >> 1);

					for (int group = 0; group < 12; ++group)
					{
						for (int idx = 0; idx < Dimens.effects.length; ++idx)
						{
							Bitmap bmp = Dimens.effects[idx];
							if (bmp != null && !bmp.isRecycled())
							{
								int drawX = Formatter.positionOf(cellSize >> 1, ex);
								int drawY = Formatter.positionOf(cellSize >> 1, ey);
								Dimens.drawBitmap(drawTarget, bmp, drawX, drawY,
								    0, 0, bmp.getWidth(), bmp.getHeight());
							}
						}
					}
				}
			}
		}

		if (Dimens.buffered && bufferBitmap != null
		        && !bufferBitmap.isRecycled())
		{
			// The buffer is drawn screen-sized and scaled to bufferWidth by bufferHeight when
			// copied to dest.
			scaleMatrix.reset();
			scaleMatrix.postScale(
			    (float) Dimens.bufferWidth / Dimens.width,
			    (float) Dimens.bufferHeight / Dimens.height);
			dest.drawBitmap(bufferBitmap, scaleMatrix, paint);
		}

		if (!isZoom)
		{
			drawing = false;
		}
	}

	/**
	 * Paints each cell in the window: a set bit draws tiles[0] and a clear bit draws tiles[1], or
	 * colored rectangles when zoomed. It returns early unless Dimens supplies two live bitmaps,
	 * and it leaves the paint color changed.
	 */
	private void drawGrid(Canvas dest, int startX, int startY, Paint paint, int zoom)
	{
		paint.setColor(0x7fff0000);
		boolean isZoom = zoom > 0;
		int r = firstRow;
		int lastRowLoc = lastRow;
		int c = firstColumn;
		int lastColLoc = lastColumn;
		int tileSize = Dimens.unit();

		if (isZoom)
		{
			r = 0;
			lastRowLoc = mapRows - 1;
			lastColLoc = mapColumns - 1;
			tileSize = tileSize / zoom;
			c = 0;
		}

		Bitmap[] tiles = Dimens.tileBitmaps(layerId);
		if (tiles == null || tiles.length < 2)
		{
			return;
		}
		if (tiles[0] == null || tiles[0].isRecycled())
		{
			return;
		}
		if (tiles[1] == null || tiles[1].isRecycled())
		{
			return;
		}

		int y = startY;
		while (r <= lastRowLoc)
		{
			int x = startX;
			int col = c;
			while (col <= lastColLoc)
			{
				int index = mapColumns * r + col;
				int shift = index & 7;
				int byteIdx = index >> 3;

				// Cells past the end of blockMask are drawn as clear.
				if (byteIdx >= blockMask.length || byteIdx < 0)
				{
					if (isZoom)
					{
						paint.setColor(0xff3cf08c);
						dest.drawRect(x, y, x + tileSize, y + tileSize, paint);
					}
					else
					{
						Dimens.drawBitmap(dest, tiles[1], x, y, 0, 0, tileSize, tileSize);
					}
				}
				else
				{
					int mask = blockMask[byteIdx];
					if ((mask & (1 << shift)) == 0)
					{
						if (isZoom)
						{
							paint.setColor(0xff3cf08c);
							dest.drawRect(x, y, x + tileSize, y + tileSize, paint);
						}
						else
						{
							Dimens.drawBitmap(dest, tiles[1], x, y, 0, 0, tileSize, tileSize);
						}
					}
					else
					{
						if (isZoom)
						{
							paint.setColor(0xfffa6432);
							dest.drawRect(x, y, x + tileSize, y + tileSize, paint);
						}
						else
						{
							Dimens.drawBitmap(dest, tiles[0], x, y, 0, 0, tileSize, tileSize);
						}
					}
				}
				col++;
				x += tileSize;
			}
			r++;
			y += tileSize;
		}
	}

	/**
	 * Object x and y are world pixels. The screen x is x minus the first visible column in pixels
	 * plus the scroll remainder: x 300, firstColumn 5, unit 48 and startX -10 give 50.
	 */
	private void drawObjectLayer(Canvas dest, TileLayer layer, int startX, int startY, Paint paint, int zoom)
	{
		if (dest == null || layer == null)
		{
			return;
		}
		MapObject[] objects = layer.objects;
		if (objects == null)
		{
			return;
		}

		int firstRowLoc = firstRow;
		int firstColLoc = firstColumn;
		int tileSize = Dimens.unit();

		if (zoom > 0)
		{
			tileSize = tileSize / zoom;
			firstRowLoc = 0;
			firstColLoc = 0;
		}

		for (int i = 0; i < objects.length; ++i)
		{
			MapObject obj = objects[i];
			if (obj == null)
			{
				continue;
			}

			int posX = obj.x;
			int posY = obj.y;

			int drawX = posX - (firstColLoc * tileSize) + startX;
			int drawY = posY - (firstRowLoc * tileSize) + startY;

			if (zoom > 0)
			{
				drawX = drawX / zoom;
				drawY = drawY / zoom;
			}
			else
			{
				// Culls objects more than a tile outside the screen, as drawBackLayer does.
				if (drawX < -tileSize)
				{
					continue;
				}
				if (drawX > Dimens.width)
				{
					continue;
				}
				if (drawY < -tileSize)
				{
					continue;
				}
				if (drawY > Dimens.height)
				{
					continue;
				}
			}

			TileImage bmp = loadTileBitmap(obj.imageId);
			if (bmp == null || bmp.bitmap() == null || bmp.bitmap().isRecycled())
			{
				continue;
			}

			Dimens.drawImage(dest, bmp, drawX, drawY, obj.drawFlags, zoom);
		}
	}

	/**
	 * Draws the items in list order. History entries go to Dimens.drawHistory on the gfx canvas
	 * without culling; map objects are placed and culled as in drawObjectLayer.
	 */
	private void drawObjectList(GfxCanvas gfx, Canvas dest, List items, int startX, int startY, Paint paint, int zoom)
	{
		int firstRowLoc = firstRow;
		int firstColLoc = firstColumn;
		int tileSize = Dimens.unit();

		if (zoom > 0)
		{
			tileSize = tileSize / zoom;
			firstRowLoc = 0;
			firstColLoc = 0;
		}

		for (int i = 0; i < items.size(); ++i)
		{
			Object item = items.get(i);
			if (item == null)
			{
				continue;
			}

			if (item instanceof HistoryEntry)
			{
				Dimens.drawHistory(gfx, (HistoryEntry) item);
			}
			else if (item instanceof MapObject)
			{
				MapObject obj = (MapObject) item;
				int posX = obj.x;
				int posY = obj.y;

				int drawX = posX - (firstColLoc * tileSize) + startX;
				int drawY = posY - (firstRowLoc * tileSize) + startY;

				if (zoom > 0)
				{
					drawX = drawX / zoom;
					drawY = drawY / zoom;
				}
				else
				{
					if (drawX < -tileSize)
					{
						continue;
					}
					if (drawX > Dimens.width)
					{
						continue;
					}
					if (drawY < -tileSize)
					{
						continue;
					}
					if (drawY > Dimens.height)
					{
						continue;
					}
				}

				TileImage bmp = loadTileBitmap(obj.imageId);
				if (bmp == null || bmp.bitmap() == null || bmp.bitmap().isRecycled())
				{
					continue;
				}

				Dimens.drawImage(dest, bmp, drawX, drawY, obj.drawFlags, zoom);
			}
		}
	}

	// Inserts the item so the list stays ordered by bottom edge; returns the index before it.
	private static int insertSorted(List list, Object item, boolean isMapObj, int startIdx)
	{
		if (list == null || item == null)
		{
			return 0;
		}

		int tileSize = Dimens.unit();
		// A history entry's bottom is its worldY plus one tile; a map object's bottom is y plus
		// its image height.
		int newBottom = 0;

		if (isMapObj)
		{
			MapObject newObj = (MapObject) item;
			TileImage bmp = loadTileBitmap(newObj.imageId);
			if (bmp == null)
			{
				return 0;
			}
			newBottom = newObj.y + bmp.height();
		}
		else
		{
			newBottom = ((HistoryEntry) item).worldY + tileSize;
		}

		int listSize = list.size();
		int startPos = 0;
		// A negative start index means the search begins at 0.
		if (startIdx >= 0)
		{
			startPos = startIdx;
		}

		int existingBottom = 0;
		int i = startPos;
		for (; i < listSize; ++i)
		{
			Object existing = list.get(i);
			if (existing == null)
			{
				continue;
			}

			if (existing instanceof HistoryEntry)
			{
				existingBottom = ((HistoryEntry) existing).worldY + tileSize;
			}
			if (existing instanceof MapObject)
			{
				MapObject existingObj = (MapObject) existing;
				TileImage bmp = loadTileBitmap(existingObj.imageId);
				// An existing object whose image is missing is passed over without comparison.
				if (bmp == null)
				{
					continue;
				}
				existingBottom = existingObj.y + bmp.height();
			}

			// Using <= puts the new item before existing items with the same bottom; bottoms [40,
			// 96] and a new 96 give position 1 and a return of 0.
			if (newBottom <= existingBottom)
			{
				break;
			}
		}

		// With no break, i equals the list size and the item is appended; on an empty list the
		// return value is -1, which the next call treats as 0.
		list.add(i, item);
		return i - 1;
	}

	/**
	 * Checks missingIds, then the cache, then raw data from GameState. Only non-empty images are
	 * cached. An exception yields null without marking the id missing.
	 */
	private static TileImage loadTileBitmap(int imageId)
	{
		try
		{
			if (missingIds.contains(imageId))
			{
				return null;
			}

			TileImage cached = tileCache.get(imageId);
			if (cached != null && cached.bitmap() != null && !cached.isEmpty())
			{
				return cached;
			}

			byte[] rawData = GameState.loadData(imageId);
			if (rawData == null || rawData.length <= 0)
			{
				missingIds.add(imageId);
				return null;
			}

			int scale = Dimens.scaled ? 1 : 0;
			TileImage img = Dimens.loadImage(imageId, rawData, scale);
			if (img != null && img.bitmap() != null && !img.isEmpty())
			{
				tileCache.put(imageId, img);
			}
			return img;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Does nothing unless showSelection is set. Dimens.layers[0] belongs to firstRow, and the
	 * index grows with each row. An entry goes to topObjects when its resolved form is visible
	 * (the alternate for kind 4, else next, else itself), but the original entry is the one
	 * inserted. The returned positions carry over as start points for later inserts.
	 */
	private void collectVisible(boolean showSelection, int firstRow, int lastRow)
	{
		int rowIdx = 0;
		int orderA = 0;
		int orderB = 0;

		if (showSelection)
		{
			int r = firstRow;
			while (r <= lastRow && r <= this.lastRow + 1)
			{
				int cellCount = Dimens.layers[rowIdx].size();
				for (int j = 0; j < cellCount; ++j)
				{
					HistoryEntry entry = (HistoryEntry) Dimens.layers[rowIdx].elementAt(j);
					if (entry == null)
					{
						continue;
					}

					HistoryEntry resolved = entry;
					if (entry.kind == 4 && entry.alternate != null)
					{
						resolved = entry.alternate;
					}
					else if (entry.next != null)
					{
						resolved = entry.next;
					}

					if (resolved.visible)
					{
						orderB = insertSorted(topObjects, entry, false, orderB);
					}
					else
					{
						orderA = insertSorted(normalObjects, entry, false, orderA);
					}
				}
				r++;
				rowIdx++;
			}

			if (Dimens.selected != null)
			{
				HistoryEntry selTile = Dimens.selected;
				if (Dimens.selected.next != null)
				{
					selTile = Dimens.selected.next;
				}
				if (selTile.visible)
				{
					// The selected entry is inserted from position 0, so it is placed by full
					// comparison.
					insertSorted(topObjects, Dimens.selected, false, 0);
				}
				else
				{
					insertSorted(normalObjects, Dimens.selected, false, 0);
				}
			}
		}
	}

	/**
	 * The cached static objects are appended to the freshly cleared normalObjects, so
	 * collectVisible then merges history entries into them by bottom edge.
	 */
	private void collectStatic(MapObject[] objects)
	{
		if (staticObjects == null)
		{
			staticObjects = new ArrayList();
		}
		if (staticObjects.size() == 0 && objects != null)
		{
			for (int i = 0; i < objects.length; ++i)
			{
				if (objects[i] != null)
				{
					insertSorted(staticObjects, objects[i], true, 0);
				}
			}
		}
		if (staticObjects.size() > 0)
		{
			normalObjects.addAll(staticObjects);
		}
	}

	/**
	 * Reads bits 24 to 27; values of 5 and above become 0. For example, 0x13000005 gives 3.
	 */
	public static byte getTileClass(int packed)
	{
		byte kind = (byte) ((packed >> 24) & 0x000f);
		if (kind < 0 || kind >= 5)
		{
			kind = 0;
		}
		return kind;
	}

	/**
	 * Reads bits 28 to 30; values above 3 become 0. For example, 0x13000005 gives 1.
	 */
	public static byte getTileKind(int packed)
	{
		byte kind = (byte) ((packed >> 28) & 0x0007);
		if (kind < 0 || kind > 3)
		{
			kind = 0;
		}
		return kind;
	}

	/**
	 * Tests a strip 40 pixels high and unit + hudSize wide, ending at the bottom of the sprite's
	 * tile, against the screen rectangle in screen coordinates.
	 */
	public static boolean isOnScreen(Sprite s)
	{
		if (s == null)
		{
			return false;
		}

		int actorSize = Dimens.unit() + Dimens.hudSize;
		int actorLeft = s.x + offsetX - (Dimens.hudSize >> 1);
		int actorTop = s.y + offsetY + Dimens.unit() - 40;
		int viewLeft = 0;
		int viewTop = 0;

		return Formatter.intersects(actorLeft, actorTop, actorSize, 40, viewLeft, viewTop, Dimens.width, Dimens.height);
	}

	/**
	 * Marks kind 1 in bits 28 to 30 and puts the category in bits 24 to 27, so imageId must fit in
	 * 24 bits: encodeTileId(5, 3) is 0x13000005.
	 */
	public static int encodeTileId(int imageId, int tileCategory)
	{
		return 0x10000000 | ((tileCategory & 0x0f) << 24) | imageId;
	}

	/**
	 * Marks kind 2; blockId must stay below bit 28 to be read back by getTileKind.
	 */
	public static int encodeBlockId(int blockId)
	{
		return 0x20000000 | blockId;
	}

	/**
	 * Moves every listed group member to the tile position that MapLayout gives for its row.
	 * Sprites are looked up in GameState.map, not in the map argument, which supplies only the
	 * class of its layerId.
	 */
	public static void applyAnimation(TileMap map, byte[][] animData)
	{
		if (map == null || animData == null)
		{
			return;
		}

		byte kind = TileMap.getTileClass(map.layerId);
		for (int i = 0; i < animData.length; ++i)
		{
			if (animData[i] == null || animData[i].length < 2)
			{
				continue;
			}
			if (animData[i][0] == 0)
			{
				continue;
			}

			byte group = animData[i][0];
			byte memberCount = animData[i][1];
			byte row = (byte) i;

			if (kind != 0)
			{
				// For a non-zero class the row is offset by class, e.g. class 2 and i 1 give 5 + 3
				// + 1 = 9.
				row = (byte) (5 + (3 * (kind - 1)) + i);
			}

			byte newX = MapLayout.layerOffset(row, (byte) 0);
			byte newY = MapLayout.layerOffset(row, (byte) 1);

			// Every sprite except the one at j == memberCount stops looping.
			for (int j = memberCount; j > 0; --j)
			{
				int spriteId = MapLayout.tileIdOf(group, (byte) j);
				if (GameState.map == null)
				{
					continue;
				}

				Sprite sprite = GameState.map.findSpriteById(spriteId, false);
				if (sprite == null)
				{
					continue;
				}

				sprite.tileX = newX;
				sprite.tileY = newY;
				sprite.setBounds(newX, newY, Dimens.unit() * newX, Dimens.unit() * newY);

				if (j < memberCount)
				{
					sprite.setLooping(false);
				}
			}
		}
	}

	/**
	 * Returns the first match in array order; with activeOnly set, inactive sprites are skipped.
	 */
	public final Sprite findSpriteById(int id, boolean activeOnly)
	{
		if (sprites == null)
		{
			return null;
		}
		int count = sprites.length;

		for (int i = 0; i < count; ++i)
		{
			Sprite sprite = sprites[i];
			if (sprite != null && (!activeOnly || sprite.active) && sprite.id == id)
			{
				return sprite;
			}
		}
		return null;
	}

	/**
	 * Matches an active sprite on the cell itself, left or right of it, or in the three cells of
	 * the row below (y + 1), never the row above. The first match in array order decides; a
	 * non-zero state returns Sprite.HIDDEN instead of the sprite.
	 */
	public final Sprite findNearbySprite(int x, int y)
	{
		boolean match = false;
		if (sprites == null)
		{
			return null;
		}
		int count = sprites.length;

		for (int i = 0; i < count; ++i)
		{
			Sprite sprite = sprites[i];
			if (sprite == null || !sprite.active)
			{
				continue;
			}

			match = x == sprite.tileX && y == sprite.tileY;
			if (x == sprite.tileX && y + 1 == sprite.tileY)
			{
				match = true;
			}
			if (x - 1 == sprite.tileX && y == sprite.tileY)
			{
				match = true;
			}
			if (x + 1 == sprite.tileX && y == sprite.tileY)
			{
				match = true;
			}
			if (x - 1 == sprite.tileX && y + 1 == sprite.tileY)
			{
				match = true;
			}
			if (x + 1 == sprite.tileX && y + 1 == sprite.tileY)
			{
				match = true;
			}

			if (!match)
			{
				continue;
			}

			if (sprite.state() != 0)
			{
				return Sprite.HIDDEN;
			}
			else
			{
				return sprite;
			}
		}
		return null;
	}

	/**
	 * Like findNearbySprite but only for the exact cell.
	 */
	public final Sprite findSpriteAt(int x, int y)
	{
		if (sprites == null)
		{
			return null;
		}
		int count = sprites.length;

		for (int i = 0; i < count; ++i)
		{
			Sprite sprite = sprites[i];
			if (sprite == null || !sprite.active)
			{
				continue;
			}

			boolean match = x == sprite.tileX && y == sprite.tileY;

			if (!match)
			{
				continue;
			}

			if (sprite.state() != 0)
			{
				return Sprite.HIDDEN;
			}
			else
			{
				return sprite;
			}
		}
		return null;
	}

	/**
	 * Called once per frame: purges the Formatter cache every cacheTimeoutMs, refreshes Dimens,
	 * steps the tile animations, then ticks each non-null sprite.
	 */
	public final void update()
	{
		long now = System.currentTimeMillis();
		long elapsed = now - lastCacheClearTime;
		if (elapsed > cacheTimeoutMs)
		{
			Formatter.purgeCache();
			lastCacheClearTime = now;
		}

		Dimens.refresh();

		// Advances the animated tile frames at most every 100 ms.
		if (animControl != null && animSource != null)
		{
			long now2 = System.currentTimeMillis();
			long elapsed2 = now2 - lastAnimTime;
			if (elapsed2 >= 100L)
			{
				for (int i = 0, n = animControl.length; i < n; ++i)
				{
					int slot = animControl[i][1];
					// The slot byte is read as unsigned: -3 becomes 253.
					if (slot < 0)
					{
						slot += 256;
					}

					byte cur = animControl[i][0];
					if (cur == 0)
					{
						animCoords[slot][1] = animSource[i][0];
						animCoords[slot][2] = animSource[i][1];
					}
					else
					{
						// Frames after the first copy coordinates from row slot + cur, so a
						// sequence's frames sit in the rows just after its slot.
						animCoords[slot][1] = animCoords[slot + cur][1];
						animCoords[slot][2] = animCoords[slot + cur][2];
					}
					cur++;

					// The frame counter wraps at the count in column 2; a count of 3 runs 0, 1, 2,
					// 0.
					if (cur >= animControl[i][2])
					{
						cur = 0;
					}

					animControl[i][0] = cur;
				}
				lastAnimTime = now2;
			}
		}

		if (sprites != null)
		{
			for (int i = 0, n = sprites.length; i < n; ++i)
			{
				if (sprites[i] != null)
				{
					sprites[i].tick();
				}
			}
		}
	}

	/**
	 * With a focus entry, it recomputes the shared offsets through Formatter.viewportOffset; with
	 * null, it reuses the current offsets and only recomputes the window.
	 */
	public final void updateViewport(HistoryEntry focus)
	{
		if (focus != null)
		{
			short worldX = focus.worldX;
			short worldY = focus.worldY;

			int offX = Formatter.viewportOffset(worldX, anchorX, screenWidth, halfWidth);
			int offY = Formatter.viewportOffset(worldY, anchorY, screenHeight, halfHeight);

			TileMap.offsetX = offX;
			TileMap.offsetY = offY;
		}

		int viewX = TileMap.offsetX;
		int viewY = TileMap.offsetY;

		// With a unit of 48, screenWidth 480 and offsetX -130, firstColumn is 2 and lastColumn is
		// 609 / 48 = 12; drawLayers then starts column 2 at x = -34.
		firstColumn = -viewX / Dimens.unit();
		if (firstColumn < 0)
		{
			firstColumn = 0;
		}

		lastColumn = (screenWidth - viewX - 1) / Dimens.unit();
		if (lastColumn >= mapColumns)
		{
			lastColumn = mapColumns - 1;
		}

		firstRow = -viewY / Dimens.unit();
		if (firstRow < 0)
		{
			firstRow = 0;
		}

		lastRow = (screenHeight - viewY - 1) / Dimens.unit();
		if (lastRow >= mapRows)
		{
			lastRow = mapRows - 1;
		}
	}

	public final void draw(Canvas target, boolean showSelection, Paint paint)
	{
		if (!drawEnabled)
		{
			return;
		}

		// The overlay step runs only when the current screen's view is a LoadingView and
		// Settings.loadingOverlay is on.
		boolean needOverlay = true;
		if (MainActivity.instance == null)
		{
			needOverlay = false;
		}
		if (MainActivity.instance != null && MainActivity.instance.screen == null)
		{
			needOverlay = false;
		}
		if (MainActivity.instance != null && Settings.loadingOverlay == false)
		{
			needOverlay = false;
		}
		if (MainActivity.instance != null && MainActivity.instance.screen != null && MainActivity.instance.screen.view == null)
		{
			needOverlay = false;
		}
		if (MainActivity.instance != null && MainActivity.instance.screen != null
		        && MainActivity.instance.screen.view != null && !(MainActivity.instance.screen.view instanceof LoadingView))
		{
			needOverlay = false;
		}

		if (needOverlay)
		{
			LoadingView lv = (LoadingView) MainActivity.instance.screen.view;
			// The view is flagged and flags 32768 are posted only the first time it is seen.
			if (!lv.shown)
			{
				lv.shown = true;
				MainActivity.instance.postFlags(32768, -1);
			}
		}

		if (!drawing)
		{
			drawLayers(target, true, paint, 0);
		}
	}

	/**
	 * Null becomes an empty array, so the lookups loop over nothing instead of checking for null.
	 */
	public final void setSprites(Sprite[] spriteArr)
	{
		if (spriteArr == null)
		{
			sprites = new Sprite[0];
		}
		else
		{
			sprites = spriteArr;
		}
	}

	/**
	 * False outside the map. Inside the map it is true while the player is ready and the game is
	 * not paused, true when there is no mask or the byte lies past its end, and otherwise true
	 * only for a clear bit.
	 */
	private boolean isWalkable(int tx, int ty)
	{
		if (tx < 0 || ty < 0 || tx >= mapColumns || ty >= mapRows)
		{
			return false;
		}
		if (GameState.player != null && GameState.player.ready == true && GameState.paused == false)
		{
			return true;
		}
		if (blockMask == null)
		{
			return true;
		}

		int index = mapColumns * ty + tx;
		int shift = index & 7;
		int byteIdx = index >> 3;

		if (byteIdx >= blockMask.length || byteIdx < 0)
		{
			return true;
		}

		int mask = blockMask[byteIdx];
		return (mask & (1 << shift)) == 0;
	}

	/**
	 * Returns the walkability of the cell. A solid sprite there makes it false. GameState.map
	 * must be non-null.
	 */
	public final boolean isPassable(int tx, int ty)
	{
		Sprite blocker = GameState.map.findSpriteAt(tx, ty);
		if (blocker != null)
		{
			if (blocker.isSolid(true))
			{
				return false;
			}
			return isWalkable(tx, ty);
		}
		return isWalkable(tx, ty);
	}

	/**
	 * Draws the current screen without history entries or the selection, then darkens it with
	 * translucent black. Returns null, after requesting garbage collection, if the bitmap cannot
	 * be made.
	 */
	public final Bitmap takeSnapshot()
	{
		int bw = Dimens.width;
		int bh = Dimens.height;
		Bitmap bmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);

		if (bmp == null)
		{
			System.gc();
			return null;
		}

		if (bmp.isRecycled())
		{
			return null;
		}

		Canvas c = new Canvas(bmp);
		Paint localPaint = new Paint();
		drawLayers(c, false, localPaint, 0);
		c.drawColor(0xa2000000);
		return bmp;
	}

	public final Sprite getSprite(int id)
	{
		return findSpriteById(id, false);
	}

	public final boolean isFlagSet()
	{
		return (flags & 0x0001) != 0;
	}

	/**
	 * Renders the whole map at 1/factor size, so factor must be positive; for example, a unit of
	 * 48, 40 columns and factor 4 give a width of 480. factor becomes the zoom for drawLayers.
	 */
	public final Bitmap takeScaledSnapshot(int factor)
	{
		int w = Dimens.unit() * mapColumns / factor;
		int h = Dimens.unit() * mapRows / factor;

		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		if (bmp == null)
		{
			return null;
		}
		if (bmp.isRecycled())
		{
			return null;
		}

		Canvas c = new Canvas(bmp);
		Paint localPaint = new Paint();
		drawLayers(c, false, localPaint, factor);
		return bmp;
	}

	/**
	 * Once recycled, the buffer is recreated by the next buffered drawLayers.
	 */
	public final void recycleBuffer()
	{
		if (bufferBitmap != null && !bufferBitmap.isRecycled())
		{
			bufferBitmap.recycle();
		}
	}

	/**
	 * Builds a single space-separated line of the size fields, ending in a newline.
	 */
	@Override
	public final String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("id=" + layerId).append(" ");
		sb.append("name=" + name).append(" ");
		sb.append("numLayer=" + layerCount).append(" ");
		sb.append("mapRows=" + mapRows).append(" ");
		sb.append("mapColumns=" + mapColumns).append(" ");
		sb.append("tileNum=" + tileCount).append(" ");
		sb.append("\n");
		return sb.toString();
	}
}
