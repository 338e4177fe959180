package app.channel.event;

/**
 * Sticky event: the news tab (hobby_square) has loaded its channels, so a requested sub page can be opened.
 */
public class NewsTabInitFinishedEvent {
}
