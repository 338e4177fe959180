/*
 * Plain mutable holder for two float scale values and five int fields, with no behavior.
 */
package app.effect.player;

public class PointBox {
    public float scaleX;
    public float scaleY;
    public int width;
    public int height;
    public int index;
    public int count;
    public int flags;
}
