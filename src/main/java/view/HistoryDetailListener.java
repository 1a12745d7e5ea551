/*
 * Turns a picked history entry into a message. The title is the formatted pair followed by the tag
 * in brackets, and the body holds three lines joined by <BR>.
 */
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
		// Any item that is not a HistoryEntry throws ClassCastException here.
		HistoryEntry entry = (HistoryEntry) item;
		// The third line shows either the yes text or the no text, each in its own color, chosen
		// by isPositive.
		AppState.showMessage(Formatter.formatPair(entry.first, entry.second) + "(" + entry.tag + ")",
				Strings.formatAmount(entry.amount) + "<BR>" + entry.count + Strings.get(R.string.unit_level) + "<BR>"
						+ (entry.isPositive() ? Strings.colored(R.string.value_yes, 16435280) : Strings.colored(R.string.value_no, 8947848)),
				(byte) -1);
	}
}
