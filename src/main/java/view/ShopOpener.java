/*
 * Opens the shop as a new page over the current top page and shows one section of it. load records
 * the section in tab, shows the waiting state and sends the shop request. Once the reply has
 * filled GameState.shopGoods and shopSections, refresh rebuilds the whole page from them. A choice
 * in the drop-down goes through TabSource.apply back to load, so tab always names the section that
 * is shown or awaited.
 */
package view;

import android.content.Context;

import com.migu.mx.mi.MainActivity;

import org.json.JSONObject;

import game.AppState;
import game.Formatter;
import game.GameState;
import game.Strings;

/**
 * The shop, opened over the page that asks for it: a drop-down of its sections (a ShopSectionView
 * over a TabSource) and the goods of the chosen section, as the server lists them.
 */
public final class ShopOpener extends BasePage
{
	ShopOpener(Context context, byte section)
	{
		super(context, (short) -1, (short) -1, null, null, null, section, 0);
		ItemSource host = MainActivity.instance.itemSource;
		host.openPage(host.topPage(), this, 1, false);
		load(section);
	}

	/** Asks the server for the section; refresh draws it when the reply comes. */
	void load(byte section)
	{
		// tab is set before the request, so the drop-down built by refresh marks the requested
		// section as the chosen one.
		tab = section;
		showWaiting(48, true, false, true, "");
		AppState.send(GameState.shopRequest(section));
	}

	@Override
	public final void refresh()
	{
		// Each refresh clears and rebuilds the page from GameState, so a second reply never leaves
		// rows from the section before.
		removeAllViews();
		MainActivity.instance.itemSource.prepare(this, -1);
		for (int i = 0; i < GameState.shopGoods.size(); i++)
		{
			JSONObject goods = (JSONObject) GameState.shopGoods.get(i);
			StyledText row = new StyledText(getContext(), Formatter.highlight(goods.optString("name")) + "&nbsp;&nbsp;"
					+ Strings.format(goods.optLong("price")) + Strings.get(R.string.unit_gold), 19.6f, 0);
			row.setBackgroundColor(0x90033F40);
			RelativeParams params = new RelativeParams(340, 40);
			// Rows are 40 high and placed 44 apart from y 60: row 0 at y 60, row 2 at 60 + 2 * 44
			// = 148.
			params.setMargins(260, 60 + i * 44, 0, 0);
			addView(row, params);
		}
		// With no sections listed the drop-down is left out and only the goods are shown.
		if (!GameState.shopSections.isEmpty())
		{
			String[] labels = (String[]) GameState.shopSections.toArray(new String[0]);
			ShopSectionView sections = new ShopSectionView(getContext(), new TabSource(this, labels, (byte) tab));
			RelativeParams params = new RelativeParams(sections.pageWidth, sections.pageHeight, false);
			params.setMargins(30, 60, 0, 0);
			addView(sections, params);
		}
	}
}
