/*
 * Copies an OES external input texture into the output texture's framebuffer on a GL thread,
 * optionally through cropped texture coordinates. setInputTexture stores the input in a volatile
 * field and posts one reused task. At run time that task fires event 20001 and draws the latest
 * input with a TextureRenderer it creates on that thread. setInput turns a Crop into coordinates
 * held in a freshly swapped buffer. createTexture takes textures from TexturePool on the GL thread
 * and tracks them so release can delete them.
 */
package app.plugin;

import android.content.Context;
import android.opengl.GLES20;

import app.monet.egl.TextureRenderer;
import app.monet.process.EventCallback;
import app.monet.process.MonetPlugin;
import app.monet.core.util.GlThread;
import app.download.config.Logger2;
import app.monet.sdk.util.TexturePool;

import com.tencent.monet.core.TPMonetTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Class: OES2CommonPlugin 将OES纹理绘制到输出纹理
 * 目前仅支持1 in 1 out
 */
public class OES2CommonPlugin implements MonetPlugin {
    public static final String TAG = "[Monet]TPMonetOES2CommonPlugin";
    public TPMonetTexture texture = null;
    public GlThread glHost = null;
    public TextureRenderer renderer = null;
    public Context context = null;
    public ArrayList<TPMonetTexture> textures = new ArrayList<>();
    public EventCallback eventCallback = null;
    public Crop params = null;
    public Runnable drawTask = null;
    public volatile TPMonetTexture currentInput = null;

    /**
     * These are the renderer's default coordinates with v reversed, so corner (-1,-1) samples v=1
     * and the image is flipped vertically.
     */
    public float[] texCoords = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f
    };

    public volatile FloatBuffer texCoordBuffer;

    public OES2CommonPlugin(Context context, GlThread glThread) {
        glHost = glThread;
        Logger2.info(TAG, "create OES2Common Plugin!");

        this.context = context;
        ByteBuffer texb = ByteBuffer.allocateDirect(texCoords.length * 4);
        texb.order(ByteOrder.nativeOrder());
        texCoordBuffer = texb.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }

    @Override
    public void release() {
        Logger2.info(TAG, "Plugin release start!");
        // Program and texture deletion run on the GL thread, since GL objects are freed with their
        // context current.
        glHost.runOnGlThread(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "Plugin release!");
                if (renderer != null) {
                    renderer.release();
                }

                for (int i = 0; i < textures.size(); ++i) {
                    GLES20.glDeleteTextures(1, new int[]{textures.get(i).mTextureId}, 0);
                }
            }
        });
        Logger2.info(TAG, "Plugin release end!");
        params = null;
    }

    @Override
    public void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }

    @Override
    public void setOutputTexture(TPMonetTexture textrue) {
        texture = textrue;
    }

    @Override
    public TPMonetTexture createTexture(String name, int format, int width, int height) {
        // The returned object is filled later by initTexture on the GL thread, with ids from the
        // pool entry and the requested size, format and name.
        final TPMonetTexture texture = new TPMonetTexture();
        final String mName = name;
        final int mFormat = format;
        final int mWidth = width;
        final int mHeight = height;
        glHost.runOnGlThread(new Runnable() {
            @Override
            public void run() {
                initTexture(mName, mFormat, mWidth, mHeight, texture);
            }
        });

        textures.add(texture);
        return texture;
    }

    private void initTexture(String name, int format, int width, int height, TPMonetTexture outTexture) {
        TPMonetTexture tex = TexturePool.obtain();
        outTexture.mFrameBufferId = tex.mFrameBufferId;
        outTexture.mTextureId = tex.mTextureId;
        outTexture.mHeight = height;
        outTexture.mWidth = width;
        outTexture.mFormat = format;
        outTexture.mName = name;
        outTexture.mTextureType = 10002;
    }

    @Override
    public void setInputTexture(final TPMonetTexture inputTexture) {
        currentInput = inputTexture;
        // The task is built once and reused. It reads currentInput when it runs, so several posts
        // made before it runs all draw the latest input.
        if (drawTask == null) {
            drawTask = new Runnable() {
                @Override
                public void run() {
                    if (eventCallback != null) {
                        eventCallback.onEvent(20001, 0L, 0L, null);
                    }

                    // Without an output texture the event still fires but nothing is drawn.
                    if (texture == null) {
                        return;
                    }
                    if (renderer == null) {
                        renderer = new TextureRenderer(context);
                    }
                    renderer.drawWithBuffers(currentInput.mTextureId, 10002,
                            texture.mWidth, texture.mHeight,
                            texture.mFrameBufferId, null, texCoordBuffer);
                }
            };
        }
        glHost.post(drawTask);
    }

    @Override
    public void setInput(Object parameter) {
        Logger2.info(TAG, "Monet set parameter");
        if (parameter instanceof Crop) {
            Crop param = (Crop) parameter;
            // An all-zero crop is ignored, and any earlier crop stays in effect.
            if (param.bottom == 0 && param.top == 0 && param.right == 0 && param.left == 0) {
                return;
            }

            params = param;
        }
        // A non-Crop parameter reapplies the stored crop, or does nothing when no crop has been
        // set.
        if (params == null) {
            return;
        }
        // Left and right scaled by width give u from left/width to (right+1)/width, and top and
        // bottom scaled by height give v from top/height to (bottom+1)/height. So right and bottom
        // act as the inclusive last column and row, and width and height must be nonzero. Example:
        // width 100, height 200, left 10, right 20, top 30, bottom 40 give u 0.1 to 0.21 and v
        // 0.15 to 0.205.
        float l_left = params.top;
        float l_right = (params.height - params.bottom - 1);
        float l_top = (params.width - params.right - 1);
        float l_bottom = params.left;

        l_left = l_left / params.height;
        l_right = l_right / params.height;
        l_top = l_top / params.width;
        l_bottom = l_bottom / params.width;

        // Vertices at y=-1 take the larger v and those at y=1 the smaller, keeping the vertical
        // flip of the defaults.
        texCoords[0] = l_bottom + 0.0f;
        texCoords[1] = 1.0f - l_right;
        texCoords[2] = l_bottom;
        texCoords[3] = l_left + 0.0f;
        texCoords[4] = 1.0f - l_top;
        texCoords[5] = 1.0f - l_right;
        texCoords[6] = 1.0f - l_top;
        texCoords[7] = l_left + 0.0f;

        // The new buffer is filled completely before it is assigned, so a draw on the GL thread
        // sees either the old or the new coordinates.
        ByteBuffer texb = ByteBuffer.allocateDirect(texCoords.length * 4);
        texb.order(ByteOrder.nativeOrder());
        texCoordBuffer.clear();
        FloatBuffer newBuffer = texb.asFloatBuffer();
        newBuffer.put(texCoords);
        newBuffer.position(0);
        texCoordBuffer = newBuffer;
    }

    /**
     * 自定义参数，用来记录被裁减的大小
     */
    public static class Crop {
        public int width = 0;
        public int height = 0;
        public int left = 0;
        public int right = 0;
        public int top = 0;
        public int bottom = 0;
    }
}
