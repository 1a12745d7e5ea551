/*
 * A holder that MapView.load fills; a layer has cells, objects or both, and a missing one stays
 * null.
 */
package app.map;

/**
 * One layer of a map. kind 2: tile cells (lower layers); 3: objects drawn in order; 4: objects
 * sorted with the entities by their bottom edge (upper layers).
 */
public final class TileLayer
{
	public int kind;
	/** [row][column]: an index into TileMap.tileDefinitions, negative for no tile. */
	public byte[][] cells;
	public MapObject[] objects;
}
