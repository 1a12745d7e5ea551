/*
 * A shared stateless instance that passes a command line unchanged to AppState.send.
 */
package game;

/** Runs a command line ("word args") by sending it to the server, which applies it. */
public final class Commands
{
	public static final Commands instance = new Commands();

	public void execute(String command)
	{
		AppState.send(command);
	}
}
