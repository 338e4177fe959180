/*
 * Fans each detection result out, first to the library's TriggerStateManager singleton, then to
 * every registered listener. The listeners are visited in three groups: the plain list, each
 * name-keyed map, then each id-keyed map, with maps in registration order. resetAll and the enable
 * and pattern broadcasts walk the same three groups. A listener registered in more than one place
 * is visited once per appearance.
 */
package app.timing.core;

import com.tencent.ttpic.openapi.manager.TriggerStateManager;

import app.detect.DetectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TriggerManager {
    public static final String TAG = "TriggerManager";

    public List<TriggerListener> triggers = new ArrayList<>();
    public List<HashMap<String, ? extends TriggerListener>> triggerMapsByName = new ArrayList<>();
    public List<HashMap<Integer, ? extends TriggerListener>> triggerMapsById = new ArrayList<>();

    public void update(DetectResult detectResult) {
        // update skips the singleton when it is null, so local listeners are still updated.
        if (TriggerStateManager.getInstance() != null) {
            TriggerStateManager.getInstance().setPTDetectInfo(detectResult);
            TriggerStateManager.getInstance().updateAllTriggerState();
        }
        for (TriggerListener trigger : triggers) {
            trigger.update(detectResult);
        }
        // Values within one HashMap come in unspecified order, so triggers in the same map must
        // not depend on each other's update order.
        for (HashMap<String, ? extends TriggerListener> triggerMap : triggerMapsByName) {
            for (TriggerListener trigger : triggerMap.values()) {
                trigger.update(detectResult);
            }
        }
        for (HashMap<Integer, ? extends TriggerListener> triggerMap : triggerMapsById) {
            for (TriggerListener trigger : triggerMap.values()) {
                    trigger.update(detectResult);
            }
        }
    }

    public void resetAll() {
        TriggerStateManager.getInstance().reset();
        for (TriggerListener trigger : triggers) {
            trigger.reset();
        }
        for (HashMap<String, ? extends TriggerListener> triggerMap : triggerMapsByName) {
            for (TriggerListener trigger : triggerMap.values()) {
                trigger.reset();
            }
        }
        for (HashMap<Integer, ? extends TriggerListener> triggerMap : triggerMapsById) {
            for (TriggerListener trigger : triggerMap.values()) {
                trigger.reset();
            }
        }
    }

    /**
     * Returns the live list, so changes made by callers affect later updates and resets.
     */
    public List<HashMap<String, ? extends TriggerListener>> getNameTriggerMaps() {
        return triggerMapsByName;
    }

    /**
     * Duplicates are kept, so adding the same listener twice updates it twice per frame.
     */
    public void addTrigger(TriggerListener trigger) {
        triggers.add(trigger);
    }

    public void addNameTriggerMap(HashMap<String, ? extends TriggerListener> triggerMap) {
        triggerMapsByName.add(triggerMap);
    }

    public void addIdTriggerMap(HashMap<Integer, ? extends TriggerListener> triggerMap) {
        triggerMapsById.add(triggerMap);
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<TriggerListener> getTriggers() {
        return triggers;
    }

    /**
     * Plain-list entries that are not TriggerCtrlItem are skipped. Name- and id-keyed maps are
     * expected to hold only TriggerCtrlItem values, since they are cast without a check.
     */
    public void setEnabledAll(boolean enabled) {
        for (TriggerListener trigger : triggers) {
            if (trigger instanceof TriggerCtrlItem) {
                ((TriggerCtrlItem) trigger).setConfigEnabled(enabled);
            }
        }
        for (HashMap<String, ? extends TriggerListener> triggerMap : triggerMapsByName) {
            for (TriggerCtrlItem trigger : ((HashMap<String, ? extends TriggerCtrlItem>)triggerMap).values()) {
                trigger.setConfigEnabled(enabled);
            }
        }
        for (HashMap<Integer, ? extends TriggerListener> triggerMap : triggerMapsById) {
            for (TriggerCtrlItem trigger: ((HashMap<Integer, ? extends TriggerCtrlItem>)triggerMap).values()) {
                trigger.setConfigEnabled(enabled);
            }
        }
    }

    /**
     * Passes the same string to every TriggerCtrlItem through setConfigLabel, under the same type
     * expectations as setEnabledAll.
     */
    public void setPatternAll(String pattern) {
        for (TriggerListener trigger : triggers) {
            if (trigger instanceof TriggerCtrlItem) {
                ((TriggerCtrlItem) trigger).setConfigLabel(pattern);
            }
        }
        for (HashMap<String, ? extends TriggerListener> triggerMap : triggerMapsByName) {
            for (TriggerCtrlItem trigger : ((HashMap<String, ? extends TriggerCtrlItem>)triggerMap).values()) {
                trigger.setConfigLabel(pattern);
            }
        }
        for (HashMap<Integer, ? extends TriggerListener> triggerMap : triggerMapsById) {
            for (TriggerCtrlItem trigger: ((HashMap<Integer, ? extends TriggerCtrlItem>)triggerMap).values()) {
                trigger.setConfigLabel(pattern);
            }
        }
    }
}
