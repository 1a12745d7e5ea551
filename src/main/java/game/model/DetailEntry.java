/*
 * A plain data holder with public fields and no methods, so whatever fills it sets each field
 * directly; rate is its only fractional value, held as a double.
 */
package game.model;

/** An open match the player can join (ProductTabsView tab 1): its stake, odds, prize and two sides. */
public final class DetailEntry
{
	public int id;
	public String name;
	public String serial;
	/** The entry rule: the least total of the three stats. */
	public int detail;
	/** The stake. */
	public int count;
	public double rate;
	/** The prize pool, in unit. */
	public long amount;
	public String unit;
	public String firstName;
	public String secondName;
	/** The codes of the players on the first and second side. */
	public String codeA;
	public String codeB;
}
