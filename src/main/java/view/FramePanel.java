/*
 * Draws a box of fixed size. The constructor only sets the minimum size. Each onDraw fills the
 * whole view and then strokes a border inset by one pixel, using the same Paint both times.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A decorative panel of a fixed size in px: a dark fill with a gold border. */
public final class FramePanel extends View
{
	private final Paint paint = new Paint();

	public FramePanel(Context context, int width, int height)
	{
		super(context);
		setMinimumWidth(width);
		setMinimumHeight(height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Style and color are set again on every draw because the same Paint stroked the border on
		// the last pass.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xCC1E2A3A);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(0xFFFAC850);
		canvas.drawRect(1, 1, getWidth() - 2, getHeight() - 2, paint);
	}
}
