/*
 * Combines child triggers, one per material item, into a trigger that fires when any child fires
 * and also passes that child's face-index list and gender filters. Each frame rebuilds the matched
 * map from scratch. The map is keyed by material name and holds each passing child's beat
 * position. isTriggered is true only while that map has an entry. The face index passed to the
 * two-argument update is kept in a field that the single-argument update reads.
 */
package app.timing.core;

import com.tencent.ttpic.facedetect.FaceStatus;

import app.detect.DetectResult;
import app.sticker.model.MaterialItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceAttrTrigger extends TriggerCtrlItem {
    public List<Filter> filters = new ArrayList<>();
    public Map<String, Integer> matched;
    public int faceIndex = -1;

    public class Filter {
        public String name;
        public int[] ages;
        public int gender = 0;
        public TriggerCtrlItem trigger;
        public boolean matchedNow = false;

        public Filter(String name, int[] ages, int gender, TriggerCtrlItem item) {
            this.name = name;
            this.ages = ages;
            this.gender = gender;
            this.trigger = item;
        }

        public int getValue() {
            return trigger.getBeatPosition();
        }

        public boolean updateTrigger(DetectResult frame) {
            trigger.update(frame);
            matchedNow = trigger.isTriggered();
            return matchedNow;
        }

        public boolean matches(DetectResult frame, int faceIndex) {
            trigger.update(frame);
            FaceStatus status = frame.faceStatus;
            // A null ages array or a negative face index passes the list check. Gender 0 matches
            // any face; otherwise status.gender must equal it, and a null status fails.
            matchedNow = trigger.isTriggered() && contains(faceIndex, ages) && (gender == 0 || (status != null && gender == status.gender));
            return matchedNow;
        }

        private boolean contains(int target, int[] scope) {
            if (scope == null || target < 0) return true;
            for (int item : scope) {
                if (item == target) return true;
            }
            return false;
        }
    }

    public List<MaterialItem> configs;

    public FaceAttrTrigger(List<MaterialItem> items) {
        this.configs = items;
        if (items != null) {
            for (MaterialItem item : items) {
                filters.add(new Filter(item.name, item.ages, item.gender, new TriggerCtrlItem(item)));
            }
        }
    }

    /**
     * Sets the face index before the filter pass, because the single-argument update reads it.
     * lastFrame is stored here so onVolumeChanged can replay this frame.
     */
    public void update(DetectResult detectRet, int faceIndex) {
        lastFrame = detectRet;
        this.faceIndex = faceIndex;
        update(detectRet);
    }

    public Map<String, Integer> getMatches() {
        return matched;
    }

    @Override
    public boolean isTriggered() {
        return matched != null && matched.size() > 0;
    }

    @Override
    public void update(DetectResult detectRet) {
        // A null frame returns early and keeps the previous frame's matches.
        if (detectRet == null) return;
        // Cleared first so that a frame with no passing filter leaves matched null and isTriggered
        // false. The map is allocated only on the first match. Filters sharing a name overwrite
        // each other, so the later one in the list wins.
        matched = null;
        for (Filter filter : filters) {
            if (filter.matches(detectRet, faceIndex)) {
                if (matched == null) {
                    matched = new HashMap<>();
                }
                matched.put(filter.name, filter.getValue());
            }
        }
    }

    @Override
    public void onVolumeChanged(double threshold) {
        if (configs != null) {
            for (MaterialItem material : configs) {
                if (material.animator != null) material.animator.onVolumeChanged(threshold);
            }
        }
        // Re-runs every filter on the stored frame so the new threshold applies at once; before
        // any frame, update returns on the null.
        update(lastFrame);
    }
}
