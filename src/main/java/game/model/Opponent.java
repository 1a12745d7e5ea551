/*
 * A plain holder for one opponent row; nothing here sets or checks the fields.
 */
package game.model;

/** One opponent on GameView's tab 3: player id, name, score and 0-based place. */
public final class Opponent
{
	public int id;
	public String name;
	public long value;
	public int position;
}
