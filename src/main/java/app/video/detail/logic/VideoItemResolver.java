package app.video.detail.logic;

import app.player.detail.anim.VideoItemData;
import app.player.detail.anim.VideoPageLogic;
import app.videoutil.VideoDetailUtils;

/**
 * Finds the video item a detail page's player plays.
 */
public class VideoItemResolver {

    public static VideoItemData resolve(VideoPageLogic videoPageLogic) {
        return VideoDetailUtils.getVideoItemData(videoPageLogic);
    }
}
