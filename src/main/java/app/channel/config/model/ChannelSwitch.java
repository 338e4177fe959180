/*
 * Immutable holder of one boolean flag, readable through the public final field or isEnabled().
 */
package app.channel.config.model;

public class ChannelSwitch {
    public final boolean enabled;

    public ChannelSwitch(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
