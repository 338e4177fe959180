/*
 * Event carrying one boolean, set at construction and read through isEnabled.
 */
package app.rx.event;

public class BooleanEvent {
    public boolean enabled = false;

    public BooleanEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
