/*
 * Draws an image file over each frame's input texture, writing into the input texture itself
 * through a framebuffer bound to it. The first onDraw with a non-empty image path decodes the
 * file, scales it to the context size, uploads it as a texture, and builds the bitmap filter and
 * framebuffer. Later frames reuse those objects until onDestroy releases them. With no path set,
 * the frame passes through unchanged.
 */
package app.filter.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;

import app.effect.pipeline.BaseGlFilter;
import app.effect.pipeline.TextureFramebuffer;
import app.gl.filter.BitmapFilter;
import mediaplayer.gl.GlUtils;
import filter.BaseFilter2;

public class EmojiRedPackFilter extends BaseFilter2 {
    /**
     * A value of -1 means no image texture exists, and onDestroy deletes the texture only when it
     * differs from -1.
     */
    public int textureId = -1;
    public int imageWidth;
    public int imageHeight;
    public String imagePath;
    public BitmapFilter bitmapFilter;
    public TextureFramebuffer frameBuffer;
    public static final String FILTER_NAME = "QQEmojiRedPackFilter";

    public EmojiRedPackFilter(FilterContext filterContext) {
        super(185, filterContext);
    }

    /**
     * The path is read only by the draw that first creates bitmapFilter. Once that exists, a new
     * path is stored but never loaded.
     */
    public void setImagePath(String path) {
        imagePath = path;
    }

    @Override
    public void onDraw() {
        super.onDraw();
        if (TextUtils.isEmpty(imagePath)) {
            outputTexture = inputTexture;
            return;
        }

        int width = this.getFilterContext().getWidth();
        int height = this.getFilterContext().getHeight();
        if (bitmapFilter == null) {
            loadImageTexture(this.imagePath, width, height);
        }

        if (frameBuffer != null) {
            frameBuffer.restoreTexture();
            // The framebuffer is rebound to the current input texture on every frame. The bitmap
            // is therefore drawn straight into the input, and the output keeps the same texture
            // id.
            frameBuffer.setTextureId(inputTexture);
            frameBuffer.attach();

            if (bitmapFilter != null) {
                // The matrix from createTextureMatrix is reset to identity and then scaled by -1
                // on y, so the render gets only a vertical flip.
                float[] matrix = BaseGlFilter.createTextureMatrix(imageWidth, imageHeight, imageWidth, imageHeight);
                Matrix.setIdentityM(matrix, 0);
                Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f);
                bitmapFilter.render(textureId, null, matrix);
            }

            frameBuffer.unbind();
        }

        outputTexture = inputTexture;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmapFilter != null) {
            bitmapFilter.release();
        }

        if (frameBuffer != null) {
            frameBuffer.release();
        }

        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    private void loadImageTexture(String path, int width, int height) {
        if (!TextUtils.isEmpty(path)) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // The scale factors stretch the image to exactly width by height and ignore its
                // aspect ratio. For example, a 360x640 file in a 720x1280 context gives 2.0 on
                // both axes.
                float scaleX = (float) width / bitmap.getWidth();
                float scaleY = (float) height / bitmap.getHeight();

                android.graphics.Matrix matrix = new android.graphics.Matrix();
                matrix.postScale(scaleX, scaleY);
                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                textureId = GlUtils.createTexture(GLES20.GL_TEXTURE_2D, scaledBitmap);
                imageWidth = scaledBitmap.getWidth();
                imageHeight = scaledBitmap.getHeight();
                scaledBitmap.recycle();
            } catch (Throwable err) {
                // Ignore
            }

            // This runs whether or not decoding and upload succeeded. If they threw, imageWidth
            // and imageHeight keep their earlier values, which are 0 on first use.
            bitmapFilter = new BitmapFilter();
            bitmapFilter.setSize(imageWidth, imageHeight);
            bitmapFilter.init();
            frameBuffer = new TextureFramebuffer(imageWidth, imageHeight, GLES20.GL_TEXTURE0);
        }
    }
}
