/*
 * Turns an input bitmap into a sky mask and packages it with a transform matrix in one reused
 * result object. When the engine is ready and the bitmap is legal, segment recycles the input, so
 * callers must not use it afterwards. When it is skipped, the previous mask is returned again.
 * recycleMask frees the held mask and clears the field.
 */
package ai.detect;

import android.graphics.Bitmap;

import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.ttpic.baseutils.bitmap.BitmapUtils;

import app.media.effect.filter.TorreLinResult;
import core.perf.PerfTimer;
import ai.sky.SkyEngine;

public class SkySegmenter {

    public static final String SEGMENT_TAG = "m";

    public volatile Bitmap skyMask = null;

    /**
     * Every call returns this same instance, so each call overwrites what the previous caller
     * received.
     */
    public TorreLinResult output = new TorreLinResult();

    public TorreLinResult segment(Bitmap input, int rotation, float[] matrix, long timestamp) {
        if (SkyEngine.INSTANCE.isReady() && BitmapUtils.isLegal(input)) {
            PerfTimer.getInstance().start(AEDetectorType.SKY_SEGMENT.value);
            if (BitmapUtils.isLegal(input)) {
                // Rotation is negated into the range 0 to 359, so 90 becomes 270 and 0 stays 0.
                skyMask = SkyEngine.INSTANCE.segmentSky(input, (-rotation + 360) % 360);
            }
            input.recycle();
            long moduleElapsed = PerfTimer.getInstance().stop(AEDetectorType.SKY_SEGMENT.value);
            PerfTimer.getInstance().report(1, AEDetectorType.SKY_SEGMENT.value, moduleElapsed);
        }
        return buildResult(skyMask, matrix);
    }

    public void clear() {
        recycleMask();
    }

    public void recycleMask() {
        if (skyMask != null) {
            skyMask.recycle();
            skyMask = null;
        }
    }

    public void onRelease() {
    }

    private TorreLinResult buildResult(Bitmap mask, float[] matrix) {
        output.setMask(mask);
        output.setMatrix(matrix);
        return output;
    }
}
