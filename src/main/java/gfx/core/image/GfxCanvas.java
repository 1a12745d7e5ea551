/*
 * Pairs a Canvas with the Paint to use on it, so drawing helpers such as Sprite.draw take both as
 * one argument; both references are fixed at construction.
 */
package gfx.core.image;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A canvas and the paint to draw on it with, handed to the drawing helpers as one. */
public class GfxCanvas
{
	public final Canvas canvas;
	public final Paint paint;

	public GfxCanvas(Canvas canvas, Paint paint)
	{
		this.canvas = canvas;
		this.paint = paint;
	}
}
