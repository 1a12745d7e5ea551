/*
 * A plain holder for one match: two sides with ids, names, values and extras, the winner's id, a
 * serial and a summary; nothing here fills or checks it.
 */
package game.model;

/** One of the player's matches (ProductTabsView tab 0): status 0 waiting, 1 running, 2 and 3 finished, 4 cancelled. */
public final class MatchRecord
{
	public String serial;
	public int detail;
	public int status;
	public int firstId;
	public int secondId;
	public int winnerId;
	public String firstName;
	public String secondName;
	public int firstValue;
	public int secondValue;
	public int firstExtra;
	public int secondExtra;
	public String summary;
}
