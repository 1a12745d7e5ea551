/*
 * Holds one map entity's position, layer choice and image, together with the fields shown when the
 * same record appears in the player's item grid. Every field is public and mutable, so all code
 * that uses an entry reads and writes the same instance directly.
 */
package game;

/**
 * An entry the game state holds: on the map, an entity (actor) at a world pixel position, drawn by
 * Dimens.drawHistory in its row of Dimens.layers.
 */
public final class HistoryEntry
{
	/** The entity's id; the one equal to the player's id is the player's avatar. */
	public int id;
	/** World pixel top-left; the bottom edge is worldY + Dimens.unit(). */
	public short worldX;
	/**
	 * Kept as a short, like worldX, so a coordinate must lie between -32768 and 32767.
	 */
	public short worldY;
	/** 4: alternate, when set, is the form that decides the layer. */
	public int kind;
	public HistoryEntry alternate;
	public HistoryEntry next;
	/** Drawn above every map layer. */
	public boolean visible;
	/** The image drawn for it on the map (GameState.loadData). */
	public int imageId;

	// As one of the player's entries (AppState.historyEntries, shown by ItemGridView).
	/** Its look, and its look while selected. */
	public sprite.Sprite sprite;
	public sprite.Sprite selectedSprite;
	public int level;
	public long price;
	public int durability;
	public int type;
	public String quality;
	public String detail;
}
