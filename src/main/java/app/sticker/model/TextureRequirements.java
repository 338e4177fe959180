/*
 * Lists the texture names a named item uses, overall and per pass, where each pass has its own key
 * and path. It scans the passes to tell whether the camera texture is referenced and which names
 * carry the preserved-texture prefix.
 */
package app.sticker.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TextureRequirements {
    public static final String CAMERA_TEXTURE_NAME = "$cameraTexture";
    public static final String PRESERVED_TEXTURE_PREFIX = "$preservedTexture_";
    public static class TexturePass {
        public String key;
        public String path;
        public List<String> textureNames = new ArrayList<>();
    }
    public String name;
    public List<String> textureNames = new ArrayList<>();
    public List<TexturePass> passes = new ArrayList<>();
    /**
     * Returns true at the first pass that names $cameraTexture; a null passes list gives false.
     */
    public boolean hasCameraTexture() {
        if (passes == null)
            return false;

        for(TexturePass pass : passes) {
            if (pass.textureNames == null)
                return false;

            for(String texName : pass.textureNames) {
                if (texName.equals(CAMERA_TEXTURE_NAME)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gathers every pass texture name beginning with $preservedTexture_. The set merges names
     * shared by several passes, and an empty pass list yields an empty set.
     */
    public Set<String> getPreservedTextures() {
        Set<String> set = new HashSet<>();
        Iterator<TexturePass> iterator = passes.iterator();
        while (iterator.hasNext()) {
            for(String texName : iterator.next().textureNames) {
                if (texName.startsWith(PRESERVED_TEXTURE_PREFIX)) {
                    set.add(texName);
                }
            }
        }
        return set;
    }
}
