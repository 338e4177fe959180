/*
 * Event with two boolean switches that both default to true; the one-argument constructor sets
 * only primary, leaving secondary true.
 */
package app.rx.event;

public class SwitchEvent{

    public boolean primary = true;
    public boolean secondary = true;

    public SwitchEvent(boolean primary) {
        this.primary = primary;
    }

    public SwitchEvent(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public boolean isSecondary() {
        return secondary;
    }

    public boolean isPrimary() {
        return primary;
    }
}
