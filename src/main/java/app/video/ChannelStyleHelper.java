package app.video;

import android.text.TextUtils;

import app.news.request.NewsRequestFactory;

/**
 * How a channel's list lays out its video cells.
 */
public class ChannelStyleHelper {

    /**
     * News channels inset their video cells by the list's side padding, so the player lines up
     * with the text; the video channels show them edge to edge.
     */
    public static boolean isPaddedChannel(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        return !"news_video_main".equalsIgnoreCase(channelId)
                && !"news_video_top".equalsIgnoreCase(channelId)
                && !NewsRequestFactory.isNewsVideoChannel(channelId);
    }
}
