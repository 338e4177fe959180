/*
 * Plays one filter item's PAG animation over incoming frames, driven by values read from
 * PTFaceAttr. setup builds an AnimationController, overlay, bitmaps, a PagPlayer with the item's
 * phase timings and a PagRenderer, and release frees them again. updateFaceAttr sets the base for
 * elapsed time. render then either draws one pass during the item's wait time, or maps elapsed
 * time to a phase that chooses between the controller's frame, a one-time overlay preparation and
 * PagPlayer progress. Once the controller has triggered, the result is fitted to a canvas of the
 * PAG's size and drawn by PagRenderer.
 */
package app.filter.shader;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.color.FrameUtils;
import app.effect.pipeline.FaceStyleFilter;
import app.effect.pipeline.PagCallbacks;
import app.effect.pipeline.PagPlayer;
import app.effect.pipeline.overlay.layer.OverlayLayer;
import app.sticker.model.filter.config.FilterItem2;
import app.timing.core.TriggerManager;
import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.bitmap.BitmapUtils;
import com.tencent.ttpic.baseutils.fps.BenchUtil;
import com.tencent.ttpic.baseutils.io.FileUtils;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.util.AlgoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.effect.FaceData2;
import core.detector.DetectorManager;

/*
    Plays the PAG effect of one filter item over the camera frame.
*/
public class PagFilter {
    public static final String TAG = "r";
    /**
     * Phase numbers as returned by getPhase. The switch in render uses the literal values instead.
     */
    public final int modeStart = 0;
    public final int modeIn = 1;
    public final int modeHold = 2;
    public final int modeRender = 3;
    public final int modeOut = 4;
    public final int modeEnd = 5;
    /**
     * Recorded once by updateFaceAttr while it is still 0 or less. The wait time is measured from
     * it.
     */
    public long firstFaceTime;
    /**
     * The base that elapsed time in render and isTimeout are measured from. updateFaceAttr
     * overwrites it on every call.
     */
    public long startTime;
    public PagTiming timing;
    public PagPlayer pagPlayer;
    public Frame frame;
    /**
     * Guards the one-time overlay and PagPlayer preparation in the in phase. release resets it.
     */
    public boolean overlayDrawn;
    /**
     * Guards the single PagRenderer pass drawn during the wait time. release does not reset it.
     */
    public boolean passDrawn;
    public PagRenderer pagRenderer;
    public TriggerManager effectParams;
    public FilterItem2 filterItem;
    public FaceStyleFilter bitmapRenderer;
    public OverlayLayer overlay;
    public BaseFilter passFilter;
    public AnimationController pipeline;
    /**
     * Images decoded from the item's image names. release recycles and clears them.
     */
    public List<Bitmap> bitmaps;
    /**
     * Passed to PagPlayer.prepare. FilterSequence sets it from its looping flag.
     */
    public boolean enabled;

    public PagFilter() {
        passFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
        bitmaps = new ArrayList<>();
        frame = new Frame();
        overlayDrawn = false;
        passDrawn = false;
    }

    private void initPag(String str, FilterItem2 filterItem2) {
        pagRenderer = new PagRenderer(str, filterItem2.getRendererFile(), filterItem2.getRendererConfig().getValue());
        pagRenderer.init();
    }

    private void prepareOverlay() {
        OverlayLayer overlayLayer = overlay;
        if (overlayLayer != null) {
            overlayLayer.init();
        }
    }

    private void recycleBitmaps() {
        List<Bitmap> list = bitmaps;
        if (list != null) {
            for (Bitmap bitmap : list) {
                BitmapUtils.recycle(bitmap);
            }
            list.clear();
        }
    }

    /**
     * The order matters. filterItem is stored before loadBitmaps reads it, effectParams before
     * initPipeline builds the controller from it, and overlay before prepareOverlay initialises
     * it.
     */
    public void setup(String str, FilterItem2 filterItem2, TriggerManager triggerManager, OverlayLayer overlayLayer) {
        this.filterItem = filterItem2;
        passFilter.apply();
        this.effectParams = triggerManager;
        initPipeline(filterItem2);
        overlay = overlayLayer;
        prepareOverlay();
        loadBitmaps(str);
        initTiming(str, filterItem2);
        initPag(str, filterItem2);
    }

