// Stand-in for the Light SDK's org.light.ClipAsset: a user media clip handed to a template slot.
package org.light;

public class ClipAsset {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    public String path;
    public int type;

    public ClipAsset() {
    }

    public ClipAsset(String path, int type) {
        this.path = path;
        this.type = type;
    }
}
