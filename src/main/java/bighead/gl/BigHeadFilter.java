/*
 * Turns face landmarks into a square face region of a camera frame and renders that region,
 * optionally enlarged, into an offscreen texture. setFrameSize must come first, because
 * setLandmarks divides the landmarks by its scale and tests them against its bounds. setLandmarks
 * then fills faceRect, cropRect, scaledFaceRect and mTextureMatrix. After init, drawBigHead or
 * prepareFaceMask copies the cropped region into outputFrame, then draws that texture rotated 270
 * degrees with red and blue swapped into mBigHeadFrame, which getWarpTextureId exposes.
 * drawBigHead overwrites mTextureMatrix, so setLandmarks has to run again before the next draw.
 */
package bighead.gl;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import mediaplayer.gl.GlUtils;
import app.effect.pipeline.BaseGlFilter;
import app.effect.pipeline.TextureFramebuffer;
import app.log2.Log2;

import java.util.List;

public class BigHeadFilter
{
    /**
     * Model-view-projection matrix for the warp pass: a 270 degree turn about the z axis, set once
     * in the constructor.
     */
    public float[] mRotationMatrix = new float[16];
    /**
     * Shared between steps: setLandmarks sets it to pick cropRect out of the full frame, and
     * drawBigHead replaces it to pick viewRect out of outputFrame.
     */
    public float[] mTextureMatrix = new float[16];
    public BaseGlFilter mWarpProgram;
    /**
     * Final target of both draw methods. It is sized textureWidth by textureHeight when init runs,
     * so setTextureSize only takes effect if called before init.
     */
    public TextureFramebuffer mBigHeadFrame;
    public BaseGlFilter mCopyProgram;
    public boolean initialized = false;
    public Rect cropRect = new Rect();
    public Rect faceRect = new Rect();
    public Point faceCenter = new Point();
    public RectF frameBounds = new RectF();
    public Rect frameRect = new Rect();
    /**
     * Longer frame side; it caps the face square and sets bufferSize.
     */
    public int maxFrameSide = 0;
    /**
     * Enlargement used by drawBigHead and computeScaledRect; 1.3 makes the face square 30 percent
     * larger.
     */
    public float scaleFactor = 1.3f;
    public boolean faceDetected;
    public List<PointF> landmarks;
    public float[] texCoords = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Same source as the fragment shader passed in init; the .bgra swizzle swaps red and blue.
     */
    public static final String FRAGMENT_SHADER = "precision mediump float;\n\nvarying vec2 vTextureCoord;\nuniform sampler2D uTexture;\n\nvoid main() {\n    gl_FragColor = texture2D(uTexture, vTextureCoord).bgra;\n}\n";
    public Rect viewRect = new Rect();
    public static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\nuniform mat4 uTextureMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = (uTextureMatrix * aTextureCoord).xy;\n}\n";
    /**
     * Ratio of landmark coordinates to frame coordinates; e.g. with 0.5 a landmark at (100, 50)
     * becomes (200, 100).
     */
    public double inputScale;
    public int frameWidth;
    public int frameHeight;
    /**
     * Intermediate square target, created with texture id 0, so allocateBuffer or prepareFaceMask
     * creates its texture on first use.
     */
    public TextureFramebuffer outputFrame;
    public float enlargeRatio;
    /**
     * Side of outputFrame's texture as set by allocateBuffer; it stays 0 if prepareFaceMask
     * created that texture first.
     */
    public int bufferSize = 0;
    public Rect scaledFaceRect = new Rect();
    public int textureWidth = 256;
    public int textureHeight = 256;

    /**
     * Locates the face from three landmarks and derives the square face region, its crop, the crop
     * texture matrix and the enlarged square. The list needs at least 89 points, since indices 9,
     * 86 and 88 are read. Every point is divided by inputScale in place, so the caller's PointF
     * objects change. faceDetected ends false for a null or empty list, or when any of the three
     * points lies outside frameBounds. The array argument is not read.
     */
    public void setLandmarks(final List<PointF> landmarks, final float[] array) {
        // Set first; each early return below resets it to false.
        this.faceDetected = true;
        this.landmarks = landmarks;
        if (this.landmarks == null || this.landmarks.size() <= 0) {
            this.faceDetected = false;
            return;
        }
        // Landmarks are scaled back into frame coordinates in place
        for (final PointF pointF : this.landmarks) {
            pointF.x = (float)(pointF.x / this.inputScale);
            pointF.y = (float)(pointF.y / this.inputScale);
        }

        final PointF p0 = this.landmarks.get(9);
        final PointF p2 = this.landmarks.get(86);
        final PointF p3 = this.landmarks.get(88);
        // A rejected frame returns before any rectangle is touched, so faceRect and cropRect keep
        // their previous values.
        if (!this.frameBounds.contains(p0.x, p0.y)) {
            this.faceDetected = false;
            return;
        }
        if (!this.frameBounds.contains(p2.x, p2.y)) {
            this.faceDetected = false;
            return;
        }
        if (!this.frameBounds.contains(p3.x, p3.y)) {
            this.faceDetected = false;
            return;
        }
        final float distance = distance(p2, p3);
        final float distance2 = distance(p0, p2);
        final float distance3 = distance(p0, p3);
        // Square side is 1.46 times the longest side of the triangle formed by the three points,
        // capped at the longer frame side; e.g. sides 150, 180 and 200 give 292.
        float n = Math.max(Math.max(distance2, distance), distance3) * 1.46f;
        if (n > this.maxFrameSide) {
            n = (float)this.maxFrameSide;
        }
        // Half side, rounded down to even: 292 gives 146, and 295 gives 147 and then 146.
        final int alignToEven = this.alignToEven((int)(n * 0.5f));
        // Centroid of the three points, truncated and then made even; e.g. (401.7, 300.3) becomes
        // (401, 300) and then (400, 300).
        this.faceCenter.set((int)((p0.x + p2.x + p3.x) / 3.0f), (int)((p0.y + p2.y + p3.y) / 3.0f));
        this.faceCenter.x = this.alignToEven(this.faceCenter.x);
        this.faceCenter.y = this.alignToEven(this.faceCenter.y);
        // Square of side twice the half around the centre; centre (400, 300) with half 146 gives
        // (254, 154, 546, 446), which may extend past the frame edges.
        this.faceRect.set(this.faceCenter.x - alignToEven, this.faceCenter.y - alignToEven, this.faceCenter.x - alignToEven + (alignToEven << 1), this.faceCenter.y - alignToEven + (alignToEven << 1));
        // cropRect is the part of faceRect inside the frame, which is the only part the copy pass
        // can sample.
        this.cropRect.setIntersect(this.frameRect, this.faceRect);
        Matrix.setIdentityM(this.mTextureMatrix, 0);
        // Maps unit texture coordinates onto cropRect; e.g. a 1280x720 frame with cropRect (254,
        // 154, 546, 446) gives offset 0.198, 0.214 and scale 0.228, 0.406.
        Matrix.translateM(this.mTextureMatrix, 0, this.cropRect.left * 1.0f / this.frameWidth, this.cropRect.top * 1.0f / this.frameHeight, 0.0f);
        Matrix.scaleM(this.mTextureMatrix, 0, this.cropRect.width() * 1.0f / this.frameWidth, this.cropRect.height() * 1.0f / this.frameHeight, 1.0f);
        this.computeScaledRect(this.faceRect, this.scaledFaceRect, this.scaleFactor);
    }

    public Rect getScaledFaceRect() {
        return this.scaledFaceRect;
    }

    public Rect getFaceRect() {
        return this.faceRect;
    }

    public int getWarpTextureId() {
        return this.mBigHeadFrame.getTextureId();
    }

    public boolean isFaceDetected() {
        return this.faceDetected;
    }

    public BigHeadFilter() {
        Matrix.setIdentityM(this.mRotationMatrix, 0);
        Matrix.setRotateM(this.mRotationMatrix, 0, 270.0f, 0.0f, 0.0f, 1.0f);
    }

    /**
     * Creates the GL objects once, on the thread with the current GL context; repeated calls only
     * reset faceDetected.
     */
    public void init() {
        if (!this.initialized) {
            this.mBigHeadFrame = new TextureFramebuffer(this.textureWidth, this.textureHeight, 33987, true);
            this.mWarpProgram = new BaseGlFilter("uniform mat4 uMVPMatrix;\nuniform mat4 uTextureMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = (uTextureMatrix * aTextureCoord).xy;\n}\n", "precision mediump float;\n\nvarying vec2 vTextureCoord;\nuniform sampler2D uTexture;\n\nvoid main() {\n    gl_FragColor = texture2D(uTexture, vTextureCoord).bgra;\n}\n");
            this.mWarpProgram.attach();
            this.mCopyProgram = new BaseGlFilter();
            this.mCopyProgram.attach();
            (this.outputFrame = new TextureFramebuffer(false, 0, 0)).setOwnedTextureId(0);
            this.initialized = true;
        }
        this.faceDetected = false;
    }

    /**
     * Does nothing unless init ran. It releases the programs and framebuffers, then deletes the
     * textures of mBigHeadFrame and outputFrame, after which init can run again.
     */
    public void release() {
        if (this.initialized) {
            this.initialized = false;
            this.mWarpProgram.release();
            this.mBigHeadFrame.release();
            safeDelete(this.mBigHeadFrame);
            this.outputFrame.release();
            this.mCopyProgram.release();
            safeDelete(this.outputFrame);
        }
    }

    /**
     * Deletes whatever texture the framebuffer currently reports; null is skipped, and
     * glDeleteTextures ignores id 0.
     */
    public static void safeDelete(final TextureFramebuffer textureFramebuffer) {
        if (textureFramebuffer != null) {
            GLES20.glDeleteTextures(1, new int[] { textureFramebuffer.getTextureId() }, 0);
        }
    }

    /**
     * Rounds toward zero to an even number: 7 gives 6, and -3 gives -2.
     */
    private int alignToEven(final int n) {
        return n - n % 2;
    }

    /**
     * Read only when allocateBuffer first creates outputFrame's texture, so later changes do not
     * resize it.
     */
    public void setEnlargeRatio(final float enlargeRatio) {
        this.enlargeRatio = enlargeRatio;
    }

    /**
     * Copies the crop of input texture n, enlarged by scaleFactor, into a square centred in
     * outputFrame, then draws that square rotated into mBigHeadFrame. It relies on setLandmarks
     * having run since the previous draw, because the second pass leaves mTextureMatrix selecting
     * viewRect.
     */
    public void drawBigHead(final int n) {
        if (!this.initialized) {
            if (Log2.isEnable2()) {
                Log2.debug("BigHeadFilter", "BigHeadInitFilter:drawTexture mInited=false");
            }
            return;
        }
        this.allocateBuffer(this.outputFrame, this.enlargeRatio);
        this.outputFrame.attach();
        // 16384 is GL_COLOR_BUFFER_BIT, so the whole buffer is cleared before the copy.
        GLES20.glClear(16384);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // viewRect is a square of scaledFaceRect's side centred in the buffer; e.g. buffer 1664
        // and side 376 give (644, 644, 1020, 1020).
        final int width = this.scaledFaceRect.width();
        final int n2 = (this.bufferSize - width) / 2;
        this.viewRect.set(n2, n2, width + n2, width + n2);
        // When faceRect sticks out past the left or top frame edge, cropRect starts at the edge.
        // The copy is then shifted by the cut-off amount so the face keeps its place in the
        // square; e.g. left -40 gives 40. A cut at the right or bottom only shortens cropRect.
        int n3 = this.faceRect.left;
        if (n3 < 0) {
            n3 = -n3;
        }
        else {
            n3 = 0;
        }
        int n4 = this.faceRect.top;
        if (n4 < 0) {
            n4 = -n4;
        }
        else {
            n4 = 0;
        }
        // The viewport is cropRect enlarged by scaleFactor and offset inside viewRect; the copy
        // program fills it with the crop selected by mTextureMatrix.
        GLES20.glViewport(this.viewRect.left + (int)(n3 * this.scaleFactor), this.viewRect.top + (int)(n4 * this.scaleFactor), (int)(this.cropRect.width() * this.scaleFactor), (int)(this.cropRect.height() * this.scaleFactor));
        this.mCopyProgram.render(n, this.mTextureMatrix, null);
        this.outputFrame.unbind();
        final int textureId = this.outputFrame.getTextureId();
        // Replaces the crop matrix with one selecting viewRect inside outputFrame; with the
        // numbers above this gives offset 644/1664 = 0.387 and scale 376/1664 = 0.226.
        Matrix.setIdentityM(this.mTextureMatrix, 0);
        Matrix.translateM(this.mTextureMatrix, 0, this.viewRect.left * 1.0f / this.bufferSize, this.viewRect.top * 1.0f / this.bufferSize, 0.0f);
        Matrix.scaleM(this.mTextureMatrix, 0, this.viewRect.width() * 1.0f / this.bufferSize, this.viewRect.height() * 1.0f / this.bufferSize, 1.0f);
        this.mBigHeadFrame.attach();
        this.mWarpProgram.render(textureId, this.mTextureMatrix, this.mRotationMatrix);
        this.mBigHeadFrame.unbind();
    }

    /**
     * Sets rect2 to a square centred on faceCenter rather than on rect. Its half side is rect's
     * width times n, halved and made even; e.g. width 292 and n 1.3 give 379, then 189, then 188,
     * so the side is 376.
     */
    public void computeScaledRect(final Rect rect, final Rect rect2, final float n) {
        final int alignToEven = this.alignToEven((int)(rect.width() * n) / 2);
        rect2.set(this.faceCenter.x - alignToEven, this.faceCenter.y - alignToEven, this.faceCenter.x + alignToEven, this.faceCenter.y + alignToEven);
    }

    public static float distance(final PointF pointF, final PointF pointF2) {
        final float n = pointF2.x - pointF.x;
        final float n2 = pointF2.y - pointF.y;
        return (float)Math.sqrt(n * n + n2 * n2);
    }

    /**
     * Must be called before setLandmarks: it fixes the bounds the landmarks are tested against,
     * the crop normalisation, the size cap and the landmark divisor.
     */
    public void setFrameSize(final int frameWidth, final int frameHeight, final double inputScale) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.inputScale = inputScale;
        this.frameBounds.set(0.0f, 0.0f, (float)this.frameWidth, (float)this.frameHeight);
        this.frameRect.set(0, 0, this.frameWidth, this.frameHeight);
        this.maxFrameSide = Math.max(this.frameWidth, this.frameHeight);
    }

    public void setScaleFactor(final float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setTextureSize(final int textureWidth, final int textureHeight) {
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    /**
     * Like drawBigHead but without enlargement. outputFrame is resized to faceRect's width, the
     * crop is copied in at the edge offsets, and outputFrame is drawn rotated into mBigHeadFrame.
     */
    public void prepareFaceMask(final int n) {
        if (!this.initialized) {
            if (Log2.isEnable2()) {
                Log2.debug("BigHeadFilter", "BigHeadInitFilter:drawTexture mInited=false");
            }
            return;
        }
        final int width = this.faceRect.width();
        // Recreates the texture only when the face square's side changes, deleting the old one
        // first.
        if (width != this.outputFrame.getWidth()) {
            GLES20.glDeleteTextures(1, new int[] { this.outputFrame.getTextureId() }, 0);
            final int textureId = GlUtils.createTexture(width, width, false);
            this.outputFrame.setOwnedTextureId(textureId);
            this.outputFrame.setSize(width, width);
        }
        this.outputFrame.attach();
        GLES20.glClear(16384);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        int n2 = this.faceRect.left;
        if (n2 < 0) {
            n2 = -n2;
        }
        else {
            n2 = 0;
        }
        int n3 = this.faceRect.top;
        if (n3 < 0) {
            n3 = -n3;
        }
        else {
            n3 = 0;
        }
        // Same edge offset as in drawBigHead, but unscaled, so the crop sits where it belongs
        // within the face square.
        GLES20.glViewport(n2, n3, this.cropRect.width(), this.cropRect.height());
        this.mCopyProgram.render(n, this.mTextureMatrix, null);
        this.outputFrame.unbind();
        final int textureId = this.outputFrame.getTextureId();
        this.mBigHeadFrame.attach();
        this.mWarpProgram.render(textureId, null, this.mRotationMatrix);
        this.mBigHeadFrame.unbind();
    }

    /**
     * Only when the framebuffer has no texture, creates a square one whose side is maxFrameSide
     * times n, made even; e.g. 1280 and 1.3 give 1664. An existing texture is kept whatever its
     * size.
     */
    public void allocateBuffer(final TextureFramebuffer textureFramebuffer, final float n) {
        if (textureFramebuffer.getTextureId() == 0) {
            this.bufferSize = this.alignToEven((int)(this.maxFrameSide * n));
            final int textureId = GlUtils.createTexture(this.bufferSize, this.bufferSize, false);
            textureFramebuffer.setOwnedTextureId(textureId);
            textureFramebuffer.setSize(this.bufferSize, this.bufferSize);
        }
    }

    public int getOutputTextureId() {
        return this.outputFrame.getTextureId();
    }
}
