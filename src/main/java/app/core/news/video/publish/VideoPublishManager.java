package app.core.news.video.publish;

import app.cache.publish.VideoWeiboPublisher;

/**
 * The composer's way to the video publisher: the single VideoWeiboPublisher.
 */
public class VideoPublishManager {

    public static VideoWeiboPublisher getInstance() {
        return VideoWeiboPublisher.getInstance();
    }
}
