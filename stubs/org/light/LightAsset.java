// Stand-in for the Light SDK's org.light.LightAsset: a loaded effect template (template.json). The stand-in reads no template content: an asset has no LUT, mesh, makeup or tracked bounds.
package org.light;

import java.io.File;

public class LightAsset {
    private final String path;
    private boolean finalized;

    private LightAsset(String path) {
        this.path = path;
    }

    /**
     * Returns null when the template file does not exist, as the engine does for an unreadable
     * template.
     */
    public static LightAsset Load(String path, int flags) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return new LightAsset(path);
    }

    public boolean hasLut() {
        return false;
    }

    public boolean hasMesh() {
        return false;
    }

    public boolean hasMakeup() {
        return false;
    }

    public boolean nativeResetWhenStartRecord() {
        return false;
    }

    public String[] getBoundsTrackerPlaceHolders() {
        return new String[0];
    }

    public void nativeFinalize() {
        finalized = true;
    }
}
