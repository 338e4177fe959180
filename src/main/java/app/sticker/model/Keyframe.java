/*
 * Plain data holder for one keyframe (frame, offsets, rotation, opacity, duration, curve type and
 * easing) that can copy itself field by field through clone.
 */
package app.sticker.model;

public class Keyframe implements Cloneable {
    public int frame;

    public int offsetX;

    public int offsetY;

    public float rotation;

    public float opacity;

    public int duration;

    public int curveType;

    public int easeIn = 0;

    public int easeOut = 0;

    @Override
    public Keyframe clone() {
        Keyframe keyframe = new Keyframe();
        try {
            Object clone = super.clone();
            if (clone instanceof Keyframe)
                keyframe = (Keyframe) clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return keyframe;
    }
}
