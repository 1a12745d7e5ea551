/*
 * A fixed table of tile cells and two lookups on it: layerOffset reads one coordinate of a row,
 * and tileIdOf packs a group and a member index into one sprite id.
 */
package app.map;

/**
 * Where TileMap.applyAnimation places a group's sprites: rows 0..4 serve maps of class 0, rows
 * 5 + 3 * (class - 1) .. + 2 the classes 1..4. Each row is a tile cell {x, y}.
 */
public final class MapLayout
{
	private static final byte[][] CELLS = {
		{ 4, 6 }, { 6, 6 }, { 8, 6 }, { 10, 6 }, { 12, 6 },
		{ 5, 4 }, { 8, 4 }, { 11, 4 },
		{ 5, 8 }, { 8, 8 }, { 11, 8 },
		{ 3, 5 }, { 3, 7 }, { 3, 9 },
		{ 14, 5 }, { 14, 7 }, { 14, 9 },
	};

	/** The cell's x (axis 0) or y (axis 1); 0 past the table. */
	public static byte layerOffset(byte row, byte axis)
	{
		if (row < 0 || row >= CELLS.length || axis < 0 || axis > 1)
		{
			return 0;
		}
		return CELLS[row][axis];
	}

	/** The id of member index of a group, as the map data numbers its sprites. */
	public static int tileIdOf(byte group, byte index)
	{
		// Both bytes are masked to 0..255 first, so group 1 and index 2 give 0x102 = 258, and an
		// index of -1 becomes 255 instead of spreading its sign over the group bits.
		return ((group & 0xff) << 8) | (index & 0xff);
	}
}
