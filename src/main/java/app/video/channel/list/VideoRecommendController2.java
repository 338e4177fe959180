/*
 * Fetches one recommended video for the list entry that is playing and inserts it into the channel
 * list right after that entry. A request starts either from recommendAt or from
 * PlayProgressListener once playback passes a fraction set in remote config. Both paths go through
 * requestRecommend, and its RecommendRequestCallback checks the first returned item.
 * RecommendInsertTask then makes the insertion on the UI thread, updating the adapter and the
 * NewsListPlayLogic data source at the same position. The requesting flag is shared by the
 * listener and the callback, and it stops the listener from starting another request while one is
 * pending.
 */
package app.video.channel.list;

import android.text.TextUtils;
import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.WelmeMexLikeMore;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.system.Application;
import com.tencent.news.ui.cp.model.RssChangeInfo;
import com.tencent.news.ui.cp.model.RssId;

import app.article.meta.RemoteConfigHelper;
import app.log.upload.UploadLog;
import video.playback.listener.PlaybackListener;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import g.p.e0.videopage.VideoSwitchHelper;
import app.player.detail.anim.VideoDetailAnim;
import app.welmemex.WelmeMexRequests;
import app.welmemex.WelmeMexSession;
import app.welmemex.VideoEntityBinder;
import app.video.playlogic.NewsListPlayLogic;
import app.video.report2.VideoEventReporter;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import report.api.click.ClickReporter;

public class VideoRecommendController2 {
    private static final String TAG = "VideoRecommendController";

    private PlayProgressListener progressListener;
    /**
     * Only the progress listener sets this to true before it sends a request. Every callback
     * outcome clears it, and so does each early exit of recommendAt and requestRecommend.
     */
    private boolean requesting = false;
    private NewsListPlayLogic dataSource;
    private VideoChannelListAdapter adapter;
    private String channelId;

    public VideoRecommendController2(VideoChannelListAdapter adapter, NewsListPlayLogic dataSource, String channelId) {
        progressListener = new PlayProgressListener();
        this.adapter = adapter;

        this.dataSource = dataSource;
        this.channelId = channelId;
    }

    public PlayProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * Asks for a recommendation to insert at position, using the item at position - 1 as the
     * anchor whose video entity is sent, so position 0 has no anchor and stops here. ended is
     * passed on as the follow-playing flag. The featured child channel never gets recommendations.
     */
    public void recommendAt(int position, boolean ended) {
        if ("news_video_child_jingxuan".equals(channelId)) {
            // 精选子频道不请求推荐
            return;
        }

        if (position < 1) {
            requesting = false;
            return;
        }
        Item lastItem = adapter.getItemAt(position - 1);
        if (lastItem == null) {
            requesting = false;
            return;
        }
        KkVideosEntity kank = adapter.getKkEntity(lastItem);
        if (kank == null) {
            requesting = false;
            return;
        }
        requestRecommend(position, ended, lastItem, kank);
    }

    /**
     * Logs the anchor and sends the like-more request, with followPlaying sent as 1 or 0.
     * RecommendRequestCallback handles the result later, carrying the position, anchor and entity
     * captured at this call.
     */
    private void requestRecommend(int position, boolean followPlaying, Item lastItem,
                                  KkVideosEntity kank) {
        // Each failed precondition clears requesting so the progress listener can trigger again.
        if (position < 1) {
            requesting = false;
            return;
        }
        if (lastItem == null) {
            requesting = false;
            return;
        }
        if (kank == null) {
            requesting = false;
            return;
        }
        UploadLog.logDebugFormat(TAG,
                "开始拉取推荐视频，当前播放文章：[%d] %s",
                position, Item.getSimpleDebugStr(lastItem));
        WelmeMexRequests.requestVideoLikeMore(
                new RecommendRequestCallback(this, position, lastItem, kank),
                1,
                1,
                followPlaying ? 1 : 0,
                kank,
                channelId,
                "time_line");
    }

    /**
     * Being a static nested class, it reaches the controller only through the reference passed in.
     * Every outcome clears requesting, so a cancelled or failed request does not block later ones.
     */
    private static class RecommendRequestCallback implements ResponseCallback<WelmeMexLikeMore> {
        private final int position;
        private final Item item;
        private final KkVideosEntity entity;
        private final VideoRecommendController2 controller;

        RecommendRequestCallback(VideoRecommendController2 controller, int position, Item item,
                                 KkVideosEntity entity) {
            this.controller = controller;
            this.position = position;
            this.item = item;
            this.entity = entity;
        }

        @Override
        public void onCanceled(TnRequest<WelmeMexLikeMore> tnRequest,
                               NetworkResponse<WelmeMexLikeMore> tnBaseResponse) {
            controller.setRequesting(false);
        }

        @Override
        public void onError(TnRequest<WelmeMexLikeMore> tnRequest,
                            NetworkResponse<WelmeMexLikeMore> tnBaseResponse) {
            controller.setRequesting(false);
        }

