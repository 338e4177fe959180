/*
 * Stateless type with only an empty public no-argument constructor.
 */
package app.channel.config.model;

public class ChannelTrigger {
    public ChannelTrigger() {
    }
}
