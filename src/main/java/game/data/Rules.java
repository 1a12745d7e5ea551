/*
 * A single static check on a role number, using the same threshold of 42 that Strings.levelName
 * uses.
 */
package game.data;

/** Who may do what in a guild, by the player's role in it. */
public final class Rules
{
	/** The guild's officers (role 42 and up) may edit its notice. */
	public static boolean isUsable(int role)
	{
		return role >= 42;
	}
}
