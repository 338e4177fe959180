/*
 * Wraps a TriggerCondition with a timestamp and a label, and forwards type and triggered queries
 * to it. With no condition set, these answer -1 and false.
 */
package app.sticker.model;

public class TriggerState {
    public TriggerCondition state;
    public long timestamp;
    public String label;

    public TriggerState() {
    }

    public TriggerState(TriggerCondition state, long timestamp) {
        this.state = state;
        this.timestamp = timestamp;
    }

    /**
     * Creates a condition of type 1 stamped with the given time.
     */
    public TriggerState(long timestamp) {
        this.state = new TriggerCondition(1);
        this.timestamp = timestamp;
    }

    public int getType() {
        return state != null ? state.type : -1;
    }

    public boolean isTriggered() {
        return state != null ? state.isSatisfied() : false;
    }
}
