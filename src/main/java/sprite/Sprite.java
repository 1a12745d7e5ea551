/*
 * Animates a sequence of image ids. Each frame's bitmap is loaded the first time that frame is
 * reached and then cached in the parallel bitmaps array. Callers alternate prepare, which advances
 * to the next frame, with draw, which paints the current frame. A draw before the first prepare
 * paints nothing.
 */
package sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import game.Dimens;
import game.GameState;
import gfx.core.image.GfxCanvas;
import gfx.core.image.TileImage;

/**
 * An animated image made of the game's images (GameState.loadData): prepare moves to the next
 * frame, draw draws the current one centred on a point.
 */
public final class Sprite
{
	private final int[] frames;
	private final Bitmap[] bitmaps;
	/**
	 * -1 means no frame has been chosen yet, so the first prepare lands on frame 0.
	 */
	private int frame = -1;

	public Sprite(int[] imageIds)
	{
		frames = imageIds;
		bitmaps = new Bitmap[imageIds.length];
	}

	/** Moves to the next frame, wrapping after the last, and loads its image the first time. */
	public void prepare()
	{
		// An empty id list would make the modulo below divide by zero.
		if (frames.length == 0)
			return;
		// With 3 frames the index runs 0, 1, 2, 0 and so on.
		frame = (frame + 1) % frames.length;
		// A failed load leaves the slot null, so the load is tried again the next time this frame
		// comes round.
		if (bitmaps[frame] == null)
		{
			byte[] data = GameState.loadData(frames[frame]);
			TileImage img = data == null ? null : Dimens.loadImage(frames[frame], data, 1);
			bitmaps[frame] = img == null ? null : img.bitmap();
		}
	}

	/** Draws the current frame centred on (cx, cy), mirrored left to right and/or upside down. */
	public void draw(GfxCanvas g, int cx, int cy, boolean mirrorX, boolean mirrorY)
	{
		Bitmap bitmap = frame < 0 ? null : bitmaps[frame];
		if (bitmap == null)
			return;
		Canvas canvas = g.canvas;
		canvas.save();
		// Scaling by -1 about (cx, cy) mirrors the image around its centre point, so a mirrored
		// image stays centred.
		canvas.scale(mirrorX ? -1 : 1, mirrorY ? -1 : 1, cx, cy);
		// Halving the size by a shift centres the image: a 50 x 30 bitmap drawn at (100, 100) has
		// its top left corner at (75, 85).
		canvas.drawBitmap(bitmap, cx - (bitmap.getWidth() >> 1), cy - (bitmap.getHeight() >> 1), g.paint);
		// restore undoes the mirroring, so later drawing on the same canvas is unaffected.
		canvas.restore();
	}
}
