/*
 * Wraps a decoded Bitmap with the id it was loaded under. Its size and emptiness queries tolerate
 * a missing bitmap instead of throwing.
 */
package gfx.core.image;

import android.graphics.Bitmap;

/** A decoded map image (tile sheet or object) and the id it was loaded under. */
public final class TileImage
{
	public final int id;
	private final Bitmap bitmap;

	public TileImage(int id, Bitmap bitmap)
	{
		this.id = id;
		this.bitmap = bitmap;
	}

	public Bitmap bitmap()
	{
		return bitmap;
	}

	public int width()
	{
		// No bitmap counts as a size of 0 in both directions.
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int height()
	{
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	public boolean isEmpty()
	{
		// A recycled bitmap can no longer be drawn, so it counts as empty, along with null and
		// zero-sized ones.
		return bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
	}
}
