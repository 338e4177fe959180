package app.channel.event;

/**
 * Sticky event: the recommend tab (news_recommend_main) has loaded its channels, so a requested sub page can be opened.
 */
public class RecommendTabInitFinishedEvent {
}
