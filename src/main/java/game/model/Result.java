/*
 * A plain row holder; its fields are filled and read elsewhere.
 */
package game.model;

/** One row of a tab-2 category ranking in GameView. */
public final class Result
{
	public String name;
	public int level;
	public long value;
	public double amount;
	public int count;
}
