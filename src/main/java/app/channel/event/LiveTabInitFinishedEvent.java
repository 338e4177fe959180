package app.channel.event;

/**
 * Sticky event: the live tab (news_live) has loaded its channels, so a requested sub page can be opened.
 */
public class LiveTabInitFinishedEvent {
}
