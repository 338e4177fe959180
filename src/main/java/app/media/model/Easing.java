package app.media.model;

/**
 * A pair of floats the timeline and movie code use for sizes (width, height in pixels) and for
 * anchor points (x, y as fractions). DEFAULT is (0, 0), which also stands for "not set".
 */
public class Easing {

    public static final Easing DEFAULT = new Easing(0f, 0f);

    public float width;
    public float height;

    public Easing(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Easing)) {
            return false;
        }
        Easing other = (Easing) o;
        return Float.compare(width, other.width) == 0 && Float.compare(height, other.height) == 0;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(width) * 31 + Float.floatToIntBits(height);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
