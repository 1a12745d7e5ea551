/*
 * Reads one history row from JSON; absent text keys become empty strings and absent numbers 0, so
 * isPositive is false both for a loss and for an absent amount.
 */
package game.data;

import org.json.JSONObject;

/** One played round in the player's history (RecordListView): when, against what, the credit won or lost and the bets. */
public final class HistoryEntry
{
	/** The date and the time of day. */
	public String first;
	public String second;
	public String tag;
	/** The credit won (positive) or lost (negative). */
	public long amount;
	public long count;

	public boolean isPositive()
	{
		return amount > 0;
	}

	public static HistoryEntry parse(JSONObject o)
	{
		HistoryEntry e = new HistoryEntry();
		e.first = o.optString("date");
		e.second = o.optString("time");
		e.tag = o.optString("tag");
		e.amount = o.optLong("amount");
		e.count = o.optLong("count");
		return e;
	}
}
