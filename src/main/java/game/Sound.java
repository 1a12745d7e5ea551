/*
 * play ignores both its id and loop arguments and only increments the static played counter.
 */
package game;

/**
 * Stand-in for the sound device: the game ships no sound assets, so a sound is only counted.
 */
public final class Sound
{
	public static int played;

	public static void play(int id, int loop)
	{
		played++;
	}
}
