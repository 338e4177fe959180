/*
 * Mutable holder for one on/off flag, set at construction and changed later through setEnabled.
 */
package app.topic.refresh;

/**
 * 简单的开关状态
 * */
public class SwitchState {
    public boolean enabled;
    public SwitchState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
