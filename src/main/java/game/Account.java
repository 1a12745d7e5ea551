/*
 * Static account fields, read by MainActivity.tick when passwordChanged is set.
 */
package game;

/** The account's name and password, as the player last set them. */
public final class Account
{
	public static String userName;
	public static String password;
}
