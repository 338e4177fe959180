/*
 * Handles the response to a recommendation request that VideoRecommendController made for one
 * played item. The success, error and cancel handlers each clear the owner's requesting flag, so
 * the progress trigger can issue another request. On success it takes the first returned item and
 * rejects it when the owner's list is empty or already holds it. Otherwise it stamps the item with
 * page and channel context and posts a RecommendInsertTask to the UI thread. Duplicates, items
 * without video and failed requests are reported with codes 100, 101 and 102.
 */
package app.video.channel.list;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.kk.WelmeMexLikeMore;
import com.tencent.news.system.Application;

import app.log.upload.UploadLog;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import app.valtalio.CommonErrorReporter;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

public class RecommendRequestCallback implements ResponseCallback<WelmeMexLikeMore> {
    public final VideoRecommendController owner;
    /**
     * Position the recommended item goes to: one past the source item's play index when the
     * trigger made the request.
     */
    public final int index;
    public final Item item;
    /**
     * Video of the source item; RecommendInsertTask marks it as recommended.
     */
    public final VideoInfo info;

    public RecommendRequestCallback(VideoRecommendController owner, int index, Item item, VideoInfo info) {
        this.owner = owner;
        this.index = index;
        this.item = item;
        this.info = info;
    }

    @Override
    public void onSuccess(TnRequest<WelmeMexLikeMore> request, NetworkResponse<WelmeMexLikeMore> response) {
        // Cleared before the try, so the flag is reset even if reading the response throws below.
        owner.requesting = false;
        try {
            WelmeMexLikeMore videoLikeMore = response.getData();
            if (videoLikeMore != null) {
                if (videoLikeMore.getKankaninfo() != null) {
                    if (videoLikeMore.getKankaninfo().getNewslist() != null) {
                        if (videoLikeMore.getKankaninfo().getNewslist().size() > 0) {
                            // Only the first returned item is used; any others are dropped.
                            final Item newItem = videoLikeMore.getKankaninfo().getNewslist().get(0);
                            // An empty list has nothing to insert after, so the response is
                            // dropped without a report.
                            if (owner.findPlayerData().isEmpty()) {
                                return;
                            }
                            // A duplicate is logged, shown as a toast in debug builds and reported
                            // with code 100 instead of being inserted.
                            if (owner.findPlayerData().hasItem(newItem)){
                                UploadLog.dFormat(VideoRecommendController.TAG, "列表已包含推荐的文章：[%d] %s",
                                        index,
                                        Item.getSimpleDebugStr(newItem));
                                if (DeviceConfig.isDebugMode()) {
                                    TipsToast2.getInstance().showToast("重复推荐：" + newItem.getTitle(), 3000);
                                }
                                new CommonErrorReporter(1).reportError(100, "video is repeat", owner.getReportParams(item));
                                return;
                            }
                            // An item without video data is logged and reported with code 101, and
                            // it is not inserted.
                            if (newItem == null || newItem.video_channel == null || newItem.video_channel.getVideo() == null) {
                                UploadLog.dFormat(VideoRecommendController.TAG, "推荐的文章视频信息为空：[%d] %s", index, Item.getSimpleDebugStr(newItem));
                                new CommonErrorReporter(1).reportError(101, "video is null", owner.getReportParams(item));
                            } else {
                                newItem.setPageType("detail");
                                newItem.setPageArticleType(item != null ? item.getPageArticleType() : "");
                                newItem.setContextType("relate_news");
                                newItem.setPageForwardChlid(owner.channelId);
                                // uid comes from the id's hash code; an exception thrown anywhere
                                // in this block is only printed by the catch below.
                                newItem.uid = newItem.id.hashCode();
                                newItem.videoSpecialListRecommendHead = true;
                                // The insert runs later on the UI thread, against whatever the
                                // list holds by then.
                                Application.getInstance().runOnUIThread(new RecommendInsertTask(RecommendRequestCallback.this, newItem));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(TnRequest<WelmeMexLikeMore> request, NetworkResponse<WelmeMexLikeMore> errorResponse) {
        owner.requesting = false;
        // A failed request is reported with code 102.
        new CommonErrorReporter(1).reportError(102, "video is null", owner.getReportParams(item));
    }

    @Override
    public void onCanceled(TnRequest<WelmeMexLikeMore> request, NetworkResponse<WelmeMexLikeMore> response) {
        // A cancelled request only releases the flag; nothing is reported.
        owner.requesting = false;
    }
}
