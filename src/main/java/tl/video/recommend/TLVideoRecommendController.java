/*
 * Watches video playback and, once the last played item passes its trigger point, requests
 * recommended videos for it and hands a non-empty result to the callback. onProgress builds a
 * one-shot Rx chain on each tick: checkRecommendable filters, buildRecommendRequest records the id
 * in requestedIds and issues the GET, and the subscriber marks the item, reports it and forwards
 * the result. requestedIds blocks duplicate requests while one is in flight, pendingSubscriptions
 * tracks unfinished requests for cancelAll, and channelId feeds both the request and the reuse
 * uploader.
 */
package tl.video.recommend;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.mainchannel.videorecommend.TLVideoRecommendResult;

import androidx.annotation.NonNull;

import app.log.upload.UploadLog;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;
import app.prefs.RecommendSrcPrefs;
import app.report2.ReuseNewsUploader;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.video.playlogic.VideoPlayLogic;
import video.playback.listener.PlaybackListener;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TLVideoRecommendController implements PlaybackListener {
    public static final String TAG = "TLVideoRecommendController";
    public VideoPlayLogic itemProvider;
    public RecommendCallback resultListener;
    public List<Subscription> pendingSubscriptions = new ArrayList<Subscription>();
    public List<String> requestedIds = new ArrayList<String>();
    public String channelId;

    public TLVideoRecommendController(VideoPlayLogic provider, RecommendCallback resultListener, String channelId) {
        this.itemProvider = provider;
        this.resultListener = resultListener;
        this.channelId = channelId;
    }

    @Override
    public void onProgress(final long current, final long total, int percent) {
        if (this.itemProvider == null) {
            return;
        }
        // Only the provider's last item is checked; the chain is still built when that item is
        // null, and the filter drops it.
        final Item item = this.itemProvider.getLastItem();

        Subscription subscription = Observable.just(item)
                .filter(new Func1<Item, Boolean>() {
                    @Override
                    public Boolean call(Item item) {
                        return checkRecommendable(item, current, total);
                    }
                }).flatMap(new Func1<Item, Observable<TLVideoRecommendResult>>() {
                    @Override
                    public Observable<TLVideoRecommendResult> call(Item item) {
                        return buildRecommendRequest(item);
                    }
                }).subscribe(new Action1<TLVideoRecommendResult>() {
                    @Override
                    public void call(TLVideoRecommendResult tlVideoRecommendResult) {
                        // The flag is set even when the result is empty, so an item is requested
                        // at most once after any response; after an error it stays unset and a
                        // later tick can request again.
                        item.video_channel.hasVideoRecommend = true;
                        Item firstItemData = tlVideoRecommendResult.getFirstItem();
                        if (firstItemData != null && !CollectionUtils2.isEmpty(firstItemData.getModuleItemList())) {
                            // Tagging the first item with the source id ties it back to the video
                            // it was recommended for.
                            firstItemData.tlVideoRecSourceId = item.getId();
                            ReuseNewsUploader.onItemsReceived(false, channelId, firstItemData.getModuleItemList());
                            resultListener.onRecommendReady(item, firstItemData);
                            UploadLog.logInfoAlt(TAG, "get video rec success, the recommend id is " + item.getId());                    } else {
                            UploadLog.logWarning(TAG, "get video rec empty, the recommend id is " + item.getId());
                        }
                        // The id is freed in both the success and the error handler, so
                        // requestedIds holds only requests that are still in flight.
                        requestedIds.remove(item.getId());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        requestedIds.remove(item.getId());
                        UploadLog.logWarning(TAG, "get video rec error, the recommend id is " + item.getId() + ", errorMsg is " + throwable.getMessage());
                    }
                });
        // Unfinished subscriptions are kept until cancelAll; finished ones are dropped here.
        for (Iterator<Subscription> it = this.pendingSubscriptions.iterator(); it.hasNext(); ) {
            if (it.next().isUnsubscribed()) {
                it.remove();
            }
        }
        // A request that has already finished is not stored.
        if (!subscription.isUnsubscribed()) {
            this.pendingSubscriptions.add(subscription);
        }
    }

    /**
     * Only affects requests built after the change.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public interface RecommendCallback {
        void onRecommendReady(@NonNull Item srcItem, @NonNull Item dstItem);

        /**
         * Puts the recommended item into the list after its source; listeners that show a list
         * reach it from onRecommendReady.
         */
        default void insertRecommendItem(@NonNull Item srcItem, @NonNull Item dstItem) {
        }
    }

    public void cancelAll() {
        // Unsubscribing means no result handler runs for these requests.
        for (Subscription subscription : this.pendingSubscriptions) {
            subscription.unsubscribe();
        }
        this.pendingSubscriptions.clear();
    }

    // Request once playback has passed the item's relate-duration percentage and no request for it is pending.
    private boolean checkRecommendable(Item item, long current, long total) {
        // Example: a total of 200000 with a relate duration of 80 gives 200000 * 80 / 100 =
        // 160000, so a tick at 150000 is filtered out and one at 160000 passes; a relate duration
        // of 0 never triggers.
        return item != null
                && StringUtils.isNotEmpty(item.getParentArticleType())
                && item.video_channel != null
                && !item.video_channel.hasVideoRecommend
                && item.video_channel.getRelateDuration > 0
                && current >= total * item.video_channel.getRelateDuration / 100
                && !this.requestedIds.contains(item.id);
    }

    private Observable<TLVideoRecommendResult> buildRecommendRequest(final Item item) {
        // The id is recorded before the request is sent, so progress ticks that arrive while it is
        // in flight are filtered out.
        this.requestedIds.add(item.getId());
        // Query parameters carry the source article id, the channel, the article page and two
        // bucket values from RecommendSrcPrefs; the cache is ignored, so each request is fresh.
        Observable<TLVideoRecommendResult> observable = new TnRequest.GetRequest<TLVideoRecommendResult>(NewsRequestFactory.RL_BASE_URL + "getVideoRecommendMore")
                .addUrlParams("news_id", item.getId())
                .addUrlParams("chlid", this.channelId)
                .addUrlParams("page", item.articlePage + "")
                .addUrlParams("bucket", RecommendSrcPrefs.getNewsBucket())
                .addUrlParams("sec_bucket", RecommendSrcPrefs.getChannelValue(this.channelId))
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<TLVideoRecommendResult>() {
                    @Override
                    public TLVideoRecommendResult parser(String response) throws Exception {
                        return GsonProvider.getFullGson().fromJson(response, TLVideoRecommendResult.class);
                    }
                }).toObservable();
        return observable;
    }
}