    /**
     * Nulls the player, controller, timing and renderer, so render on a released filter returns
     * its input unchanged because pagPlayer is null.
     */
    public void release() {
        AnimationController animationController = pipeline;
        if (animationController != null) {
            animationController.release();
            pipeline = null;
        }
        PagPlayer pagPlayer = this.pagPlayer;
        if (pagPlayer != null) {
            pagPlayer.release();
            this.pagPlayer = null;
        }
        OverlayLayer overlayLayer = overlay;
        if (overlayLayer != null) {
            overlayLayer.release();
        }
        frame.ʻ();
        if (timing != null) {
            timing = null;
        }
        overlayDrawn = false;
        PagRenderer pagRenderer = this.pagRenderer;
        if (pagRenderer != null) {
            pagRenderer.release();
            this.pagRenderer = null;
        }
        passFilter.ClearGLSL();
        recycleBitmaps();
    }

    public void resetStartTime() {
        this.startTime = 0L;
    }

    // Maps the time since the start to a phase (0 wait, 1 in, 2 hold, 3 full, 4 out, 5 end) and its progress.
    private PagPhase getPhase(long elapsed) {
        PagTiming pagTiming = this.timing;
        int startDelay = pagTiming.startDelay;
        // Example with startDelay 100, inDuration 200, holdStart 500, holdDuration 300, outStart
        // 900 and outDuration 100. Elapsed 50 gives phase 0, and 200 gives phase 1 at 0.5. Elapsed
        // 400 gives phase 2 at 0, and 650 gives phase 2 at 0.5. Elapsed 850 gives phase 3, 950
        // gives phase 4 at 0.5, and 1000 gives phase 5.
        if (elapsed <= startDelay) {
            return new PagPhase(0, 0.0f);
        }
        if (elapsed < startDelay + pagTiming.inDuration) {
            return new PagPhase(1, ((float) (elapsed - startDelay)) * 1.0f / pagTiming.inDuration);
        }
        int holdStart = pagTiming.holdStart;
        // A holdStart of 0 or less skips the hold. The out phase also needs positive holdStart and
        // outStart; without them the effect stays in phase 3 at full progress once the in phase is
        // over.
        if (holdStart <= 0 || elapsed >= holdStart + this.timing.holdDuration) {
            PagTiming pagTiming2 = this.timing;
            if (pagTiming2.holdStart <= 0 || pagTiming2.outStart <= 0 || elapsed < pagTiming2.outStart) {
                return new PagPhase(3, 1.0f);
            }
            if (elapsed >= pagTiming2.outStart + pagTiming2.outDuration) {
                return new PagPhase(5, 0.0f);
            }
            // Out progress falls from 1 towards 0 as the out phase runs.
            return new PagPhase(4, 1.0f - ((float) (elapsed - pagTiming2.outStart)) * 1.0f / this.timing.outDuration);
        }
        if (elapsed < holdStart) {
            return new PagPhase(2, 0.0f);
        }
        return new PagPhase(2, ((float) (elapsed - holdStart)) * 1.0f / this.timing.holdDuration);
    }

