/*
 * Extends MaterialItem with a count field and a toString that lists the inherited sticker fields
 * plus that count.
 */
package app.sticker.model;

import java.util.Arrays;

public class StickerItem extends MaterialItem {
    public int count;

    @Override
    public String toString() {
        // Array fields go through Arrays.toString, so their contents appear instead of identity
        // hashes. triggerType is read through its getter rather than a field.
        return "StickerItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", triggerType=" + getTriggerType() +
                ", alwaysTriggered=" + alwaysTriggered +
                ", playCount=" + playCount +
                ", frameDuration=" + frameDuration +
                ", frames=" + frames +
                ", width=" + width +
                ", height=" + height +
                ", position=" + Arrays.toString(position) +
                ", audio='" + audio + '\'' +
                ", anchorPoint=" + Arrays.toString(anchorPoint) +
                ", alignFacePoints=" + Arrays.toString(alignFacePoints) +
                ", scalePivots=" + Arrays.toString(scalePivots) +
                ", scaleFactor=" + scaleFactor +
                ", support3D=" + support3D +
                ", count=" + count +
                '}';
    }
}
