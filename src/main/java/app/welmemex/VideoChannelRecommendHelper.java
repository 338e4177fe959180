/*
 * Process-wide singleton that decides when to post the current item as a video channel
 * recommendation. PlayedVidTracker, once attached to a VideoPageLogic, counts distinct vids played
 * past MIN_PLAY_MILLIS. When the count reaches playCount, it posts the current item on
 * StickyEventBus wrapped in ItemHolder. Refresh requests are counted separately against
 * refreshCount. Both paths are gated by a once-per-day window whose start is kept in shared
 * preferences and restarted by reset(). The play and refresh limits follow the remote config and
 * are updated whenever a config event arrives.
 */
package app.welmemex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.system.Application;

import app.article.meta.RemoteConfigHelper;
import app.channel.data.ChannelDataManager;
import app.player.detail.anim.VideoPageLogic;
import app.prefs.AppPreferences;
import app.rx.StickyEventBus;
import app.startchannel.ChannelUtils;
import app.core.lib.util.DeviceConfig;
import video.playback.listener.PlaybackListener;

import java.util.HashSet;
import java.util.Set;

import rx.Subscriber;

public class VideoChannelRecommendHelper {
    public static final int ZERO_VALUE = 0;
    /**
     * Fallback used by applyConfig when the configured refresh count is negative.
     */
    public static final int MIN_REFRESH_COUNT = 2;
    public static final String TAG = "VideoChannelRecommendHelper";
    public static final String PREFS_NAME = "sp_video_channel_recommend";
    public static final String KEY_DEBUG = "key_video_channel_reco_debug";
    public static final String KEY_LAST_RECOMMEND_TIME = "key_last_recommend_time";
    /**
     * Minimum gap between recommendation windows, compared against the saved time.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * A video counts once its reported position reaches this value.
     */
    public static final int MIN_PLAY_MILLIS = 8 * 1000;
    public static final int DEFAULT_PLAY_COUNT = 3;
    public static final int DEFAULT_REFRESH_COUNT = 2;

