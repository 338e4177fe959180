/*
 * Holds a face rectangle with a score, timestamp and track id. copy duplicates every field into a
 * new object and reset restores the defaults. isValid needs both width and height above zero, so a
 * new or reset box is invalid.
 */
package app.face;

public class FaceBox {

    public float x = 0.0f;
    public float y = 0.0f;
    public float width = 0.0f;
    public float height = 0.0f;
    public float score = 0.0f;
    public long timestamp = 0L;
    public int trackId = -999;

    public FaceBox copy() {
        FaceBox clone = new FaceBox();
        clone.x = this.x;
        clone.y = this.y;
        clone.width = this.width;
        clone.height = this.height;
        clone.score = this.score;
        clone.timestamp = this.timestamp;
        clone.trackId = this.trackId;
        return clone;
    }

    public boolean isValid() {
        return width > 0.0f && height > 0.0f;
    }

    public void reset() {
        x = 0.0f;
        y = 0.0f;
        width = 0.0f;
        height = 0.0f;
        score = 0.0f;
        timestamp = 0L;
        trackId = -999;
    }
}
