/*
 * Holds only the code string given at construction, in a public field that can be reassigned
 * later.
 */
package game;

/** An item the player hands in; the server knows it by its code. */
public final class Item
{
	public String code;

	public Item(String code)
	{
		this.code = code;
	}
}
