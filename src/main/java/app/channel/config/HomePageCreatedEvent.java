package app.channel.config;

/**
 * Sticky event: the home channel page has been created.
 */
public class HomePageCreatedEvent {
}
