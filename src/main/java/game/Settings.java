/*
 * Global switches held in static fields that every reader shares with no synchronization; all
 * start false except loadingOverlay.
 */
package game;

/** The settings rows of GameView's tab 1, and the map's drawing switches. */
public final class Settings
{
	public static boolean leftOption1, leftOption2, leftOption3, leftOption4, leftOption5;
	public static boolean rightOption1, rightOption2, rightOption3, rightOption4;
	public static boolean legacy = false;
	public static boolean loadingOverlay = true;
}
