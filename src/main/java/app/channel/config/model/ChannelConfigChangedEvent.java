package app.channel.config.model;

/**
 * Posted when the channel configuration (which channels run in experiment mode) has changed.
 */
public class ChannelConfigChangedEvent {
}