    /**
     * Unsubscribes on its first event of any kind, whether a value, completion or error.
     */
    public static class OneShotSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
            unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            unsubscribe();
        }

        @Override
        public void onNext(T t) {
            unsubscribe();
        }
    }

    /**
     * Event wrapper for the item posted on the sticky bus.
     */
    public static class ItemHolder {
        public Item item = null;

        public ItemHolder(Item item) {
            this.item = item;
        }
    }

    /**
     * Built when InstanceHolder is first used, which happens through getInstance.
     */
    public static class InstanceHolder {
        public static VideoChannelRecommendHelper INSTANCE = new VideoChannelRecommendHelper();

        public static VideoChannelRecommendHelper get() {
            return INSTANCE;
        }
    }

    /**
     * Item to post once enough videos have played; the host sets it through setCurrentItem.
     */
    public Item currentItem;
    public int playCount = DEFAULT_PLAY_COUNT;
    public int refreshCount = DEFAULT_REFRESH_COUNT;
    /**
     * Counts distinct vids since the last reset, not recommendations made.
     */
    public int recommendCount = 0;
    public PlaybackListener progressListener = new PlayedVidTracker();
    public VideoPageLogic playbackController;
    /**
     * Refresh requests counted since the last reset, or since a switch to news_news_top.
     */
    public int pendingRefreshCount = 0;
    /**
     * Vids already counted, so replaying one adds nothing.
     */
    public Set<String> playedVids = new HashSet<>();

    public VideoChannelRecommendHelper() {
        // Limits come from the current config first and are re-applied on each config event;
        // events with no payload are ignored.
        applyConfig(null);
        StickyEventBus.getInstance().observe(RemoteConfigHelper.ConfigEvent.class)
                .subscribe(new rx.functions.Action1<RemoteConfigHelper.ConfigEvent>() {
                    @Override
                    public void call(RemoteConfigHelper.ConfigEvent configEvent) {
                        if (configEvent == null) {
                            return;
                        }
                        applyConfig(configEvent.config);
                    }
                });
    }

    public void setCurrentItem(Item currentItem1) {
        currentItem = currentItem1;
    }

    public class PlayedVidTracker implements PlaybackListener {
        @Override
        public void onProgress(long position, long duration, int percentage) {
            // 每个视频播放足够时长后只计数一次，达到次数后发出当前文章
            if (!hasPlayQuota()
                    || position < MIN_PLAY_MILLIS
                    || playbackController == null) {
                return;
            }
            VideoParams videoParams = playbackController.getVideoParams();
            if (videoParams == null) {
                return;
            }
            String vid = videoParams.getVid();
            if(TextUtils.isEmpty(vid)){
                return;
            }
            if (playedVids.contains(vid)) {
                return;
            }
            playedVids.add(vid);
            recommendCount++;
            if (recommendCount >= playCount) {
                postCurrentItem();
            }
        }
    }

    private boolean hasPlayQuota() {
        return shouldRecommend() && playCount > ZERO_VALUE;
    }

    private boolean hasRefreshQuota() {
        return shouldRecommend() && refreshCount > ZERO_VALUE;
    }

    /**
     * True in debug mode with the debug pref on, or when more than a day has passed since the
     * saved time; with no saved time the default 0 lets the first check pass.
     */
    private boolean shouldRecommend() {
        return VideoChannelRecommendHelper.isDebugEnabled()
                || System.currentTimeMillis() - getLastRecommendTime() > ONE_DAY_MILLIS;
    }

    public static VideoChannelRecommendHelper getInstance() {
        return VideoChannelRecommendHelper.InstanceHolder.get();
    }

    private void saveLastRecommendTime(long time) {
        SharedPreferences preferences = VideoChannelRecommendHelper.getPrefs();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_LAST_RECOMMEND_TIME, time);
        AppPreferences.applyEditor(editor);
    }

    private long getLastRecommendTime() {
        return VideoChannelRecommendHelper.getPrefs().getLong(KEY_LAST_RECOMMEND_TIME, ZERO_VALUE);
    }

    public static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDebugEnabled() {
        // Needs both a debug build and the debug pref; the pref alone does nothing.
        return DeviceConfig.isDebugMode()
                && getPrefs().getBoolean(KEY_DEBUG, false);
    }

    private void postCurrentItem() {
        // Nothing is posted until a current item has been set.
        if (currentItem == null) {
            return;
        }
        StickyEventBus.getInstance().post(new VideoChannelRecommendHelper.ItemHolder(currentItem));
    }

    public void onChannelChanged(String channel) {
        // Switching to this channel restarts the refresh count; other channels leave it alone.
        if ("news_news_top".equals(channel)) {
            pendingRefreshCount = 0;
        }
    }

    public void onRefreshRequest(Context context, int pullType) {
        if (!hasRefreshQuota()) {
            return;
        }
        // Refreshes count only while news_video_top sits at channel index 0 to 4.
        int channelIndex = ChannelDataManager.getInstance().getChannelIndex("news_video_top");
        if (channelIndex < 0 || channelIndex >= 5) {
            return;
        }
        // Example: with refreshCount 2, the third counted refresh is the first that calls
        // showRecommend, and every refresh after it does too.
        pendingRefreshCount++;
        if (pendingRefreshCount > refreshCount) {
            // pullType 1 maps to true and any other value to false.
            boolean isTop = pullType == 1;
            showRecommend(context, isTop);
        }
    }

    public static void clearChannelCache(Context context, int channelType, String channelName) {
        // Resets news_video_top only when the channel data has info for it.
        if (ChannelDataManager.getInstance().getChannelInfo("news_video_top") == null) {
            return;
        }
        ChannelUtils.resetChannel(context, "news_video_top", "");
    }

    private void showRecommend(final Context context, final boolean isRefresh) {
    }

    /**
     * Starts a new day-long window and clears both counters and the played vids, so counting
     * resumes only after the window passes, unless debug is on.
     */
    public void reset() {
        saveLastRecommendTime(System.currentTimeMillis());
        pendingRefreshCount = 0;
        playedVids.clear();
        recommendCount = 0;
    }

    /**
     * A null argument means the current config is read; with no config at all the defaults apply.
     * A negative play count falls back to DEFAULT_PLAY_COUNT and a negative refresh count to
     * MIN_REFRESH_COUNT. A value of 0 is kept and shuts that path through the quota checks.
     */
    private void applyConfig(RemoteConfig newConfig) {
        RemoteConfig config = newConfig == null ? RemoteConfigHelper.getInstance().getConfig() : newConfig;
        if (config == null) {
            playCount = DEFAULT_PLAY_COUNT;
            refreshCount = DEFAULT_REFRESH_COUNT;
        } else {
            int recommendCount = config.getVideoChannelRecoPlayCount();
            int recommendTime = config.getVideoChannelRecoRefreshCount();
            playCount = recommendCount < 0 ? DEFAULT_PLAY_COUNT : recommendCount;
            refreshCount = recommendTime < 0 ? MIN_REFRESH_COUNT : recommendTime;
        }
    }

    public void attachController(VideoPageLogic controller) {
        // The controller is stored even when null, and the tracker is subscribed only to a
        // non-null one.
        this.playbackController = controller;
        if (this.playbackController == null) {
            return;
        }
        playbackController.addProgressListener(progressListener);
    }

    public void detachController(VideoPageLogic controller) {
        // A null argument detaches whatever is attached; a different non-null controller is
        // ignored, so a stale detach leaves the current one attached.
        if (controller != null && playbackController != controller) {
            return;
        }
        if (playbackController != null) {
            playbackController.removeProgressListener(progressListener);
            playbackController = null;
        }
    }
}
