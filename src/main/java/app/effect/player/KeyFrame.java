/*
 * Plain data for one key frame: Dimensions params, a type, an index range, a size and an offset.
 */
package app.effect.player;

import app.sticker.model.Dimensions;

public class KeyFrame {
    public Dimensions params;

    public int type;
    public int startIndex;
    public int endIndex;

    public int width;
    public int height;

    public float offsetX;
    public float offsetY;
}
