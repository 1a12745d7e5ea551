/*
 * Both the shared instance's log and the static send pass the line unchanged to AppState.send, and
 * nothing is stored here.
 */
package game;

/** Chat and command lines typed by the player; each is sent to the server as it is. */
public final class MessageLog
{
	public static final MessageLog user = new MessageLog();

	public void log(String line)
	{
		send(line);
	}

	public static void send(String line)
	{
		AppState.send(line);
	}
}
