// Stand-in for the Light SDK's org.light.LightSurface: the GL texture the engine renders into.
package org.light;

public class LightSurface {
    private int textureId;
    private final int width;
    private final int height;

    private LightSurface(int textureId, int width, int height) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }

    public static LightSurface FromTexture(int textureId, int width, int height) {
        return new LightSurface(textureId, width, height);
    }

    public int textureId() {
        return textureId;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public void release() {
        textureId = -1;
    }
}
