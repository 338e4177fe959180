/*
 * Holds one child trigger per material key taken from a face style item. The group fires when any
 * child fires and that child's material passes a gender check against the first face attribute of
 * the last frame. update forwards each frame to every child and stores it as lastFrame, which the
 * gender check reads. update must therefore run before isTriggered or the active-item queries give
 * results. getActiveKey returns the first qualifying key in HashMap iteration order, which is
 * unspecified when several fire.
 */
package app.timing.core;

import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.model.FaceStyleItem;

import app.detect.DetectResult;
import app.detect.attr.FaceAttrValue;
import app.sticker.model.MaterialItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按素材 key 管理的触发器组；激活项还需满足素材的性别条件
 */
public class StyleTrigger extends TriggerCtrlItem {
    public Map<String, TriggerCtrlItem> triggers = new HashMap<String, TriggerCtrlItem>();
    public List<MaterialItem> items;

    @Override
    public void update(DetectResult detectRet) {
        for (Map.Entry<String, TriggerCtrlItem> item : triggers.entrySet()) {
            // Every child is updated, not only the active one, so any of them can qualify on the
            // next query.
            item.getValue().update(detectRet);
        }
        // Stored after the children are updated; a null frame is stored as well, which makes the
        // gender check fail for gendered materials.
        lastFrame = detectRet;
    }

    public String getActiveKey() {
        for (Map.Entry<String, TriggerCtrlItem> item : triggers.entrySet()) {
            if (item.getValue().isTriggered()) {
                if (isSatisfied(item.getValue().sourceItem)) {
                    return item.getKey();
                }
            }
        }
        return null;
    }

    public String getActiveName() {
        for (int i = 0; items != null && i < items.size(); i++) {
            MaterialItem item = items.get(i);
            // getActiveKey is evaluated again for each list element. With no active key,
            // equals(null) is false for every item and the method returns null.
            if (item != null && item.key.equals(getActiveKey())) {
                return item.activeName;
            }
        }
        return null;
    }

    public MaterialItem getActiveItem() {
        for (int i = 0; items != null && i < items.size(); i++) {
            MaterialItem item = items.get(i);
            if (item != null && item.key.equals(getActiveKey())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean isTriggered() {
        // Same test as getActiveKey, but only reports whether any key qualifies.
        for (Map.Entry<String, TriggerCtrlItem> item : triggers.entrySet()) {
            if (item.getValue().isTriggered()) {
                if (isSatisfied(item.getValue().sourceItem)) {

                    return true;
                }
            }
        }
        return false;
    }

    public void setItem(FaceStyleItem item) {
        // A null style item keeps the current triggers and items.
        if (item != null) {
            // Triggers from an earlier item are cleared before the new ones are added; a repeated
            // key keeps the last material.
            triggers.clear();
            this.items = item.ʻ;
            for (int i = 0; items != null && i < items.size(); i++) {
                MaterialItem material = items.get(i);
                TriggerCtrlItem trigger = new TriggerCtrlItem(material);
                triggers.put(material.key, trigger);
            }
        }
    }

    @Override
    public void onVolumeChanged(double threshold) {
        if (items != null) {
            for (MaterialItem material : items) {
                if (material.animator != null) material.animator.onVolumeChanged(threshold);
            }
        }
        // Re-evaluates the children against the last frame once the animators take the new
        // threshold; before the first frame there is nothing to re-evaluate.
        if (lastFrame != null) {
            update(lastFrame);
        }
    }

    /**
     * A null source or a gender below 1 always passes. A gender of 1 or more must equal the value
     * of the first face attribute entry. It fails when there is no last frame, no detector
     * manager, a face attribute that is not a PTFaceAttr, or an empty attribute list.
     */
    private boolean isSatisfied(MaterialItem source) {
        // 性别检测
        if (source != null && source.gender >= 1) {
            if (lastFrame != null && lastFrame.detectorManager != null && lastFrame.detectorManager.getFaceAttr() instanceof PTFaceAttr) {
                PTFaceAttr attr = (PTFaceAttr) lastFrame.detectorManager.getFaceAttr();
                if (attr.ʼʼ() != null && attr.ʼʼ().size() > 0) {
                    return source.gender > 0 && source.gender == ((FaceAttrValue) attr.ʼʼ().get(0)).value;
                }
            }
            return false;
        }
        return true;
    }
}
