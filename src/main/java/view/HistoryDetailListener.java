package view;

import game.AppState;
import game.Formatter;
import game.Strings;
import game.data.HistoryEntry;

/** Shows a history entry picked in RecordListView in full, in a message. */
final class HistoryDetailListener implements ItemListener
{
	@Override
	public final void itemSelected(Object item)
	{
		HistoryEntry entry = (HistoryEntry) item;
		AppState.showMessage(Formatter.formatPair(entry.first, entry.second) + "(" + entry.tag + ")",
				Strings.formatAmount(entry.amount) + "<BR>" + entry.count + Strings.get(2131363568) + "<BR>"
						+ (entry.isPositive() ? Strings.colored(2131363280, 16435280) : Strings.colored(2131363281, 8947848)),
				(byte) -1);
	}
}
