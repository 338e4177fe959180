/* Stand-in for the Monet video post-processing SDK (not served by any registry): a GL texture and its framebuffer, as the plugins and models pass them around. */
package com.tencent.monet.core;

public class TPMonetTexture {
    public int mTextureId = 0;
    public int mFrameBufferId = 0;
    public int mWidth = 0;
    public int mHeight = 0;
    public int mFormat = 0;
    public int mTextureType = 0;
    public String mName = "";

    public TPMonetTexture() {
    }

    public TPMonetTexture(String name, int textureId, int frameBufferId, int width, int height, int format) {
        this.mName = name;
        this.mTextureId = textureId;
        this.mFrameBufferId = frameBufferId;
        this.mWidth = width;
        this.mHeight = height;
        this.mFormat = format;
    }
}
