package com.tencent.tavcam.base.common.core;

/**
 * An image of the render chain: a texture, with the flips to apply when it is drawn.
 */
public class CIImage {

    public final TextureInfo mTextureInfo;
    public boolean mFlipX;
    public boolean mFlipY;

    public CIImage(TextureInfo textureInfo) {
        mTextureInfo = textureInfo;
    }

    /**
     * The texture to draw from.
     */
    public TextureInfo getDrawTextureInfo() {
        return mTextureInfo;
    }

    /**
     * Flips the image horizontally and/or vertically when drawn (each call toggles).
     */
    public CIImage applyFlip(boolean flipX, boolean flipY) {
        mFlipX ^= flipX;
        mFlipY ^= flipY;
        return this;
    }

    public boolean isFlipX() {
        return mFlipX;
    }

    public boolean isFlipY() {
        return mFlipY;
    }
}
