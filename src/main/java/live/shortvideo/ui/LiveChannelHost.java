/*
 * Contract for a page that exposes its live channel info and can be told to reload its data.
 */
package live.shortvideo.ui;

import com.tencent.news.live.model.LiveChannelInfo;

/**
 * 直播频道主体
 */
public interface LiveChannelHost {
    LiveChannelInfo getChannelInfo();

    void refreshData();
}
