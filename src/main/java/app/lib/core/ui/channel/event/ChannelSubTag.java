package app.lib.core.ui.channel.event;

/**
 * Posted (sticky) once a channel's list has drawn its first frame.
 */
public class ChannelSubTag {
    public final String channel;

    public ChannelSubTag(String channel) {
        this.channel = channel;
    }
}
