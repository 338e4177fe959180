/*
 * Groups several trigger items under one parent, keyed by material name, and treats the parent as
 * triggered while any child is. addChild builds a TriggerCtrlItem for each material and stores
 * that material's default name under the same key. update passes each detection result to every
 * child. setConfigLabel gives each child either its own default name or the shared label. Both
 * maps use the same keys, so adding a repeated name replaces the earlier child and its default.
 */
package app.timing.core;

import android.text.TextUtils;

import app.detect.DetectResult;
import app.sticker.model.MaterialItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeEffect extends TriggerCtrlItem {
    public Map<String, TriggerCtrlItem> children = new HashMap<>();
    public Map<String, String> defaultNames = new HashMap<>();

    public CompositeEffect() {
    }

    @Override // app.timing.core.TriggerCtrlItem
    public void update(DetectResult detectResult) {
        for (Map.Entry<String, TriggerCtrlItem> entry : this.children.entrySet()) {
            entry.getValue().update(detectResult);
        }
    }

    /**
     * Keys come out in HashMap iteration order, not in the order children were added; the list is
     * empty when there are no children or none is triggered.
     */
    public List<String> getActiveChildKeys() {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, TriggerCtrlItem> entry : this.children.entrySet()) {
            if (entry.getValue().isTriggered()) {
                keys.add(entry.getKey());
            }
        }

        return keys;
    }

    /**
     * Returns on the first triggered child, so a composite with no children is never triggered.
     */
    @Override // app.timing.core.TriggerCtrlItem
    public boolean isTriggered() {
        for (Map.Entry<String, TriggerCtrlItem> entry : this.children.entrySet()) {
            if (entry.getValue().isTriggered()) {
                return true;
            }
        }

        return false;
    }

    public void addChild(MaterialItem item) {
        if (item == null) {
            return;
        }

        TriggerCtrlItem child = new TriggerCtrlItem(item);
        this.children.put(item.name, child);
        this.defaultNames.put(item.name, item.defaultName);
    }

    @Override // app.timing.core.TriggerCtrlItem
    public void setConfigLabel(String label) {
        for (Map.Entry<String, TriggerCtrlItem> entry : this.children.entrySet()) {
            String defaultName = this.defaultNames.get(entry.getKey());
            // A child with a null or empty default name takes the caller's label; e.g. defaults
            // {a:"", b:"Wave"} with label "X" give child a "X" and child b "Wave".
            String s = TextUtils.isEmpty(defaultName) ? label : defaultName;
            entry.getValue().setConfigLabel(s);
        }
    }
}
