/*
 * Mutable holder for one int position, set by the constructor and changed through the public
 * field.
 */
package app.video.model;

public class PositionHolder {
    public PositionHolder(int position) {
        this.position = position;
    }

    public int position;
}
