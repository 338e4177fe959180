/*
 * Renders into an offscreen framebuffer, in order: a background, an optional mask image loaded
 * from maskPath, and then each overlay texture supplied by a listener. Overlays are blended over
 * what is already drawn. The mask texture is prepared once per path by the LineSpec processor and
 * handed once to a TrackerBridge, whose texture is drawn just before the mask. setMaskPath clears
 * both ids so the next draw prepares them again. Any throw during drawing passes the input frame
 * through.
 */
package app.filter.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.Log;

import app.effect.pipeline.TextureFramebuffer;
import app.effect.pipeline.TextureRenderer;
import app.effect.pipeline.TrackerBridge;
import app.recognize.region.LineSpec;
import filter.BaseFilter2;

public class MaskFilter extends BaseFilter2 {
    public MaskListener maskListener;
    public TextureRenderer programRenderer;
    public int[] textureIds = new int[] { -1 };
    public int viewWidth = 720;
    public LineSpec maskProcessor;
    public int viewHeight = 1280;
    /**
     * When true, the input frame is drawn as the background. When false, the framebuffer is
     * cleared to transparent black instead.
     */
    public boolean flipMask = true;
    // Per texture: 1 draws it with maskMatrix
    public int[] blendModes = new int[] { 0, 0 };
    /**
     * Read in column-major order, as android.opengl.Matrix does, this maps (x, y, z) to (x, 1 - y,
     * -z).
     */
    public float[] maskMatrix = new float[] {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, -1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, -1.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 1.0f
    };
    public TextureFramebuffer frameBuffer;
    public TrackerBridge maskRenderer;
    public float[] transformMatrix = new float[16];
    /**
     * A value of 0 means no mask texture is prepared. setMaskPath resets it.
     */
    public int maskTextureId = 0;
    /**
     * The bridge's texture id for the current mask, or 0 when none has been fetched yet.
     */
    public int maskOutputId = 0;
    public String maskPath;

    public interface MaskListener {
        int[] onDrawFrame();
    }

    public MaskFilter(int filterType, FilterContext filterContext) {
        super(filterType, filterContext);
        initResources();
    }

    /**
     * An empty path yields 0. Otherwise the processor prepares a texture only while the cached id
     * is 0, so each path is prepared once until setMaskPath resets it.
     */
    private int updateMaskTexture() {
        if (TextUtils.isEmpty(this.maskPath)) {
            this.maskTextureId = 0;
        } else if (this.maskTextureId == 0) {
            this.maskProcessor.setMaskPath(this.maskPath);
            this.maskTextureId = this.maskProcessor.prepare();
        }
        return this.maskTextureId;
    }

    private void initResources() {
        if (this.frameBuffer != null) {
            this.frameBuffer.release();
        }
        if (this.programRenderer != null) {
            this.programRenderer.release();
        }

        this.maskProcessor = new LineSpec();
        this.frameBuffer = new TextureFramebuffer(this.viewWidth, this.viewHeight, GLES20.GL_TEXTURE2);
        this.programRenderer = new TextureRenderer();
    }

    /**
     * The array is kept by reference. Indices past its length count as mode 0.
     */
    public void setTextureIndices(int[] blendModes) {
        this.blendModes = blendModes;
    }

    public void setFlipMask(boolean flip) {
        this.flipMask = flip;
    }

    /**
     * Returns true whenever the last id array is non-empty, even if every id is less than or equal
     * to 0.
     */
    @Override
    public boolean hasFaces() {
        return this.textureIds != null && this.textureIds.length > 0;
    }

    @Override
    public void onDraw() {
        if (this.maskListener != null) {
            this.textureIds = this.maskListener.onDrawFrame();
        }

        if (this.textureIds == null || this.textureIds.length == 0) {
            this.outputTexture = this.inputTexture;
            return;
        }

        try {
            int maskId = this.updateMaskTexture();
            // The bridge is created once at view size and receives the mask only while no bridge
            // texture has been fetched for it.
            if (maskId != 0 && this.maskOutputId == 0) {
                if (this.maskRenderer == null) {
                    this.maskRenderer = new TrackerBridge();
                    this.maskRenderer.setSize(this.viewWidth, this.viewHeight);
                }
                this.maskRenderer.setTextureId(maskId);
                this.maskOutputId = this.maskRenderer.getTextureId();
            }

            this.frameBuffer.attach();
            if (this.flipMask) {
                this.programRenderer.render(
                        GLES20.GL_TEXTURE_2D,
                        this.inputTexture,
                        null,
                        null
                );
            } else {
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }

            if (maskId != 0) {
                if (this.maskOutputId != 0) {
                    this.programRenderer.render(
                            GLES20.GL_TEXTURE_2D,
                            this.maskOutputId,
                            this.maskMatrix,
                            null
                    );
                }

                // The division is in float, left to right. With viewWidth 720, output width 360,
                // scale 640 and viewHeight 1280, 720 / 360 * 640 / 1280 = 1.0, which leaves y
                // unscaled.
                float scale = (float) this.viewWidth / this.maskProcessor.getOutputWidth() * this.maskProcessor.getScale() / this.viewHeight;
                Matrix.setIdentityM(this.transformMatrix, 0);
                Matrix.scaleM(this.transformMatrix, 0, 1.0f, scale, 1.0f);
                this.programRenderer.render(
                        GLES20.GL_TEXTURE_2D,
                        maskId,
                        this.maskMatrix,
                        this.transformMatrix
                );
            }

            // Overlays are blended in order with premultiplied-alpha blending. blendModes decides
            // per index whether maskMatrix is applied.
            for (int i = 0; i < this.textureIds.length; i++) {
                if (this.textureIds[i] > 0) {
                    boolean useMask = (i < this.blendModes.length && this.blendModes[i] == 1);

                    GLES20.glEnable(GLES20.GL_BLEND);
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    this.programRenderer.render(
                            GLES20.GL_TEXTURE_2D,
                            this.textureIds[i],
                            useMask ? this.maskMatrix : null,
                            null
                    );
                    GLES20.glDisable(GLES20.GL_BLEND);
                }
            }

            GLES20.glGetError();
            this.frameBuffer.unbind();
            this.outputTexture = this.frameBuffer.getTextureId();
        } catch (Throwable err) {
            // Blending is turned off and the framebuffer unbound in case the throw came
            // mid-overlay. The output falls back to the input texture.
            Log.e("MaskFilter", "onDraw failed, passing input through", err);
            GLES20.glDisable(GLES20.GL_BLEND);
            this.frameBuffer.unbind();
            this.outputTexture = this.inputTexture;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.maskRenderer != null) {
            this.maskRenderer.release();
        }
        if (this.frameBuffer != null) {
            this.frameBuffer.release();
        }
        if (this.programRenderer != null) {
            this.programRenderer.release();
        }
    }

    @Override
    public void onInit() {
        if (this.pendingListener != null && this.pendingListener instanceof MaskListener) {
            this.maskListener = (MaskListener) this.pendingListener;
        }
    }

    /**
     * Clearing both cached ids makes the next onDraw prepare the new mask and hand it to the
     * bridge. An empty path turns the mask off.
     */
    public void setMaskPath(String path) {
        this.maskTextureId = 0;
        this.maskOutputId = 0;
        this.maskPath = path;
    }
}
