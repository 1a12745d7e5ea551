/*
 * Supplies ShopSectionView with the sizes, labels and row views of the shop's section drop-down,
 * and keeps the chosen index in value. setValue only records a choice; apply then asks the owning
 * ShopOpener to load that section. That reply rebuilds the page with a new TabSource, so the
 * choice lives on through ShopOpener.tab rather than through this object.
 */
package view;

import android.view.Gravity;
import android.widget.LinearLayout;

import game.Dimens;

/**
 * The sections of the shop (ShopOpener) as a drop-down for ShopSectionView: the header shows the
 * chosen section and there is a row per section. value is the chosen one.
 */
final class TabSource
{
	private final ShopOpener owner;
	private final String[] labels;
	private byte value;

	TabSource(ShopOpener owner, String[] labels, byte value)
	{
		this.owner = owner;
		this.labels = labels;
		this.value = value;
	}

	/**
	 * Sizes are design units scaled by Dimens.scale: each row is 200 by 40 and the open list 300
	 * high, room for seven and a half rows.
	 */
	int width()
	{
		return Dimens.scale(200);
	}

	int height()
	{
		return Dimens.scale(300);
	}

	int itemHeight()
	{
		return Dimens.scale(40);
	}

	String[] items()
	{
		return labels;
	}

	byte getValue()
	{
		return value;
	}

	void setValue(byte value)
	{
		this.value = value;
	}

	/** A new choice: the shop loads that section. */
	void apply()
	{
		owner.load(value);
	}

	/** A new view on every call: the chosen section, marked as a drop-down. */
	LinearLayout headerView()
	{
		return row(labels[value] + " \u25BC", 0xFFFAC850);
	}

	/** A new view on every call: section i, gold when it is the chosen one. */
	LinearLayout itemView(byte i)
	{
		return row(labels[i], i == value ? 0xFFFAC850 : 0xFFFFFFFF);
	}

	private LinearLayout row(String text, int color)
	{
		LinearLayout row = new LinearLayout(owner.getContext());
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(0x90033F40);
		row.addView(new StyledText(owner.getContext(), text, 21, color), new LinearLayout.LayoutParams(width(), itemHeight()));
		return row;
	}
}
