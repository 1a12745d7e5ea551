/*
 * Builds a fixed page for one building's next level. It holds a text block with the name, the
 * level step, an optional bonus and the cost, plus an upgrade button wired to
 * UpgradeConfirmListener for the guild and the building.
 */
package view;

import android.content.Context;

import game.Formatter;
import game.Strings;
import game.model.Item;
import game.model.ItemInfo;
import game.model.ListItem;

/** A building's next level: what it gives and costs, and the button that starts the upgrade. */
final class ItemUpgradePage extends Page
{
	ItemUpgradePage(Context context, ListItem group, Item item, ItemInfo info, int cost)
	{
		super(context, (short) 9);
		String unit = Strings.get(R.string.unit_level);
		// For level 3 the middle line reads 3 and the level unit, an arrow, then 4 and the unit.
		// The bonus line is left out when info is null.
		String text = Formatter.highlight(Strings.typeName(item.type)) + "<BR>"
				+ item.level + unit + " -> " + (item.level + 1) + unit + "<BR>"
				+ (info == null ? "" : Strings.get(R.string.lbl_bonuses) + ": +" + info.bonus + "<BR>")
				+ Strings.get(R.string.lbl_cost) + cost;
		RelativeParams rp = new RelativeParams(360, 200);
		rp.setMargins(20, 40, 0, 0);
		addView(new StyledText(context, text, 22.0F, 0xFFFFFFFF), rp);
		ActionButton button = new ActionButton(context, R.string.btn_upgrade);
		button.setOnClickListener(new UpgradeConfirmListener(group, item));
		rp = new RelativeParams(button.buttonWidth, button.buttonHeight, false);
		// The text box spans 40 to 240 from the top, so the button at 260 sits 20 below it.
		rp.setMargins(20, 260, 0, 0);
		addView(button, rp);
	}
}
