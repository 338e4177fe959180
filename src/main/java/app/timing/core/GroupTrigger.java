/*
 * Collects child triggers in a list and reports their state by label. getValueMap gives each
 * child's configured beats, or -1 while it is not firing. getTriggeredNames lists the labels of
 * firing children in list order.
 */
package app.timing.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupTrigger extends TriggerCtrlItem {
    public Map<String, List<TriggerCtrlItem>> groups = new HashMap<>();

    public List<TriggerCtrlItem> triggers = new ArrayList();

    public void setTriggers(List<TriggerCtrlItem> items) {

    }

    public void addTrigger(TriggerCtrlItem item) {
        triggers.add(item);
    }

    public Map<String, Integer> getValueMap() {
        Map<String, Integer> values = new HashMap<>();
        for (TriggerCtrlItem trigger : triggers) {
            // Children sharing a label overwrite one another, so the last one in the list decides
            // that key's value.
            int value = trigger.isTriggered() ? trigger.getConfigBeats() : -1;
            values.put(trigger.getLabel(), value);
        }
        return values;
    }

    public List<String> getTriggeredNames() {
        List<String> values = new ArrayList<>();
        for (TriggerCtrlItem trigger : triggers) {
            if (trigger.isTriggered()) {
                values.add(trigger.getLabel());
            }
        }
        return values;
    }


}
