/*
 * Keeps a sprite's cell and pixel position, its blocking flags and its animation frame. setBounds
 * places it, and tick moves frame between 0 and frameCount - 1. A new sprite has a single frame
 * and loops.
 */
package game;

/** A sprite standing on a map cell: found by the map's lookups, animated by tick(). */
public class Sprite
{
	/** Stands for a sprite that is there but busy (state() != 0); it blocks nothing. */
	public static final Sprite HIDDEN = new Sprite(-1);

	public int id;
	/** World pixel top-left of its cell. */
	public int x;
	public int y;
	public int tileX;
	public int tileY;
	public boolean active;
	public boolean solid;
	/** 0 normal; any other value: busy. */
	public int status;
	public int frame;
	/**
	 * With the default of 1, tick keeps frame at 0.
	 */
	public int frameCount = 1;
	private boolean looping = true;

	public Sprite(int id)
	{
		this.id = id;
	}

	public int state()
	{
		return status;
	}

	/** The next animation frame: wraps when looping, else stays on the last. */
	public void tick()
	{
		// With frameCount 3 the frames run 0, 1, 2, then go back to 0 when looping or stay at 2
		// when not.
		if (frame + 1 < frameCount)
		{
			frame++;
		}
		else if (looping)
		{
			frame = 0;
		}
	}

	/** Whether it blocks its cell; strict counts only an active sprite. */
	public boolean isSolid(boolean strict)
	{
		return solid && (!strict || active);
	}

	public void setBounds(int tileX, int tileY, int x, int y)
	{
		this.tileX = tileX;
		this.tileY = tileY;
		this.x = x;
		this.y = y;
	}

	public void setLooping(boolean loop)
	{
		looping = loop;
	}
}
