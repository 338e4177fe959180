/*
 * Plays image files from disk as an AnimationDrawable, adding frames one at a time rather than all
 * up front. FrameSpec turns a sorted file list, per-file durations and an order index into
 * parallel path and duration arrays, plus their summed total. The constructor adds frame 0. Each
 * run() call advances the index, adds the next frame and hands control to AnimationDrawable.run
 * while frames remain.
 */
package animation.frames;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.ttpic.baseutils.bitmap.BitmapUtils;
import com.tencent.ttpic.baseutils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class FrameAnimation extends AnimationDrawable {

    public Resources resources;
    public String[] framePaths = null;
    public int[] frameDurations = null;
    public int frameIndex = 0;
    public BitmapDrawable currentFrame;
    public BitmapDrawable previousFrame;
    public int totalDuration = 0;

    public FrameAnimation(FrameSpec spec) {
        resources = spec.resources;
        framePaths = spec.framePaths;
        frameDurations = spec.frameDurations;
        totalDuration = spec.totalDuration;

        // With an empty spec no frame is added here.
        if (frameIndex < framePaths.length) {
            currentFrame = new BitmapDrawable(resources, framePaths[frameIndex]);
            addFrame(currentFrame, frameDurations[frameIndex]);
        }

    }


    // Frames are decoded lazily: only the previous and current bitmaps are kept, older ones are recycled.
    @Override
    public void run() {
        LogUtils.d("111", "test animation running");
        frameIndex++;
        if (previousFrame != null) {
            BitmapUtils.recycle(previousFrame.getBitmap());
        }
        // The frame just shown becomes the previous one and is recycled on the next call, so at
        // most two decoded bitmaps stay live.
        previousFrame = currentFrame;
        // Past the last path no frame is added and super.run() is skipped, so playback advances no
        // further.
        if (frameIndex < framePaths.length) {
            currentFrame = new BitmapDrawable(resources, framePaths[frameIndex]);
            addFrame(currentFrame, frameDurations[frameIndex]);
            super.run();
        }
    }

    public void release() {
        resources = null;
        if (previousFrame != null) {
            BitmapUtils.recycle(previousFrame.getBitmap());
        }
        if (currentFrame != null) {
            BitmapUtils.recycle(currentFrame.getBitmap());
        }
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public static class FrameSpec {
        public String[] framePaths = null;
        public int[] frameDurations = null;
        public int totalDuration;
        public Resources resources;

        /**
         * orderIndex needs an entry per file, each a valid index into both mFrameSortedFiles and
         * mFrameDurations.
         */
        public FrameSpec(Resources resources, ArrayList<File> mFrameSortedFiles, int[] mFrameDurations, Integer[] orderIndex) {
            totalDuration = 0;
            this.resources = resources;
            framePaths = new String[mFrameSortedFiles.size()];
            frameDurations = new int[mFrameSortedFiles.size()];
            for (int i = 0; i < mFrameSortedFiles.size(); i++) {
                // Example: orderIndex {2,0,1} with durations {40,50,60} gives frames from files
                // 2,0,1, durations {60,40,50} and totalDuration 150.
                framePaths[i] = mFrameSortedFiles.get(orderIndex[i]).getAbsolutePath();
                frameDurations[i] = mFrameDurations[orderIndex[i]];
                totalDuration += frameDurations[i];
            }
        }
    }
}
