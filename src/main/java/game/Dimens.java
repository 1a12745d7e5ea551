/*
 * Static sizes and drawing helpers shared by the pages and the map. recalculate derives factor
 * from the display so that design units turn into px, and scale and scaleText apply it. The map
 * side keeps the frame size, the per-row entity lists and the player's entity, draws images with
 * an optional mirror, and loads map images by id from the assets through TileMap's shared cache.
 * Every member is static, so one screen and one map are assumed at a time.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.util.Vector;

import app.map.TileMap;
import gfx.core.image.GfxCanvas;
import gfx.core.image.TileImage;

/**
 * Screen measurements. Layouts are written in design units of an 800x480 screen; scale turns them
 * into px for the real screen.
 */
public final class Dimens
{
	public static final int designWidth = 800;
	public static final int designHeight = 480;
	public static int screenWidth = designWidth;
	public static int screenHeight = designHeight;
	public static float factor = 1f;
	/** True on small screens, where some texts take half size. */
	public static boolean compact = false;
	/** The screen's horizontal centre in px (the item grid's page marks sit around it). */
	public static int anchorX = designWidth / 2;
	/**
	 * Whether images drawn at design size are scaled up to the screen (ItemGridView's sprites). Off:
	 * the pages hand the drawing its size in px already.
	 */
	public static boolean scaleEnabled = false;
	/** The frames drawn behind item icons, by quality: plain, good, rare, best. */
	public static Bitmap[] iconFrames = frames(0xFF888888, 0xFF3CF08C, 0xFF3C8CF0, 0xFFFAC850);

	/** Measures the screen again from the display. */
	public static void recalculate()
	{
		if (AppState.context == null)
			return;
		DisplayMetrics metrics = AppState.context.getResources().getDisplayMetrics();
		// Width takes the longer side and height the shorter, so the result is landscape whatever
		// the device's orientation.
		screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		// The smaller ratio keeps the whole design on screen: a 1920x1080 display gives min(2.4,
		// 2.25) = 2.25.
		factor = Math.min(screenWidth / (float) designWidth, screenHeight / (float) designHeight);
		// Compact means less than 240 px on the short side.
		compact = screenHeight < designHeight / 2;
		anchorX = screenWidth / 2;
	}

	private static Bitmap[] frames(int... colors)
	{
		Bitmap[] frames = new Bitmap[colors.length];
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		for (int i = 0; i < colors.length; i++)
		{
			// Each frame is a 56 px square whose 4 px stroke runs from 2 to 54, so the outline
			// stays inside the bitmap.
			frames[i] = Bitmap.createBitmap(56, 56, Bitmap.Config.ARGB_8888);
			paint.setColor(colors[i]);
			new Canvas(frames[i]).drawRect(2, 2, 54, 54, paint);
		}
		return frames;
	}

	/** Design units to px. */
	public static int scale(float units)
	{
		// Rounds to the nearest px: 10 units at factor 2.25 are 22.5, which rounds to 23.
		return Math.round(units * factor);
	}

	/** The part of b from (x, y) on, scaled to w x h px; null stays null. */
	public static Bitmap scaleBitmap(Bitmap b, int w, int h, int x, int y)
	{
		if (b == null || b.isRecycled())
			return b;
		// The crop keeps everything right of x and below y and is then resized to w x h with
		// filtering.
		return Bitmap.createScaledBitmap(Bitmap.createBitmap(b, x, y, b.getWidth() - x, b.getHeight() - y), w, h, true);
	}

	/** A text size in design units to px. */
	public static float scaleText(float units)
	{
		return units * factor;
	}

	// The map (TileMap) draws a frame of width x height px. When buffered, the frame is drawn at
	// design size and scaled to bufferWidth x bufferHeight, the map view's size.
	public static int width;
	public static int height;
	public static int bufferWidth;
	public static int bufferHeight;
	public static boolean buffered = false;
	/** Scales each map image by factor as it loads; not together with buffered. */
	public static boolean scaled = false;
	/** The width of an actor's name or bar over its tile. */
	public static int hudSize = 32;
	/** Frames drawn over the map for 5 s after TileMap.overlayStartTime is set. */
	public static Bitmap[] effects;
	/** The map's entities by tile row: layers[k] holds row firstRow + k (the map view fills it). */
	public static Vector[] layers;
	/** The player's entity on the map: always drawn, never in layers. */
	public static HistoryEntry selected;
	private static Bitmap[] gridTiles;
	private static final Paint mapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	/** A map tile's edge in px. */
	public static int unit()
	{
		return 32;
	}

	/** Sizes the map's frame from the view's: the design size when buffered. */
	public static void refresh()
	{
		width = buffered ? designWidth : bufferWidth;
		height = buffered ? designHeight : bufferHeight;
	}

	/** The legacy grid's tiles: [0] a blocked cell, [1] a walkable one. */
	public static Bitmap[] tileBitmaps(int layerId)
	{
		// Built on first use and shared after that; each is a solid square of unit() px.
		if (gridTiles == null)
		{
			gridTiles = new Bitmap[2];
			int[] colors = { 0xfffa6432, 0xff3cf08c };
			for (int i = 0; i < 2; i++)
			{
				gridTiles[i] = Bitmap.createBitmap(unit(), unit(), Bitmap.Config.ARGB_8888);
				gridTiles[i].eraseColor(colors[i]);
			}
		}
		return gridTiles;
	}

