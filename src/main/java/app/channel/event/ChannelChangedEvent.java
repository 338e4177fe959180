package app.channel.event;

/**
 * Posted by ChannelDataManager after the user's channel selection or order has changed.
 */
public class ChannelChangedEvent {
}
