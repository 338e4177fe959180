/*
 * Mutable holder for one boolean, read directly or through getEnabled.
 */
package app.jalmerex;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