	/** Covers the whole canvas: black, then the background image stretched over it. */
	public static void drawBackground(Canvas c, int backgroundId)
	{
		// The black fill shows wherever the background id is 0 or its image cannot be loaded.
		c.drawColor(0xff000000);
		if (backgroundId == 0)
			return;
		TileImage img = mapImage(backgroundId);
		// A null source rectangle draws the whole bitmap, stretched to the canvas.
		if (img != null)
			c.drawBitmap(img.bitmap(), null, new Rect(0, 0, c.getWidth(), c.getHeight()), mapPaint);
	}

	/**
	 * Draws the w x h region at (srcX, srcY) of img at (x, y). With zoom the caller has divided the
	 * region by zoom already, so the source is zoom times larger.
	 */
	public static void drawImageTiled(Canvas c, TileImage img, int srcX, int srcY, int w, int h, int transform, int x, int y, int zoom)
	{
		// A zoom of 0 or less counts as 1.
		int z = zoom > 0 ? zoom : 1;
		// Zoom 2 with a 16 px region at (8, 8) reads source pixels 16 to 48 and draws them into 16
		// px, halving them.
		drawRegion(c, img.bitmap(), new Rect(srcX * z, srcY * z, (srcX + w) * z, (srcY + h) * z),
				new Rect(x, y, x + w, y + h), transform);
	}

	/** Draws the whole image with its top-left at (x, y); with zoom at 1 / zoom of its size. */
	public static void drawImage(Canvas c, TileImage img, int x, int y, int transform, int zoom)
	{
		int z = zoom > 0 ? zoom : 1;
		// With zoom 2 a 64x48 image is drawn at 32x24.
		drawRegion(c, img.bitmap(), null, new Rect(x, y, x + img.width() / z, y + img.height() / z), transform);
	}

	/** An unscaled blit of the w x h region at (srcX, srcY) to (dstX, dstY). */
	public static void drawBitmap(Canvas c, Bitmap b, int dstX, int dstY, int srcX, int srcY, int w, int h)
	{
		c.drawBitmap(b, new Rect(srcX, srcY, srcX + w, srcY + h), new Rect(dstX, dstY, dstX + w, dstY + h), mapPaint);
	}

	/** Transform 2 mirrors the region left to right; the others draw it as it is. */
	private static void drawRegion(Canvas c, Bitmap b, Rect src, Rect dst, int transform)
	{
		if (transform == 2)
		{
			c.save();
			// Mirroring about the destination's centre flips the image in place instead of moving
			// it left of x; save and restore keep the flip off later draws.
			c.scale(-1, 1, dst.exactCenterX(), dst.exactCenterY());
			c.drawBitmap(b, src, dst, mapPaint);
			c.restore();
		}
		else
			c.drawBitmap(b, src, dst, mapPaint);
	}

	/** Draws a map entity on the live frame: its image centred on its tile, standing on the tile's bottom. */
	public static void drawHistory(GfxCanvas g, HistoryEntry e)
	{
		// Nothing is drawn without a live frame or an image for the entity.
		if (g == null || e == null)
			return;
		TileImage img = mapImage(e.imageId);
		if (img == null)
			return;
		// A 20 px wide image at worldX 64 with offsetX -10 starts at 64 - 10 + (32 - 20) / 2 = 60.
		int x = e.worldX + TileMap.offsetX + ((unit() - img.width()) >> 1);
		// The image's bottom meets the tile's bottom, so a taller image reaches up over the tiles
		// above.
		int y = e.worldY + TileMap.offsetY + unit() - img.height();
		drawImage(g.canvas, img, x, y, 0, 0);
	}

	/** A map image by id, from the maps' shared cache or else loaded into it; null when there is none. */
	private static TileImage mapImage(int id)
	{
		// A hit in TileMap.tileCache skips the asset read; only a non-empty decoded image is
		// stored, so a missing id is looked up again on every call.
		TileImage img = TileMap.tileCache.get(id);
		if (img == null)
		{
			byte[] data = GameState.loadData(id);
			// scaled decides whether the image is resized by factor as it loads.
			img = data == null || data.length == 0 ? null : loadImage(id, data, scaled ? 1 : 0);
			if (img == null || img.isEmpty())
				return null;
			TileMap.tileCache.put(id, img);
		}
		return img;
	}

	/** Decodes a map image; scale 1 resizes it from design to screen size. Null when it is no image. */
	public static TileImage loadImage(int id, byte[] data, int scale)
	{
		Bitmap bmp = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bmp == null)
			return null;
		// Nothing is resized at factor 1; each side keeps at least 1 px, so a 1x1 image at factor
		// 0.4 stays 1x1.
		if (scale == 1 && factor != 1f)
			bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * factor)),
					Math.max(1, Math.round(bmp.getHeight() * factor)), true);
		return new TileImage(id, bmp);
	}
}