    public void setBitmapRenderer(FaceStyleFilter faceStyleFilter) {
        this.bitmapRenderer = faceStyleFilter;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public long getDuration() {
        return this.filterItem.getDuration();
    }

    /**
     * True once more than the item's duration has passed since startTime. For example, duration
     * 3000 with startTime 1000 is true from 4001.
     */
    public boolean isTimeout(long time) {
        return time - this.startTime > this.filterItem.getDuration();
    }

    private void loadBitmaps(String str) {
        if (this.filterItem == null) {
            return;
        }
        List<String> names = this.filterItem.getImageNames();
        if (names == null) {
            return;
        }
        for (String str2 : names) {
            // Each name is appended to the directory from genSeperateFileDir. Images that fail
            // BitmapUtils.isLegal are skipped, so bitmaps can hold fewer entries than there are
            // names.
            Bitmap bitmap = BitmapUtils.decodeBitmap(FileUtils.genSeperateFileDir(str) + str2, true);
            if (BitmapUtils.isLegal(bitmap)) {
                this.bitmaps.add(bitmap);
            }
        }
    }

    /**
     * Trigger mode 1 counts as ready at once. Other modes wait for the controller to report a
     * trigger.
     */
    public boolean isReady() {
        return this.filterItem.getTriggerMode() == 1 || this.pipeline.isTriggered();
    }

    private void initTiming(String str, FilterItem2 filterItem2) {
        this.pagPlayer = new PagPlayer(str + File.separator + filterItem2.getPagFileName(), 2, filterItem2.getPlayerConfig());
        // Copies the item's six phase values, so getPhase reads them from one place.
        this.timing = new PagTiming();
        PagTiming pagTiming = this.timing;
        pagTiming.startDelay = filterItem2.getStartDelay();
        pagTiming.inDuration = filterItem2.getInDuration();
        pagTiming.holdStart = filterItem2.getHoldStart();
        pagTiming.holdDuration = filterItem2.getHoldDuration();
        pagTiming.outStart = filterItem2.getOutStart();
        pagTiming.outDuration = filterItem2.getOutDuration();
    }

    private void initPipeline(FilterItem2 filterItem2) {
        this.pipeline = new AnimationController(filterItem2, this.effectParams);
        this.pipeline.init();
    }

    /**
     * During the wait time, startTime follows the current value, and a value below 1 from י()
     * notifies PagCallbacks and sets faceLost. Once the wait time has passed, startTime comes from
     * the controller's trigger time instead.
     */
    public void updateFaceAttr(PTFaceAttr faceAttr) {
        // firstFaceTime starts at 0, so the first call records it.
        if (this.firstFaceTime <= 0) {
            this.firstFaceTime = faceAttr.ʻʾ();
        }
        this.startTime = faceAttr.ʻʾ();
        if (faceAttr.ʻʾ() - this.firstFaceTime >= this.filterItem.getWaitTime()) {
            this.startTime = this.pipeline.getTriggerTime(faceAttr);
            return;
        }
        if (faceAttr.י() < 1) {
            PagCallbacks.PagCallback pagCallback = PagCallbacks.callback;
            if (pagCallback != null) {
                pagCallback.onFaceMissing();
            }
            PagCallbacks.faceLost = true;
        }
    }

    /**
     * Returns the input frame untouched until the player is loaded.
     */
    public Frame render(Frame frame, PTFaceAttr faceAttr, FaceData2 faceData, DetectorManager detectorManager) {
        PagPlayer pagPlayer = this.pagPlayer;
        if (pagPlayer == null || !pagPlayer.isLoaded()) {
            return frame;
        }
        // During the wait time the PAG renderer runs once on the scaled frame, but the caller
        // still gets the unmodified input back.
        if (faceAttr.ʻʾ() - this.firstFaceTime < this.filterItem.getWaitTime()) {
            if (faceAttr.י() < 1) {
                return frame;
            }
            if (!this.passDrawn) {
                BenchUtil.benchStart("[pagFilter.render]");
                Frame scaled = renderScaled(frame, this.pagPlayer.getWidth(), this.pagPlayer.getHeight());
                this.pagRenderer.render(scaled, frame.ˏ, frame.ˑ, 0.0d);
                BenchUtil.benchEnd("[pagFilter.render]");
                this.passDrawn = true;
            }
            return frame;
        }
        // Measured from startTime, which updateFaceAttr moves to the trigger time after the wait.
        long elapsed = faceAttr.ʻʾ() - this.startTime;
        PagPhase phase = getPhase(elapsed);
        Frame frame2 = frame;
        // Phase 0 leaves frame2 as the input. Phases 5 and 1 take the controller's frame. Phases 2
        // to 4 use PagPlayer progress while the controller is active.
        switch (phase.type) {
            case 5:
                Frame frame3 = frame;
                frame2 = this.pipeline.renderFrame(frame3);
                break;
            case 1:
                Frame frame4 = frame;
                frame2 = this.pipeline.renderFrame(frame4);
                this.pipeline.updateFaceAttr(faceAttr);
                // Runs once until release. The shared FaceStyleFilter's bitmaps are swapped for
                // this item's images while the overlay is drawn, then restored, so other users
                // keep their previous images.
                if (!this.overlayDrawn && faceAttr.י() > 0) {
                    FaceStyleFilter faceStyleFilter = this.bitmapRenderer;
                    if (faceStyleFilter != null && this.overlay != null) {
                        List<Bitmap> previous = faceStyleFilter.getBitmaps();
                        this.bitmapRenderer.setBitmaps(this.bitmaps);
                        this.bitmapRenderer.updateFaceData(frame4, faceAttr, faceAttr.ᴵ());
                        this.overlay.setSize(frame4.ˏ, frame4.ˑ);
                        this.pagPlayer.setOverlay(this.overlay.draw(this.bitmapRenderer.render(frame2)));
                        this.bitmapRenderer.setBitmaps(previous);
                    }
                    // The player is prepared even without a renderer or overlay, using the first
                    // element of the list from ʽ().
                    this.pagPlayer.prepare(frame2.ˈ(), frame2.ˏ, frame2.ˑ, faceAttr.ʽ().get(0), faceAttr.ᴵ(), this.enabled);
                    this.overlayDrawn = true;
                    break;
                }
                break;
            case 2:
            case 3:
            case 4:
                if (this.pipeline != null && this.pipeline.isActive()) {
                    frame2 = this.pagPlayer.renderProgress(phase.progress);
                    break;
                } else {
                    Frame frame5 = frame;
                    frame2 = this.pipeline.renderFrame(frame5);
                    break;
                }
        }
        BenchUtil.benchStart("[CosFunFilter] pagFilter");
        // Only after a trigger is the result scaled and passed to PagRenderer, with elapsed over
        // the item's duration as the last argument; for example, 1500 of 3000 gives 0.5.
        if (this.pipeline.isTriggered()) {
            Frame scaled2 = renderScaled(frame2, this.pagPlayer.getWidth(), this.pagPlayer.getHeight());
            // Blocks until all queued GL commands, including the scaled draw, have finished before
            // PagRenderer runs.
            GLES20.glFinish();
            frame2 = this.pagRenderer.render(scaled2, frame.ˏ, frame.ˑ, (((double) elapsed) * 1.0d) / this.filterItem.getDuration());
        }
        BenchUtil.benchEnd("[CosFunFilter] pagFilter");
        return frame2;
    }

    // Draws the frame centred on a canvas with the PAG's aspect ratio that covers the frame.
    private Frame renderScaled(Frame frame, int width, int height) {
        // Takes the larger of the two ratios, so the canvas scaled by it covers the frame on both
        // axes. For example, a 720 by 1280 frame against a 1000 by 1000 PAG gives scale 1.28, a
        // 1280 by 1280 canvas, and offsets 280 and 0.
        float scaleX = (float) frame.ˏ / width;
        float scale = scaleX;
        float scaleY = (float) frame.ˑ / height;
        if (scaleY > scale) {
            scale = scaleY;
        }
        int scaledWidth = (int) (width * scale);
        int scaledHeight = (int) (height * scale);
        int frameWidth = frame.ˏ;
        int offsetX = (scaledWidth - frameWidth) / 2;
        int frameHeight = frame.ˑ;
        int offsetY = (scaledHeight - frameHeight) / 2;
        float[] positions = AlgoUtils.ʻ(offsetX, offsetY + frameHeight, frameWidth + offsetX, offsetY, scaledWidth, scaledHeight);
        Frame frame2 = this.frame;
        FrameUtils.clearFrame(frame2, 0.0f, 0.0f, 0.0f, 1.0f, scaledWidth, scaledHeight);
        this.passFilter.setPositions(positions);
        // Draws into the reused this.frame, so each call overwrites the previous scaled frame.
        this.passFilter.RenderProcess(frame.ˈ(), scaledWidth, scaledHeight, -1, 0.0d, frame2);
        return frame2;
    }

    /**
     * Phase bounds in the same units as elapsed. holdStart and outStart are offsets from
     * startTime, while the in phase begins after startDelay.
     */
    public class PagTiming {
        public int startDelay;
        public int inDuration;
        public int holdStart;
        public int holdDuration;
        public int outStart;
        public int outDuration;

        public PagTiming() {
        }
    }

    /**
     * Phase number from getPhase and its progress, from 0 to 1.
     */
    public class PagPhase {
        public int type;
        public float progress;

        public PagPhase(int type, float progress) {
            this.type = type;
            this.progress = progress;
        }
    }
}
