/*
 * Runs one child trigger per material and lets at most one of them be active at a time, reporting
 * the active child's name and beat position through a fresh Result2 each frame. On the first
 * update, every child's beat start is set from that frame's timestamp. Each update scans the
 * children to pick or replace the active one. It then either advances the active child or, once it
 * stops firing, resets it and marks the result finished. isFirstTriggered is true only on the
 * frame where the sequence turns active.
 */
package app.timing.core;

import app.detect.DetectResult;
import app.sticker.model.MaterialItem;

import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.util.VideoFilterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SequenceTrigger extends TriggerCtrlItem {

    public Map<String, MaterialItem> dataByName;
    public List<TriggerCtrlItem> triggers = new ArrayList();

    public TriggerCtrlItem activeTrigger;
    public MaterialItem activeData;
    public boolean active;
    public boolean changed;

    public Result2 result;

    public class Result2 {

        public String name = null;
        public int value = -1;
        public boolean finished = false;

        public Result2() {

        }

        public Result2(String name, int value, boolean finished) {
            this.name = name;
            this.value = value;
            this.finished = finished;
        }
    }

    public boolean initialized = false;

    /**
     * items must be non-null. A repeated name keeps the later material in dataByName, while both
     * still get their own child trigger.
     */
    public SequenceTrigger(List<MaterialItem> items) {
        dataByName = new HashMap<>();
        for (MaterialItem item : items) {
            dataByName.put(item.name, item);
            TriggerCtrlItem trigger = new TriggerCtrlItem(item);
            triggers.add(trigger);
        }
    }

    @Override
    public void reset() {
        super.reset();
        for (TriggerCtrlItem trigger : triggers) {
            trigger.reset();
        }
        changed = false;
        active = false;
    }

    @Override
    public void update(DetectResult detectRet) {
        result = null;
        initTriggers(detectRet.timestamp);
        // Each frame starts from name null, value -1 and finished false. detectRet must be
        // non-null because its timestamp is read first.
        result = new Result2();
        // Takes the first firing child in material order. A material whose expression is ALWAYS
        // only fills an empty slot and lets the scan go on.
        for (TriggerCtrlItem trigger : triggers) {
            if (trigger.checkTriggered(detectRet)) {
                MaterialItem data = dataByName.get(trigger.getConfigTag());
                if (data != null) {
                    if (data != null && data.getExpression() == PTFaceAttr.PTExpression.ALWAYS.value) {
                        if (activeTrigger == null) {
                            activeTrigger = trigger;
                            activeData = data;
                        }
                        continue;
                    }
                    // Switching to a different child resets the previous one, unless the previous
                    // material is a time trigger, whose progress is kept.
                    if (activeTrigger != null && activeTrigger != trigger && activeData.getExpression() != PTFaceAttr.PTExpression.TIME_TRIGGER.value) { // time trigger 模式不重置
                        activeTrigger.reset();
                    }
                    activeTrigger = trigger;
                    activeData = data;
                    break;
                }
            }
        }
        if (activeData != null) {
            if (activeTrigger != null) {
                // 当前完成状态变化，以此状态为依据 触发变化一次
                changed = !active;
                // changed is true only on the frame where active flips from false to true.
                active = true;
                if (activeTrigger.isTriggered()) {
                    // 序列 支持segment shader 的 触发模式 继续
                    if (activeData.strokeType == VideoFilterFactory.SEGMENT_STROKE_TRIGGER_TYPE.MASK_LINE_STROKE.type) {
                        // For mask-line stroke materials, the active child is also driven by
                        // update2 and given this frame's timestamp as its beat position.
                        activeTrigger.update2(detectRet);
                        activeTrigger.updateBeatPosition(detectRet.timestamp);
                    }
                } else {
                    // The finishing frame still leaves active true, but with activeTrigger cleared
                    // the result keeps its default name and value. active turns false on the next
                    // frame unless another child fires.
                    activeTrigger.reset();
                    activeTrigger = null;
                    activeData = null;
                    result.finished = true;
                }
            } else {
                active = false;
            }
        } else {
            active = false;
        }
        if (active && activeTrigger != null) {
            result.value = activeTrigger.getBeatPosition();
            result.name = activeTrigger.getConfigTag();
        }
    }

    public void initTriggers(long timestamp) {
        // Runs only once. reset leaves initialized set, so later resets keep the first frame's
        // timestamp as each child's beat start.
        if (!initialized && triggers != null) {
            for (TriggerCtrlItem trigger : triggers) {
                trigger.updateBeatPosition(timestamp);
            }
            initialized = true;
        }
    }

    public Result2 getResult() {
        return result;
    }

    @Override
    public boolean isFirstTriggered() {
        return changed;
    }

    @Override
    public boolean isTriggered() {
        return active;
    }

}
