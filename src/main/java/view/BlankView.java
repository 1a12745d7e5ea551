/*
 * A placeholder page with no content. Its only work is recomputing the shared Dimens values when
 * it is initialised; drawing, release and refresh do nothing.
 */
package view;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.Dimens;

public final class BlankView extends BasePage
{
	protected BlankView()
	{
		super(null, (short)0, (short)0);
	}
	
	@Override
	public final void onInit()
	{
		Dimens.recalculate();
	}

	@Override
	public final void onDraw(Canvas canvas, Paint paint)
	{
		
	}

	@Override
	public final void onRelease()
	{
		
	}
	@Override	
	public final void refresh()
	{
		
	}
}
