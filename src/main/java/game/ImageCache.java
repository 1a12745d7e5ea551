package game;

import gfx.core.image.TileImage;

/** Decoded map images by id, shared by every map (TileMap.tileCache). */
public final class ImageCache extends java.util.Hashtable<Integer, TileImage>
{
}
