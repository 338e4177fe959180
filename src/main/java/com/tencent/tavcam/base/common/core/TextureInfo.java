package com.tencent.tavcam.base.common.core;

import android.opengl.GLES20;

import com.tencent.tavcam.base.render.utils.GlUtil;

/**
 * A GL texture: its name, target (GL_TEXTURE_2D or the external OES target), size and the
 * rotation it is best shown with. release deletes it (on the GL thread).
 */
public class TextureInfo {

    public int textureID;
    public final int textureType;
    public final int width;
    public final int height;
    public final int preferRotation;

    public TextureInfo(int textureID, int textureType, int width, int height, int preferRotation) {
        this.textureID = textureID;
        this.textureType = textureType;
        this.width = width;
        this.height = height;
        this.preferRotation = preferRotation;
    }

    public boolean isOes() {
        return GlUtil.isOes(textureType);
    }

    public void release() {
        if (textureID != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureID}, 0);
            textureID = 0;
        }
    }

    @Override
    public String toString() {
        return "TextureInfo{id=" + textureID + ", type=" + textureType + ", " + width + "x" + height + "}";
    }
}
