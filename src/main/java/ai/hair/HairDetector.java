/*
 * Feeds frames to the shared hair segmenter, using face results already computed by the detector
 * manager. detect needs a frame in the input and a face result. It derives a size from frame.ˏ and
 * frame.ˑ times ptFaceAttr.ᴵ(), may build a background bitmap of the per-type size from raw
 * pixels, and hands everything to the segmenter's result object. The segmenter is static, so every
 * instance shares its model choice, result and lifetime.
 */
package ai.hair;

import android.graphics.Bitmap;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.ttpic.openapi.PTFaceAttr;

import app.color.MethodMarker;
import core.detector.BaseDetector;
import core.detector.DetectorInput;
import core.detector.DetectorParams;
import core.detector.DetectorManager;

import java.nio.ByteBuffer;

public class HairDetector extends BaseDetector {

    public static final HairSegmenter segmenter = new HairSegmenter();

    public static final String NAME = "PTHairSegmenter";

    public static void setDepthwise(boolean depthwise) {
        segmenter.setUseDepthwise(depthwise);
    }

    /**
     * Does nothing until the segmenter has created its result object.
     */
    public static void releaseResult() {
        if (segmenter.getResult() != null) {
            segmenter.getResult().release();
        }
    }

    @Override
    public String getDetectorType() {
        return AEDetectorType.HAIR_SEGMENT.value;
    }

    @Override
    public void reset() {
        // The depthwise choice goes back to false before destroy, so a later loadModelIfNeeded or
        // doInit starts from the 320 model.
        segmenter.setUseDepthwise(false);
        segmenter.destroy();
    }

    @Override
    public void destroy() {
        releaseResult();
        segmenter.destroy();
    }

    @MethodMarker
    @Override
    public boolean checkInit() {
        // Counts as initialized only once the segmenter's result object exists, which doInit
        // creates only after a model has loaded.
        return segmenter.hasResult();
    }

    @Override
    public String getName() {
        return "PTHairSegmenter";
    }

    @Override
    public boolean reloadModel() {
        return segmenter.loadModelIfNeeded();
    }

    @Override
    public boolean init(String modelPath, String paramPath) {
        segmenter.setModelPath(modelPath);
        segmenter.setParamPath(paramPath);
        return segmenter.init();
    }

    @Override
    public void postDetect(DetectorManager manager) {
    }

    @Override
    public Object detect(DetectorInput input, DetectorParams params) {
        if (input == null || input.getData("frame") == null) {
            return null;
        }
        Frame frame = (Frame) input.getData("frame");
        PTFaceAttr ptFaceAttr = (PTFaceAttr) params.getManager().getResult(AEDetectorType.FACE.value);
        if (frame == null || ptFaceAttr == null) {
            return null;
        }
        // Truncating casts are used; a field value of 720 with a factor of 0.5 gives 360.
        int width = (int) ((float) frame.ˏ * ptFaceAttr.ᴵ());
        int height = (int) ((float) frame.ˑ * ptFaceAttr.ᴵ());
        int bgWidth = params.getWidth(getDetectorType());
        int bgHeight = params.getHeight(getDetectorType());
        int rotation = params.getRotation();

        Bitmap bg = null;
        // bg stays null when either background size is zero or negative, and segment then receives
        // null.
        if (bgWidth > 0 && bgHeight > 0) {
            // The bytes are copied straight into an ARGB_8888 bitmap, so data must hold
            // bgWidth*bgHeight*4 bytes in that layout; copyPixelsFromBuffer throws if the array is
            // shorter.
            byte[] data = input.getPixels(new DetectorInput.Size(bgWidth, bgHeight));
            bg = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
            if (data == null) {
                return null;
            }
            ByteBuffer buffer = ByteBuffer.wrap(data);
            bg.copyPixelsFromBuffer(buffer);
        }
        // Requires a successful init, because getResult returns null until doInit has created the
        // result.
        return segmenter.getResult().segment(bg, ptFaceAttr, width, height, rotation);
    }
}
