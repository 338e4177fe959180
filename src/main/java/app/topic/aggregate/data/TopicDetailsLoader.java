/*
 * Fetches one tag's details and reports the outcome to a TopicInfoCallback. A GET to TAG_INFO_PATH
 * on the current host skips the cache. Gson parses the body into TopicDetailsInfo. Its code picks
 * the loaded or failed callback, and errors in the stream also end in the failed callback.
 */
package app.topic.aggregate.data;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.topic.aggregate.bean.TopicDetailsInfo;

import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import net.braretro.NetGlobals;
import rx.functions.Action1;

/**
 * 单标签信息请求
 */
public class TopicDetailsLoader {

    //加载标签信息
    public static final String TAG_INFO_PATH = "fentario/newsCenter/news/getTagInfo";
    /**
     * May be null; each callback use is guarded, so a null callback drops the result.
     */
    public TopicInfoCallback callback;

    public TopicDetailsLoader(TopicInfoCallback callback) {
        this.callback = callback;
    }

    public void loadTagInfo(String tagId) {
        // The host is read on each call, so a host change applies from the next request.
        new TnRequest.GetRequest<TopicDetailsInfo>(NetGlobals.getHostProvider().getHost() + TAG_INFO_PATH)
                .addUrlParams("tagId", tagId)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<TopicDetailsInfo>() {
                    @Override
                    public TopicDetailsInfo parser(String result) throws Exception {
                        TopicDetailsInfo tagInfo = GsonProvider.getFullGson().fromJson(result, TopicDetailsInfo.class);
                        return tagInfo;
                    }
                })
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<TopicDetailsInfo>() {
                    @Override
                    public void call(TopicDetailsInfo tag) {
                        // Code 0 passes the data on as is, and TopicHeaderPresenter treats a null
                        // topic as a failure. Any other code passes the server's message.
                        if (tag.getCode() == 0) {
                            if (callback != null) {
                                callback.onTopicLoaded(tag.getData());
                            }
                        } else {
                            if (callback != null) {
                                callback.onTopicLoadFailed(tag.getMsg());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Network and Gson parse exceptions end here, and the message passed on
                        // may be null.
                        if (callback != null) {
                            callback.onTopicLoadFailed(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Implemented by TopicHeaderPresenter to receive either the parsed topic or an error message.
     */
    public interface TopicInfoCallback {
        void onTopicLoaded(TopicItem topicItem);
        void onTopicLoadFailed(String errMsg);
    }
}
