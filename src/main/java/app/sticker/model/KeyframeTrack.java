/*
 * Pairs a frame count with a list of keyframes; both fields are public and are also reachable
 * through getters and setters.
 */
package app.sticker.model;

import java.util.ArrayList;
import java.util.List;

public class KeyframeTrack {
    public int frameCount = 0;

    /**
     * Starts as an empty ArrayList; setKeyframes and the two-argument constructor keep a reference
     * to the caller's list, so later edits to that list show up here.
     */
    public List<Keyframe> keyframes = new ArrayList<>();

    public KeyframeTrack() {
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public List<Keyframe> getKeyframes() {
        return keyframes;
    }

    public void setKeyframes(List<Keyframe> keyframes) {
        this.keyframes = keyframes;
    }

    public KeyframeTrack(int frameCount, List<Keyframe> keyframes) {
        this.frameCount = frameCount;
        this.keyframes = keyframes;
    }
}
