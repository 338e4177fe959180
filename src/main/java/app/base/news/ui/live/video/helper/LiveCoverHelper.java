package app.base.news.ui.live.video.helper;

import com.tencent.news.model.pojo.Item;

import app.videoutil.VideoDetailUtils;

/**
 * The cover image of a live item.
 */
public class LiveCoverHelper {

    public static String getCoverUrl(Item item) {
        return VideoDetailUtils.getCoverImage(item);
    }
}
