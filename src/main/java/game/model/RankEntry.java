/*
 * A plain name-and-score pair with no behaviour of its own.
 */
package game.model;

/** One line of the arena ranking: a name and its score. */
public final class RankEntry
{
	public String name;
	public long value;
}
