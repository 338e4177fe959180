package app.monet.sdk.util;

import android.opengl.GLES20;

import com.tencent.monet.core.TPMonetTexture;

import java.util.ArrayList;

/**
 * Hands out GL textures, each with a framebuffer bound to it, and keeps the ones it made so that
 * their names can be recognised later. Call obtain() on the thread that owns the GL context.
 */
public class TexturePool {
    public static final ArrayList<TPMonetTexture> textures = new ArrayList<>();

    /**
     * Generates a texture (linear filtering, clamped edges) and a framebuffer for it. Without a
     * current GL context the ids stay 0.
     */
    public static TPMonetTexture obtain() {
        int[] tex = new int[1];
        int[] fbo = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glGenFramebuffers(1, fbo, 0);

        TPMonetTexture texture = new TPMonetTexture();
        texture.mTextureId = tex[0];
        texture.mFrameBufferId = fbo[0];
        synchronized (textures) {
            textures.add(texture);
        }
        return texture;
    }

    /**
     * True when name is the name of a texture this pool handed out.
     */
    public static boolean isTextureName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        synchronized (textures) {
            for (TPMonetTexture texture : textures) {
                if (name.equals(texture.mName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
