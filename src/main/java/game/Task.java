/*
 * Requests are built with create, added to the shared static Vector, and written out by flush.
 * flush removes them oldest first and sends each one through AppState.send.
 */
package game;

import java.util.Vector;

/**
 * A queued request: its type, sub-type and arguments. The main loop sends the queue as one line
 * each ("task type sub arg..."); pending and queue are the same queue.
 */
public final class Task
{
	public static final Vector queue = new Vector();
	/**
	 * pending is the same object as queue, so adding through either name adds to the one queue.
	 */
	public static final Vector pending = queue;
	public final byte type;
	public final byte subType;
	public final Object[] args;
	public boolean done;

	private Task(byte type, byte subType, Object[] args)
	{
		this.type = type;
		this.subType = subType;
		this.args = args;
	}

	public static Task create(byte type, byte subType, Object... args)
	{
		return new Task(type, subType, args);
	}

	/** Runs the task's local part: it is marked done and goes out with the queue. */
	public void execute()
	{
		done = true;
	}

	public String toLine()
	{
		StringBuilder line = new StringBuilder("task ").append(type).append(' ').append(subType);
		for (Object arg : args)
			line.append(' ').append(Formatter.formatKey(String.valueOf(arg)));
		return line.toString();
	}

	/** Sends every queued task. */
	public static void flush()
	{
		while (!queue.isEmpty())
			AppState.send(((Task) queue.remove(0)).toLine());
		// The send time is recorded even when the queue was already empty.
		AppState.requestTime = System.currentTimeMillis();
	}
}
