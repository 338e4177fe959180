/*
 * Composites overlay textures supplied by a listener over the input frame, and can also feed face
 * data to that listener and to a face tracker. Each onDraw asks the listener for texture ids and
 * passes the frame through when none is positive. Otherwise it may update swipe directions from
 * the face rotation history and draw a face sticker into a texture named by the listener. It then
 * renders the input and blends each overlay into an offscreen framebuffer, whose texture becomes
 * the output. The listener is picked up in onInit, and the swipe-tracking fields carry state from
 * one frame to the next.
 */
package app.filter.render;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.tencent.aekit.openrender.internal.Frame;

import app.config.RenderConfig;
import app.detect.attr.FaceAttrValue;
import app.effect.pipeline.TextureFramebuffer;
import app.effect.pipeline.TextureRenderer;
import app.effect.core.base.filter.EffectFilter;
import app.sticker.model.FaceTransform;

import java.util.LinkedList;
import java.util.List;
import filter.BaseFilter2;

public class FaceStickerFilter extends BaseFilter2 {
    public FaceListener faceListener;
    /**
     * When a listener is set, onDraw overwrites this array with the listener's onDrawFrame result
     * every frame. Entries less than or equal to 0 are skipped.
     */
    public int[] textureIds = new int[] { -1 };
    public int viewWidth = 720;
    public int viewHeight = 1280;
    public TextureFramebuffer frameBuffer;
    public TextureRenderer programRenderer;
    public int[] frameTextureId = new int[1];
    public Frame frame = new Frame();
    public TextureFramebuffer faceFrameBuffer;
    /**
     * Holds the sticker texture id that faceFrameBuffer currently wraps. A different id makes
     * drawFaceSticker build a new framebuffer.
     */
    public int lastFaceTexture;
    /**
     * This is the same list object held in the face data's histories, not a copy. Clearing it in
     * detectSwipe or detectFaceSwipe therefore edits that shared list.
     */
    public LinkedList<FaceAttrValue> faceHistory = null;
    public FaceTracker2 faceTracker;
    public EffectFilter glFilter = new EffectFilter("precision highp float;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n\nvoid main() {\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate;\n}\n",
            "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    public FaceTransform faceDrawer = new FaceTransform();
    /**
     * Stores the number of face histories seen on the previous update. A different count resets
     * tracking to the first face.
     */
    public int swipeCount = 0;
    /**
     * Holds +1, -1 or 0 from detectSwipe. A nonzero value makes the next update look for another
     * face on that side.
     */
    public int swipeDirectionX = 0;
    public int swipeDirectionY = 0;
    /**
     * The index of the tracked face in the face histories, or -1 when no faces exist.
     */
    public int matchedFaceIndex = -1;
    public boolean glInitialized = false;

    /**
     * drawFaceSticker reads getFaceInfo as {texture id, width, height}. updateFaceDirection passes
     * the two swipe directions to setViewSize.
     */
    public interface FaceListener {
        void setFacePoints(List<List<PointF>> list);
        boolean hasFeature(String feature);
        int[] onDrawFrame();
        int[] getFaceInfo();
        void setDisplaySize(int originalWidth, int originalHeight);
        void setViewSize(int width, int height);
    }

    /**
     * The 720x1280 framebuffer and renderer are allocated and the face tracker initialized here,
     * before onInit supplies the listener.
     */
    public FaceStickerFilter(int filterType, FilterContext filterContext) {
        super(filterType, filterContext);
        initBuffers();
        faceTracker = new FaceTracker2();
        faceTracker.init();
    }

    /**
     * Returns 1 when the newest rotationX is above 5 and some entry lies more than 10 below it, -1
     * for the mirror case, and 0 otherwise. For example, a newest value of 12 and an older value
     * of 1 gives 12 - 1 = 11 > 10, so 1. A hit trims the history to its newest entry. Because
     * fewer than two entries always returns 0, another entry must arrive before the next
     * detection.
     */
    private int detectSwipe(LinkedList<FaceAttrValue> history) {
        int result = 0;
        if (history != null && history.size() > 1) {
            FaceAttrValue first = history.getFirst();
            float rotationX = first.rotationX;

            if (rotationX > 5.0F && isConsistentSwipe(history, true)) {
                result = 1;
            } else if (rotationX < -5.0F && isConsistentSwipe(history, false)) {
                result = -1;
            }

            if (result != 0) {
                history.clear();
                history.addFirst(first);
            }
        }
        return result;
    }

    /**
     * Only onDraw calls this, and only while faceListener is non-null, which the setViewSize call
     * at the end depends on.
     */
    private void updateFaceDirection() {
        FilterContext context = this.getFilterContext();
        if (context != null && context.getFaceData() != null) {
            List<LinkedList<FaceAttrValue>> faceHistories = context.getFaceData().getFaceHistories();
            boolean faceFound = false;

            if (faceHistories != null && faceHistories.size() > 0) {
                // Start over with the first face when the tracked history is gone or the face count changed
                if (faceHistory == null || faceHistory.size() == 0 || swipeCount != faceHistories.size()) {
                    faceHistory = faceHistories.get(0);
                    swipeDirectionX = 0;
                    swipeDirectionY = 0;
                    matchedFaceIndex = 0;
                }

                // A swipe found on an earlier update is resolved here. Tracking switches to the
                // first face lying on that side, and both directions are cleared.
                if (swipeDirectionX != 0 || swipeDirectionY != 0) {
                    if (faceHistory != null && faceHistory.size() > 0) {
                        matchedFaceIndex = findMatchingFace(faceHistory, faceHistories);
                        if (matchedFaceIndex >= 0 && matchedFaceIndex < faceHistories.size()) {
                            faceHistory = faceHistories.get(matchedFaceIndex);
                            faceFound = true;
                            swipeDirectionX = 0;
                            swipeDirectionY = 0;
                        }
                    }
                }

                // If no switch happened, the directions are recomputed from the tracked history,
                // replacing any pending direction.
                if (!faceFound) {
                    swipeDirectionX = detectSwipe(faceHistory);
                    swipeDirectionY = detectFaceSwipe(faceHistory);
                }
            } else {
                // When there are no faces, tracking is dropped. The swipe directions keep their
                // last values.
                faceHistory = null;
                matchedFaceIndex = -1;
            }

            // Recording the count lets the next update detect a change in the number of faces.
            swipeCount = faceHistories != null ? faceHistories.size() : 0;
            faceListener.setViewSize(swipeDirectionX, swipeDirectionY);
        }
    }

    /**
     * The first call only generates frameTextureId and builds the pass-through shader program,
     * swallowing any GL Error from that setup. Each later call renders the input texture at
     * context size into frameTextureId[0] through frame. As a result, the first sticker frame
     * makes no such render.
     */
    private void initGlResources() {
        if (!glInitialized) {
            GLES20.glGenTextures(frameTextureId.length, frameTextureId, 0);
            try {
                glFilter.clearGLSLSelf();
                glFilter.ApplyGLSLFilter();
                glFilter.setRotationAndFlip(0, false, true);
            } catch (Error err) {
                // Ignore
            }
            glInitialized = true;
        } else {
            glFilter.RenderProcess(inputTexture,
                getFilterContext().getWidth(),
                getFilterContext().getHeight(),
                frameTextureId[0],
                0.0,
                frame);
        }
    }

    /**
     * Returns preview width over output width, computed in float and widened to double. For
     * example, 360 / 720 gives 0.5. It returns 0.25 when either width is 0.
     */
    private double computeAspectRatio() {
        if (getFilterContext().getPreviewWidth() != 0 && getFilterContext().getWidth() != 0) {
            return getFilterContext().getPreviewWidth() * 1.0f / getFilterContext().getWidth();
        }
        return 0.25;
    }

    /**
     * Any previous framebuffer and renderer are released before new ones are made at viewWidth by
     * viewHeight.
     */
    private void initBuffers() {
        if (this.frameBuffer != null) {
            this.frameBuffer.release();
        }
        if (this.programRenderer != null) {
            this.programRenderer.release();
        }
        this.frameBuffer = new TextureFramebuffer(this.viewWidth, this.viewHeight, GLES20.GL_TEXTURE2);
        this.programRenderer = new TextureRenderer();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Only the tracker is resized. frameBuffer stays at viewWidth by viewHeight.
        this.faceTracker.resize(width, height, this.computeAspectRatio());
    }

    /**
     * Ids less than or equal to 0 are ignored. With a listener set, the next onDraw replaces
     * textureIds, so a value set here matters only when there is no listener.
     */
    public void setTextureId(int textureId) {
        if (textureId <= 0) {
            return;
        }
        this.textureIds[0] = textureId;
    }

    @Override
    public void onDraw() {
        if (this.faceListener != null) {
            this.textureIds = this.faceListener.onDrawFrame();
        }

        if (this.textureIds == null || this.textureIds.length == 0) {
            this.outputTexture = this.inputTexture;
            return;
        }

        // The frame passes through unless at least one id is positive.
        boolean hasValidTexture = false;
        for (int i = 0; i < this.textureIds.length; i++) {
            if (this.textureIds[i] > 0) {
                hasValidTexture = true;
            }
        }

        if (!hasValidTexture) {
            this.outputTexture = this.inputTexture;
            return;
        }

        if (this.faceListener != null) {
            if (this.faceListener.hasFeature("FaceDirectionDetect")) {
                this.updateFaceDirection();
            }
            boolean hasFaceDetect = this.faceListener.hasFeature("FaceDetect");
            int[] faceInfo = this.faceListener.getFaceInfo();

            // Face points are read only when face data exists and the listener either wants
            // FaceDetect or supplies sticker info. The sticker needs sticker info and uses only
            // the first face and the first face matrix.
            if ((hasFaceDetect || faceInfo != null) && this.getFilterContext().getFaceData() != null) {
                List<List<PointF>> facePoints = this.getFilterContext().getFaceData().getFacePoints();
                if (hasFaceDetect) {
                    this.faceListener.setFacePoints(facePoints);
                }

                if (facePoints != null && facePoints.size() > 0 && faceInfo != null) {
                    List<float[]> faceMatrices = this.getFilterContext().getFaceData().getFaceMatrices();
                    if (faceMatrices != null && !faceMatrices.isEmpty()) {
                        this.drawFaceSticker(facePoints.get(0), faceMatrices.get(0), faceInfo);
                    }
                }
            }
        }

        // The input is drawn as the background. Each positive overlay is then blended in array
        // order with ONE / ONE_MINUS_SRC_ALPHA, a premultiplied-alpha blend, so later textures
        // land on top.
        this.frameBuffer.attach();
        try {
            this.programRenderer.render(GLES20.GL_TEXTURE_2D, this.inputTexture, null, null);
            GLES20.glFlush();

            for (int i = 0; i < this.textureIds.length; i++) {
                if (this.textureIds[i] > 0) {
                    GLES20.glEnable(GLES20.GL_BLEND);
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    this.programRenderer.render(
                        GLES20.GL_TEXTURE_2D,
                        this.textureIds[i],
                        null,
                        null
                    );
                    GLES20.glDisable(GLES20.GL_BLEND);
                }
            }

            // Reads and discards any pending GL error flag so it does not surface in a later
            // check.
            GLES20.glGetError();
            this.frameBuffer.unbind();
            this.outputTexture = this.frameBuffer.getTextureId();
        } catch (Throwable err) {
            this.frameBuffer.unbind();
            this.outputTexture = this.frameBuffer.getTextureId();
        }

        if (RenderConfig.getInstance().isEnabled()) {
            this.frame.ʻ();
        }
    }

    /**
     * faceFrameBuffer is null if no sticker was ever drawn, hence the null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.frame.ʻ();
        this.glFilter.clearGLSLSelf();
        GLES20.glDeleteTextures(1, this.frameTextureId, 0);
        if (this.faceFrameBuffer != null) {
            this.faceFrameBuffer.release();
        }
        if (this.frameBuffer != null) {
            this.frameBuffer.release();
        }
        if (this.programRenderer != null) {
            this.programRenderer.release();
        }
        if (this.faceTracker != null) {
            this.faceTracker.release();
        }
    }

    @Override
    public void onInit() {
        // The listener is adopted only if pendingListener implements FaceListener. Otherwise
        // faceListener stays null and onDraw skips all face handling.
        if (this.pendingListener != null && this.pendingListener instanceof FaceListener) {
            this.faceListener = (FaceListener) this.pendingListener;
        }
    }

    /**
     * stickerInfo holds a texture id, width and height. The face framebuffer wraps the listener's
     * texture, so what the tracker draws while it is attached lands in that texture. The
     * framebuffer is rebuilt only when the id changes.
     */
    private void drawFaceSticker(List<PointF> facePoints, float[] faceMatrix, int[] stickerInfo) {
        this.initGlResources();

        int textureId = stickerInfo[0];
        int width = stickerInfo[1];
        int height = stickerInfo[2];

        if (this.faceFrameBuffer == null || this.lastFaceTexture != textureId) {
            if (this.faceFrameBuffer != null) {
                this.faceFrameBuffer.release();
            }
            this.faceFrameBuffer = new TextureFramebuffer(width, height, GLES20.GL_TEXTURE2);
            this.faceFrameBuffer.setTextureId(textureId);
        }
        this.lastFaceTexture = textureId;
        this.faceFrameBuffer.attach();

        this.faceDrawer.frameSize = new double[] { width, height };
        // This uses integer division, so a width of 721 gives a center x of 360.
        this.faceDrawer.center = new double[] { width / 2, height / 2 };
        this.faceDrawer.scale = width;
        this.faceDrawer.rotation = 0.0;

        this.faceTracker.track(facePoints, faceMatrix, this.faceDrawer);
        this.faceTracker.setOutputTexture(this.frameTextureId[0]);
        this.faceFrameBuffer.unbind();
    }

    // True as soon as any entry lies more than 10 degrees behind the newest one in the swipe direction
    private boolean isConsistentSwipe(LinkedList<FaceAttrValue> history, boolean rightSwipe) {
        if (history == null || history.size() <= 0) {
            return false;
        }

        FaceAttrValue first = history.getFirst();
        for (FaceAttrValue value : history) {
            if (rightSwipe) {
                if (first.rotationX - value.rotationX > 10.0F) {
                    return true;
                }
            } else {
                if (first.rotationX - value.rotationX < -10.0F) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the x of point 9 in each history's newest entry with the tracked face's value. It
     * returns the first face to the right after a +1 swipe, the first to the left after -1, or -1
     * if none is found. Every point list read needs at least ten entries. The tracked face cannot
     * match itself, because the comparisons are strict.
     */
    private int findMatchingFace(LinkedList<FaceAttrValue> history, List<LinkedList<FaceAttrValue>> faceHistories) {
        int matchIndex = -1;

        if (history != null && history.size() > 0) {
            float x1 = history.getFirst().points.get(9).x;
            for (int i = 0; i < faceHistories.size(); i++) {
                LinkedList<FaceAttrValue> checkHistory = faceHistories.get(i);
                if (checkHistory != null && checkHistory.size() > 0) {
                    float x2 = checkHistory.getFirst().points.get(9).x;
                    boolean match = false;

                    if (swipeDirectionX == 1 && x2 > x1) {
                        match = true;
                    } else if (swipeDirectionX == -1 && x2 < x1) {
                        match = true;
                    }

                    if (match) {
                        matchIndex = i;
                        break;
                    }
                }
            }
        }

        return matchIndex;
    }

    /**
     * Applies the same rule as detectSwipe to rotationY and feeds swipeDirectionY. For example, a
     * newest value of -8 and an older value of 4 gives -8 - 4 = -12 < -10, so -1.
     */
    private int detectFaceSwipe(LinkedList<FaceAttrValue> history) {
        int result = 0;
        if (history != null && history.size() > 1) {
            FaceAttrValue first = history.getFirst();
            float rotationY = first.rotationY;

            if (rotationY > 5.0F && isConsistentFaceSwipe(history, true)) {
                result = 1;
            } else if (rotationY < -5.0F && isConsistentFaceSwipe(history, false)) {
                result = -1;
            }

            if (result != 0) {
                history.clear();
                history.addFirst(first);
            }
        }
        return result;
    }

    // True as soon as any entry lies more than 10 degrees behind the newest one in the swipe direction
    private boolean isConsistentFaceSwipe(LinkedList<FaceAttrValue> history, boolean rightSwipe) {
        if (history == null || history.size() <= 0) {
            return false;
        }

        FaceAttrValue first = history.getFirst();
        for (FaceAttrValue value : history) {
            if (rightSwipe) {
                if (first.rotationY - value.rotationY > 10.0F) {
                    return true;
                }
            } else {
                if (first.rotationY - value.rotationY < -10.0F) {
                    return true;
                }
            }
        }
        return false;
    }
}
