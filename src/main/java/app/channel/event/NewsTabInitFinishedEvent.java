package app.channel.event;

/**
 * Posted (sticky) once the News tab of the main screen has set up its pages, so a sub page
 * asked for at start can be opened.
 */
public class NewsTabInitFinishedEvent {
}
