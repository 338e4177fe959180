/*
 * Wraps an integer-keyed map of child triggers to answer whether the child under a key is firing.
 * A null map, a missing key or a null entry counts as not firing. The map is kept by reference, so
 * later edits show up in lookups.
 */
package app.timing.core;

import java.util.HashMap;

public class TriggerMap extends TriggerCtrlItem {
    public HashMap<Integer, TriggerCtrlItem> triggerMap;

    public TriggerMap(HashMap<Integer, TriggerCtrlItem> triggerMap) {
        this.triggerMap = triggerMap;
    }

    public void setTriggerMap(HashMap<Integer, TriggerCtrlItem> triggerMap) {
        this.triggerMap = triggerMap;
    }

    public boolean isTriggered(int key) {
        if (triggerMap != null) {
            TriggerCtrlItem trigger = triggerMap.get(key);
            if (trigger != null) {
                return trigger.isTriggered();
            }
        }
        return false;
    }

    public HashMap<Integer, TriggerCtrlItem> getTriggerMap() {
        return triggerMap;
    }
}
