/*
 * A plain mutable holder for one object-layer image; MapView.load fills it from the map data and
 * nothing here checks the values.
 */
package app.map;

/** An image placed on an object layer at a world pixel position. */
public final class MapObject
{
	public int x;
	public int y;
	public int imageId;
	/** The transform Dimens.drawImage applies: 0 none, 2 mirrored. */
	public int drawFlags;

	public MapObject(int x, int y, int imageId, int drawFlags)
	{
		this.x = x;
		this.y = y;
		this.imageId = imageId;
		this.drawFlags = drawFlags;
	}
}
