package app.video.cache;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;

import app.channel.content.AbsChannelContentView;
import app.channel.content.MainChannelCacheController;
import app.prefs.AppPreferences;
import app.video.cache.kk.WelmeMexNewsItemCache;
import app.video.report2.VideoPageState;

/**
 *  视频推荐控制器
 */
public class RecommendVideoController extends MainChannelCacheController {

    public RecommendVideoController(AbsChannelContentView cView) {
        super(cView);
    }

    /**
     * This does nothing unless the channel cache is a WelmeMexNewsItemCache.
     */
    public void insertItem(int index, Item target, Item item) {
        if (!(newsCache instanceof WelmeMexNewsItemCache)) return;
        ((WelmeMexNewsItemCache) newsCache).insertItem(index, target, item);
    }

    public void removeVideoItem(Item item) {
        if (!(newsCache instanceof WelmeMexNewsItemCache)) return;
        ((WelmeMexNewsItemCache) newsCache).removeItem(item);
    }

    /**
     * 记录刷新场景 refresh_scene，请求视频列表时作为 scene 上报
     */
    @Override
    public void onFocusChanged(int type) {
        // The refresh_scene value set here is sent as "scene" in
        // WelmeMexNewsItemCache.buildRequest. On the news_video_top channel, types 0 and 1 set it
        // to 0 and type 2 sets it to 2. Type 2 on any other channel sets it to 1. All other cases
        // keep the stored value.
        if (TextUtils.equals(VideoPageState.getChannel(), "news_video_top") && (type == 0 || type == 1)) {
            AppPreferences.setIntPreference("refresh_scene", 0);
        }
        else if (type == 2) {
            if (TextUtils.equals(VideoPageState.getChannel(), "news_video_top")) {
                AppPreferences.setIntPreference("refresh_scene", 2);
            }
            else {
                AppPreferences.setIntPreference("refresh_scene", 1);
            }
        }
    }
}
