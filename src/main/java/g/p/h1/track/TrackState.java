/*
 * Mutable holder of one track's subtitle target, time range and an int mode, with plain getters
 * and setters.
 */
package g.p.h1.track;

import app.media.core.TimeRange;
import app.image.composition.SubtitleTarget;

public class TrackState {

    public SubtitleTarget effect;
    public TimeRange clip;
    /**
     * Starts at Mode.MODE_NONE, which is 0; Mode also defines 1 for single and 2 for multi.
     */
    public int index = Mode.MODE_NONE;

    public SubtitleTarget getEffect() {
        return effect;
    }

    public TimeRange getClip() {
        return clip;
    }

    public int getIndex() {
        return index;
    }

    public void setEffect(SubtitleTarget effect) {
        this.effect = effect;
    }

    public void setClip(TimeRange clip) {
        this.clip = clip;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public class Mode {
        public static final int MODE_NONE = 0;
        public static final int MODE_SINGLE = 1;
        public static final int MODE_MULTI = 2;
    }
}
