package app.lib.core.ui.channel.event;

/**
 * Asks the home channel headers to show (for the given channel) or hide their weather strip.
 */
public class WeatherVisibilityEvent {
    public final boolean show;
    public final String channel;

    public WeatherVisibilityEvent(boolean show, String channel) {
        this.show = show;
        this.channel = channel;
    }
}
