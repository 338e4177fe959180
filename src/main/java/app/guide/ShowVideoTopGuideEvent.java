package app.guide;

/**
 * Posted (sticky) when the video channel should show its top guide once; the guide is marked
 * shown through the "had_shown_video_top_guide" preference.
 */
public class ShowVideoTopGuideEvent {
}
