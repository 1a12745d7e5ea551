/*
 * Builds a kind-72 page with a single-line input, a search button beside it and a buy button at
 * the bottom left. The search listener gets this panel and the input; the buy listener gets this
 * panel. Both read the public profile and blockIndex set here. With an ItemSource present, the
 * panel is prepared, given full width and BasePage's pageHeight, and passed as showDialog's first
 * argument with empty text and no buttons.
 */
package view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.migu.mx.mi.MainActivity;

import game.Player;

/**
 * The panel opened for a map block: a player search and the purchase of the block. It opens as the
 * host's overlay, so closing the overlay (BuyBlockClickListener) or the top view (SearchClickListener)
 * closes it.
 */
public final class PlayerPanel extends Page
{
	/** The player who opened the panel; the search refuses this name. */
	public final Player profile;
	/** The map block the panel is for (below 2^24). */
	public final int blockIndex;

	public PlayerPanel(Context context, Player profile, int blockIndex)
	{
		super(context, (short) 72);
		// Both fields are set before either listener is created.
		this.profile = profile;
		this.blockIndex = blockIndex;
		TextBlock input = new TextBlock(context);
		input.setSingleLine(true);
		// The 180-unit input and the search button at x 200 leave a 20-unit gap (10 + 180 = 190 to
		// 200).
		RelativeParams rp = new RelativeParams(180, 44);
		rp.setMargins(10, 50, 0, 0);
		addView(input, rp);
		ActionButton search = new ActionButton(context, R.string.btn_search);
		rp = new RelativeParams(search.buttonWidth, search.buttonHeight, false);
		rp.setMargins(200, 50, 0, 0);
		addView(search, rp);
		search.setOnClickListener(new SearchClickListener(this, input));
		ActionButton buy = new ActionButton(context, R.string.btn_buy_block);
		rp = new RelativeParams(buy.buttonWidth, buy.buttonHeight, false);
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rp.setMargins(10, 0, 0, 15);
		addView(buy, rp);
		buy.setOnClickListener(new BuyBlockClickListener(this));
		ItemSource host = MainActivity.instance.itemSource;
		if (host != null)
		{
			host.prepare(this, -1);
			// Width fills the parent; the height is pageHeight, used without further scaling.
			setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pageHeight));
			host.showDialog(this, "", null, (short) -1, true);
		}
	}
}
