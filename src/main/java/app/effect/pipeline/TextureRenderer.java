/*
 * Draws a texture through one of two renderers chosen by its GL target: external OES textures go
 * to oesRenderer and GL_TEXTURE_2D ones to texture2DRenderer. Both renderers are initialised in
 * the constructor and released together by release().
 */
package app.effect.pipeline;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class TextureRenderer {
    public static final int MODE_NONE = 0;

    public static final int MODE_FIRST = 1;

    public static final int MODE_SECOND = 2;

    public BaseGlFilter texture2DRenderer = new BaseGlFilter();

    public TextureOesRenderer oesRenderer = new TextureOesRenderer();

    public TextureRenderer() {
        texture2DRenderer.init();
        oesRenderer.init();
    }

    public void render(int textureType, int textureId, float[] matrix, float[] vertex) {
        if (textureType == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            oesRenderer.render(textureId, matrix, vertex);
        } else if (textureType == GLES20.GL_TEXTURE_2D) {
            texture2DRenderer.render(textureId, matrix, vertex);
        } else {
            // Any other target throws rather than silently drawing nothing.
            throw new RuntimeException(
                    "textureType must be GLES11Ext.GL_TEXTURE_EXTERNAL_OES or " +
                            "GLES20.GL_TEXTURE_2D.");
        }
    }

    public void release() {
        texture2DRenderer.release();
        oesRenderer.release();
    }
}
