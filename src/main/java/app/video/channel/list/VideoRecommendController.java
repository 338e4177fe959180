/*
 * Watches playback progress in a video channel list. Once the current video has played past a
 * remotely configured fraction, it asks the server for one similar video to insert after it.
 * RecommendTrigger is the listener handed to the player: it filters by the enabled flag, play
 * index, full-screen mode, throttling and per-video state, then calls requestRecommend. The
 * requesting flag is shared with RecommendRequestCallback, which clears it, so the trigger keeps
 * at most one request in flight. RecommendInsertTask increments recommendCount after each insert.
 */
package app.video.channel.list;

import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.album.detail.BaseVideoDetailController;
import app.article.meta.RemoteConfigHelper;
import app.welmemex.WelmeMexRequests;
import app.welmemex.WelmeMexSession;
import app.list.item.ReportParams;
import app.log.upload.UploadLog;
import app.video.playlogic.DetailVideoController;
import video.playback.listener.PlaybackListener;

public class VideoRecommendController {

    public static final String TAG = "VideoRecommendController";
    public static final String PAGE_BOTTOM = "bottom_page";

    /**
     * Set by the trigger before a request and cleared by the callback or by requestRecommend's
     * early exits; while it is true the trigger issues nothing.
     */
    public boolean requesting;
    public boolean enabled;
    /**
     * Lowest play index that may trigger a request; set from outside via setState.
     */
    public int state;
    public int recommendCount;
    public RecommendTrigger progressListener;
    public BaseVideoDetailController playerHost;
    public DetailVideoController adapter;
    public String channelId;
    /**
     * Read from a common value that defaults to 0; any nonzero value turns the trigger off
     * entirely.
     */
    public int minPlayIndex;

    public VideoRecommendController(BaseVideoDetailController controller, DetailVideoController adapter, String channelId) {
        requesting = false;
        enabled = false;
        state = 0;
        recommendCount = 0;
        progressListener = new RecommendTrigger();
        this.playerHost = controller;
        this.adapter = adapter;
        this.channelId = channelId;
        minPlayIndex = CommonValuesHelper.get("recommend_video_detail_switch", 0);
    }

    /**
     * Fetched from the host on each call, so the result can be null; the trigger checks for that.
     */
    VideoChannelListAdapter findPlayerData() {
        return playerHost.getAdapter();
    }

    private boolean isFullScreenLikeMoreOpen() {
        return RemoteConfigHelper.getInstance().getConfig().getOpenFullScreenVideoLikeMore() == 1;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setState(int state) {
        this.state = state;
    }

    public RecommendTrigger getProgressListener() {
        return progressListener;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    /**
     * Remembers the time and the video of its last request, to throttle requests and to avoid
     * asking twice for one video.
     */
    public class RecommendTrigger implements PlaybackListener {
        public long lastRecommendTime = 0;//ms
        public VideoInfo lastInfo = null;

        @Override
        public void onProgress(long currentPosition, long totalDuration, int bufferPercent) {
            if (minPlayIndex != 0){
                return;
            }
            if (!enabled) {
                return;
            }
            if (adapter == null || adapter.getPlaybackController() == null) {
                return;
            }
            if (findPlayerData() == null) {
                return;
            }
            VideoChannelListAdapter playerData = findPlayerData();
            if (adapter.getPlaybackController().isFullScreenPlaying()) {
                return;
            }
            ItemLayoutInfo playerView = adapter.getPlaybackController().getCurrentCommunicator();
            Item currentItem;
            // Prefers the item bound to the current player view and falls back to the playback
            // controller's current item.
            if (playerView == null || playerView.getItem() == null) {
                currentItem = adapter.getPlaybackController().getCurrentItem();
            } else {
                currentItem = playerView.getItem();
            }
            int counterpart = adapter.getPlaybackController().getPlayIndex();
            // counterpart is the play index; videos played before the state index never trigger a
            // request.
            if (counterpart < state){
                return;
            }
            // Example: position 85 of duration 100 gives 0.85, which passes a configured 0.8;
            // exactly 0.8 or 1.0 does not. A configured value outside (0, 1) or a non-positive
            // duration stops the trigger.
            float percent = (float) currentPosition / (float) totalDuration;
            float kkConfigPercent = (float) RemoteConfigHelper.getInstance().getConfig().getMoreLikePercent();
            if (kkConfigPercent <= 0 || kkConfigPercent >= 1
                    || totalDuration <= 0 || percent <= kkConfigPercent || percent >= 1) {
                return;
            }

            if (requesting) {
                return;
            }
            VideoInfo videoInfo = playerData.getPlayVideo(currentItem);
            if (videoInfo == null) {
                return;
            }
            // The same VideoInfo object as the last request means this video was already asked
            // about, even if that response failed.
            if (lastInfo == videoInfo) {
                return;
            }
            if (currentItem.getPlayVideoInfo().isHasRecommended()) {
                return;
            }
            // A vid already recommended from play index 0 is skipped only while playing at index
            // 0.
            if (WelmeMexSession.getInstance().containsVid(videoInfo.getVid()) && counterpart == 0) {
                return;
            }
            long now = System.currentTimeMillis();
            // Requests are more than 2000 ms apart; the flag and lastInfo are set before the call,
            // so later progress ticks drop out early.
            if (now - lastRecommendTime > 2000) {
                lastRecommendTime = now;
                requesting = true;
                lastInfo = videoInfo;
                requestRecommend(counterpart + 1, false, currentItem, videoInfo);
            }
        }
    }

    /**
     * Each early exit clears requesting, because the trigger set it before calling and no callback
     * will arrive to clear it. Ads and items without video info are refused.
     */
    public void requestRecommend(final int index, boolean isFullScreen, final Item currentItem, final VideoInfo videoInfo) {
        if (index < 1) {
            requesting = false;
            return;
        }
        if (currentItem == null || currentItem.isAdvert()) {
            requesting = false;
            return;
        }
        if (videoInfo == null) {
            requesting = false;
            return;
        }
        UploadLog.dFormat(TAG, "开始拉取推荐视频，当前播放文章：[%d] %s", index, Item.getSimpleDebugStr(currentItem));
        // isFullScreen is sent as 1 or 0, and the page tag is always PAGE_BOTTOM.
        WelmeMexRequests.requestVideoLikeMore(
                new RecommendRequestCallback(VideoRecommendController.this, index, currentItem, videoInfo),
                1,
                1,
                isFullScreen ? 1 : 0,
                currentItem.getKkVideosEntity(),
                channelId,
                PAGE_BOTTOM);
    }

    /**
     * 上报所需要的参数
     */
    PropertiesSafeWrapper getReportParams(Item item) {
        // Non-empty report fields of the item are copied, then the channel id is added under
        // chlid.
        final PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.putAllNonEmpty(ReportParams.getFullReportParams(item));
        params.put("chlid", VideoRecommendController.this.channelId);
        return params;
    }
}
