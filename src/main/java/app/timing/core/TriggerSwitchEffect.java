/*
 * Keeps one of several keyed effects active at a time and reports its key and beat position for
 * each frame. Each added material creates a TriggerCtrlItem and a ZoomInfo under the same name.
 * update(detectResult, index) keeps the current key while its effect stays triggered and its
 * ZoomInfo ʻ accepts the index. Otherwise it resets that effect and may switch to another matching
 * key. Each call writes its outcome to a fresh Result2, which getResult returns and isTriggered
 * reads; the one-argument update, reset and clear do nothing here.
 */
package app.timing.core;

import com.tencent.ttpic.openapi.filter.zoomfilter.ZoomInfo;

import app.detect.DetectResult;
import app.sticker.model.MaterialItem;

import java.util.HashMap;

public class TriggerSwitchEffect extends TriggerCtrlItem {
    /**
     * Outcome of one update call: key is null when no effect is active, and frameIndex stays 0
     * unless a beat position was read.
     */
    public class Result2 {
        public String key;
        public int frameIndex;
    }

    public HashMap<String, TriggerCtrlItem> effectsByKey;
    public HashMap<String, ZoomInfo> zoomInfoByKey;
    public String activeKey;
    public Result2 result;

    /**
     * Returns the first key, in HashMap order, whose effect passes checkTriggered for this state
     * and whose ZoomInfo ʻ accepts the index; returns null if either map is missing or nothing
     * matches.
     */
    private String findMatchingKey(DetectResult state, int index) {
        if (this.effectsByKey != null && this.zoomInfoByKey != null) {
            for (String key : this.effectsByKey.keySet()) {
                TriggerCtrlItem item = this.effectsByKey.get(key);
                ZoomInfo zoom = this.zoomInfoByKey.get(key);
                if (item != null && zoom != null && item.checkTriggered(state) && zoom.ʻ(index)) {
                    return key;
                }
            }
        }

        return null;
    }

    public void update(DetectResult detectResult, int index) {
        // Replaced on every call, so an earlier frame's key or frameIndex never carries over.
        this.result = new Result2();
        // Records whether this call began with no active key, so that a key picked just below is
        // not searched for again if it fails the check.
        boolean hadNoKey = this.activeKey != null ? false : true;
        if (this.activeKey == null) {
            this.activeKey = this.findMatchingKey(detectResult, index);
            if (this.activeKey == null) {
                return;
            }

            TriggerCtrlItem item = null;
            if (this.effectsByKey != null) {
                item = this.effectsByKey.get(this.activeKey);
            }
            if (item != null) {
                // A newly chosen effect starts its frame timing at this detection's timestamp.
                item.setFrameStartTime(detectResult.timestamp);
            }
        }

        if (this.effectsByKey != null) {
            TriggerCtrlItem effect = this.effectsByKey.get(this.activeKey);
            ZoomInfo zoom = this.zoomInfoByKey.get(this.activeKey);
            if (effect != null) {
                // The active effect is checked against this frame before isTriggered is read
                // below, including a key found just above.
                effect.checkTriggered(detectResult);
            }

            if (effect != null && zoom != null && zoom.ʻ(index) && effect.isTriggered()) {
                effect.updateBeatPosition(detectResult.timestamp);
                this.result.frameIndex = effect.getBeatPosition();
            } else {
                // The active effect lost its trigger or its index match, so it is dropped and
                // reset.
                this.activeKey = null;
                if (effect != null) {
                    effect.reset();
                }

                // A new search runs only if a key was already active when the call began; e.g. "a"
                // was active, "a" stops and "b" matches, so b starts timing now and its beat
                // position becomes frameIndex. The search may return the key that was just reset.
                if (!hadNoKey) {
                    this.activeKey = this.findMatchingKey(detectResult, index);
                    if (this.activeKey != null) {
                        TriggerCtrlItem next = this.effectsByKey.get(this.activeKey);
                        next.setFrameStartTime(detectResult.timestamp);
                        next.updateBeatPosition(detectResult.timestamp);
                        this.result.frameIndex = next.getBeatPosition();
                    }
                }
            }
        }

        // Set last so it reflects any switch made above, or null when nothing is active.
        this.result.key = this.activeKey;
    }

    public void addEffect(MaterialItem item) {
        if (item == null) {
            return;
        }

        if (this.effectsByKey == null) {
            this.effectsByKey = new HashMap<>();
        }

        if (this.zoomInfoByKey == null) {
            this.zoomInfoByKey = new HashMap<>();
        }

        TriggerCtrlItem effect = new TriggerCtrlItem(item);
        this.effectsByKey.put(item.name, effect);
        ZoomInfo info = new ZoomInfo(item);
        this.zoomInfoByKey.put(item.name, info);
    }

    public Result2 getResult() {
        return this.result;
    }

    /**
     * Reflects only the last update(detectResult, index) call and is false before the first one.
     */
    @Override // app.timing.core.TriggerCtrlItem
    public boolean isTriggered() {
        if (this.result != null && this.result.key != null) {
            return true;
        }

        return false;
    }

    @Override // app.timing.core.TriggerCtrlItem
    public void update(DetectResult detectResult) {

    }

    @Override // app.timing.core.TriggerCtrlItem
    public void reset() {

    }

    @Override // app.timing.core.TriggerCtrlItem
    public void clear() {

    }
}
