/*
 * Builds small portrait views from a fixed table of ten drawables, picked by the last decimal
 * digit of a player id. The constructor is private, so views come only from create.
 */
package view;

import android.content.Context;
import android.widget.ImageView;

import game.AppState;
import game.Dimens;

/** A player's small portrait: the last digit of the id picks one of the ten portraits. */
public final class AvatarView extends ImageView
{
	private static final int[] PORTRAITS = { R.drawable.portrait_0, R.drawable.portrait_1, R.drawable.portrait_2,
			R.drawable.portrait_3, R.drawable.portrait_4, R.drawable.portrait_5, R.drawable.portrait_6,
			R.drawable.portrait_7, R.drawable.portrait_8, R.drawable.portrait_9 };

	private AvatarView(Context context)
	{
		super(context);
	}

	/** The portrait drawable of id. */
	public static int portrait(int id)
	{
		// Java's % keeps the sign, so abs is needed: id -23 gives -3 and then portrait 3, while id
		// 47 gives portrait 7.
		return PORTRAITS[Math.abs(id % 10)];
	}

	public static AvatarView create(int id)
	{
		AvatarView view = new AvatarView(AppState.context);
		view.setImageResource(portrait(id));
		// Small: the owner's name on the card's detail page starts 20 below it.
		view.setAdjustViewBounds(true);
		// With adjustViewBounds on, the width follows the image's aspect ratio at this capped
		// height.
		view.setMaxHeight(Dimens.scale(20));
		return view;
	}
}