        @Override
        public void onSuccess(TnRequest<WelmeMexLikeMore> tnRequest,
                              NetworkResponse<WelmeMexLikeMore> tnBaseResponse) {
            // Cleared before parsing, so an exception thrown below still leaves the flag reset.
            controller.setRequesting(false);
            try {
                WelmeMexLikeMore welmeMexLikeMore = tnBaseResponse.getData();
                if (welmeMexLikeMore != null && welmeMexLikeMore.getKankaninfo() != null
                        && welmeMexLikeMore.getKankaninfo().getNewslist() != null
                        && welmeMexLikeMore.getKankaninfo().getNewslist().size() > 0) {
                    // Only the first returned item is used and any others are ignored.
                    Item recommendItem = welmeMexLikeMore.getKankaninfo().getNewslist().get(0);
                    RssChangeInfo changeInfo = welmeMexLikeMore.getKankaninfo().getChangeInfo();

                    // With an empty adapter there is no list to insert into, so the result is
                    // dropped.
                    if (controller.getAdapter().isEmpty()) {
                        return;
                    }
                    // A recommendation already in the list is dropped. In debug builds a toast
                    // shows its title for 3000 ms.
                    if (controller.getAdapter().containsItem(recommendItem)) {
                        UploadLog.logDebugFormat(TAG,
                                "列表已包含推荐的文章：[%d] %s",
                                position, Item.getSimpleDebugStr(recommendItem));
                        if (DeviceConfig.isDebugMode()) {
                            TipsToast2.getInstance().showToast("重复推荐：" + recommendItem.getTitle(), 3000);
                        }
                        return;
                    }
                    if (recommendItem == null || recommendItem.video_channel == null
                            || recommendItem.video_channel.getVideo() == null) {
                        UploadLog.logDebugFormat(TAG,
                                "推荐的文章视频信息为空：[%d] %s",
                                position, Item.getSimpleDebugStr(recommendItem));
                        return;
                    }
                    recommendItem.setPageType("timeline");
                    recommendItem.setPageForwardChlid(controller.getChannelId());
                    // uid comes from the id's hashCode, so equal ids give equal uids.
                    recommendItem.uid = recommendItem.id.hashCode();
                    // 填充视频源
                    VideoEntityBinder.bindEntityToItem(recommendItem,
                            welmeMexLikeMore.getKankaninfo().getVideos());
                    // Copies the like info and comment count from the change-info entry whose id
                    // matches the recommended item. With no match the item keeps its own values.
                    if (changeInfo != null && changeInfo.subIdComments != null) {
                        for (RssId subIdComment : changeInfo.subIdComments) {
                            if (TextUtils.equals(recommendItem.getId(), subIdComment.getId())) {
                                recommendItem.likeInfo = subIdComment.getLikeInfo();
                                recommendItem.setCommentNum(subIdComment.getComments());
                            }
                        }
                    }
                    // The list changes are posted to the UI thread instead of being made inside
                    // this network callback.
                    Application.getInstance().runOnUIThread(
                            new RecommendInsertTask(this, recommendItem, changeInfo));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread to insert the item, then records the anchor entity so the listener
         * does not request for it again.
         */
        private static class RecommendInsertTask implements Runnable {
            private final RecommendRequestCallback callback;
            private final Item item;
            private final RssChangeInfo changeInfo;

            RecommendInsertTask(RecommendRequestCallback callback, Item item,
                                RssChangeInfo changeInfo) {
                this.callback = callback;
                this.item = item;
                this.changeInfo = changeInfo;
            }

            @Override
            public void run() {
                if (item == null) {
                    return;
                }
                VideoDetailAnim animation = callback.controller.getDataSource()
                        .getContainer().getDetailAnim();

                // While the detail view is animating in or out, the item is just added and the
                // whole list refreshed. Otherwise onItemChanged gets both the anchor item and the
                // new one, which is the path logged as animated.
                if (animation != null && (animation.isExiting() || animation.isEntering())) {
                    // 详情动画进行中，只将推荐数据插入列表
                    callback.controller.getAdapter().add(callback.position, item);
                    callback.controller.getAdapter().notifyDataSetChanged();
                    UploadLog.logDebugFormat(TAG,
                            "  插入推荐文章（无动画）：[%d] %s",
                            callback.position, Item.getSimpleDebugStr(item));
                } else {
                    callback.controller.getAdapter().onItemChanged(callback.position, callback.item,
                            item, item.getKkVideosEntity(), changeInfo);
                    UploadLog.logDebugFormat(TAG,
                            "  插入推荐文章（有动画）：[%d] %s",
                            callback.position, Item.getSimpleDebugStr(item));
                }
                // The data source gets the item at the same index as the adapter, so both hold it
                // at that position.
                callback.controller.getDataSource().insertItem(item, callback.position);
                // onProgress checks both the session vid and hasRecommended before requesting, so
                // setting them here stops further listener requests for this anchor.
                WelmeMexSession.getInstance().addVid(callback.entity.getId());
                callback.entity.setHasRecommended(true);
                VideoEventReporter.reportBigCardDisplay(item, item.getKkVideosEntity());
            }
        }
    }

    /**
     * As an inner class it reads and writes the controller's dataSource, adapter, channelId and
     * requesting directly. Each progress tick first handles the near-end fullscreen setup and then
     * decides whether to prefetch a recommendation.
     */
    public class PlayProgressListener implements PlaybackListener {

        @Override
        public void onProgress(long position, long duration, int percent) {
            if (dataSource == null || dataSource.getPlaybackController() == null) {
                return;
            }
            boolean playerIsActive = dataSource.getPlaybackController().isActive() && VideoSwitchHelper.isAutoPlayAllowed();
            // Remaining time is counted in whole seconds with integer division, so 4999 ms left
            // gives 4 and counts as near the end. With duration 60000 and position 57000, 3
            // seconds remain and this branch runs.
            boolean videoCloseToEnd = (duration - position) / 1000 <= 4;
            if (playerIsActive && videoCloseToEnd) {
                // 即将播放结束：设置全屏界面的点击监听
                dataSource.setFullScreenListeners(detailClickListener, replayClickListener);
                Item nextItem = adapter.getNextItem(dataSource.getCurrentIndex());
                if (nextItem != null) {  // 如果存在下一条目，提前绑定
                    dataSource.bindItemInfo(nextItem);
                }
            } else {
                dataSource.stopPlayback();
            }

            if (adapter == null) {
                return;
            }

            if ("news_video_child_jingxuan".equals(channelId)) {
                // 精选子频道不请求推荐
                return;
            }
            // 播放进度超过配置比例时预拉取推荐
            float progress = (float) position / (float) duration;
            float moreLikePercent = (float) RemoteConfigHelper.getInstance().getConfig().getMoreLikePercent();
            // A configured fraction outside the open range between 0 and 1 turns prefetching off.
            if (moreLikePercent <= 0 || moreLikePercent >= 1) {
                return;
            }
            if (!(progress > moreLikePercent && progress < 1)) {
                return;
            }
            // Only one listener-triggered request may be pending at a time.
            if (requesting) {
                return;
            }
            Item lastItem = dataSource.getLastItem();
            int position1 = dataSource.getCurrentIndex();
            KkVideosEntity kank = adapter.getKkEntity(lastItem);
            if (kank == null) {
                return;
            }
            // Skips entities already used as anchors, whether they are recorded in the session or
            // flagged by a finished insertion.
            if (WelmeMexSession.getInstance().containsVid(kank.getId())
                    || kank.isHasRecommended()) {
                return;
            }
            // 播放器激活时，仅在开启全屏推荐时拉取
            if (dataSource.getPlaybackController().isActive() && !isLikeMoreOpen()) {
                return;
            }
            // lastEntity stops a repeat request for the same entity even if that request failed
            // and the entity was never marked as recommended.
            if (lastEntity == kank) {
                return;
            }
            long clickTime = System.currentTimeMillis();
            // Triggers must be more than 2000 ms apart, so a tick 1500 ms after the last trigger
            // is ignored.
            if (clickTime - lastTriggerTime <= 2000) {
                return;
            }
            lastTriggerTime = clickTime;
            requesting = true;
            lastEntity = kank;
            // Inserts right after the current item, and passes false so the request is not sent as
            // following playback.
            requestRecommend(position1 + 1, false, lastItem, kank);
        }

        /**
         * Both fields keep their values across ticks. getProgressListener always returns the same
         * listener, so these limits hold for the whole life of the controller.
         */
        private long lastTriggerTime = 0;
        private KkVideosEntity lastEntity = null;

        /**
         * Installed on the fullscreen view near the end of a video. It stops playback and sets the
         * playback controller state to 0 before reporting the click.
         */
        private View.OnClickListener detailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSource != null && dataSource.getPlaybackController() != null) {
                    // 停止播放并重置播放器状态
                    dataSource.stopPlayback();
                    dataSource.getPlaybackController().setState(0);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        };

        /**
         * Stops and releases the player before reporting the click.
         */
        private View.OnClickListener replayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSource != null) {
                    dataSource.stopPlayback();
                    dataSource.release();
                }
                ClickReporter.getInstance().reportClick(v);
            }
        };
    }

    /**
     * While the player is active, recommendations are requested only when this config value is
     * exactly 1.
     */
    private boolean isLikeMoreOpen() {
        return RemoteConfigHelper.getInstance().getConfig().getOpenFullScreenVideoLikeMore() == 1;
    }

    private void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    private VideoChannelListAdapter getAdapter() {
        return adapter;
    }

    private NewsListPlayLogic getDataSource() {
        return dataSource;
    }

    private String getChannelId() {
        return channelId;
    }
}
