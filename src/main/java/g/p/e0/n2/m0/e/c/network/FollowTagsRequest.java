/*
 * Loads the followed-tags list one page at a time. load sends a GET with userId, num=10 and the
 * current page, parses the JSON into TagResultInfo with the full Gson, and passes the outcome to
 * the Callback. A successful page 1 goes to onRefreshed and later pages go to onMoreLoaded. page
 * moves forward only after a success with code 0, so a failed load asks for the same page again.
 * Errors, whether a non-zero code or a thrown exception, report whether the failing page was the
 * first one.
 */
package g.p.e0.n2.m0.e.c.network;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.my.focusfans.newfocus.model.TagResultInfo;

import app.news.request.NewsRequestFactory;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import rx.functions.Action1;

import java.util.List;

public class FollowTagsRequest {
    public static final String TAGS_PATH = "fentario/newsCenter/follow/tags";
    public Callback callback;
    public String userId;
    public String extra;
    public int sourceId;
    /**
     * One-based page number sent with the next load; it goes up by one after each successful
     * response.
     */
    public int page = 1;

    public interface Callback {
        void onError(String message, boolean firstPage);

        void onMoreLoaded(List<TopicItem> list);

        void onRefreshed(List<TopicItem> list);
    }

    public FollowTagsRequest(Callback callback, String uid, String extraParam, int source) {
        this.callback = callback;
        this.userId = uid;
        this.extra = extraParam;
        this.sourceId = source;
    }

    public void load() {
        new TnRequest.GetRequest<>(NewsRequestFactory.hobbyApiHost + TAGS_PATH).addUrlParams("userId", this.userId).addUrlParams("num", "10").addUrlParams("page", String.valueOf(this.page)).setResultHandler(new ResponseParser<TagResultInfo>() {
            @Override
            public TagResultInfo parser(String json) throws Exception {
                return GsonProvider.getFullGson().fromJson(json, TagResultInfo.class);
            }
        }).setIgnoreCache(true).toObservable().subscribe(new Action1<TagResultInfo>() {
            @Override
            public void call(TagResultInfo tagResultInfo) {
                // With a null callback the response is dropped without notice, failures included.
                if (FollowTagsRequest.this.callback != null) {
                    if (tagResultInfo.code == 0) {
                        if (FollowTagsRequest.this.page == 1) {
                            FollowTagsRequest.this.callback.onRefreshed(tagResultInfo.getTopicList());
                        } else {
                            FollowTagsRequest.this.callback.onMoreLoaded(tagResultInfo.getTopicList());
                        }
                        // Example: the first success calls onRefreshed and moves page from 1 to 2,
                        // so the next load requests page=2 and its result goes to onMoreLoaded.
                        FollowTagsRequest.this.page++;
                        return;
                    }
                    Callback callback = FollowTagsRequest.this.callback;
                    String message = tagResultInfo.msg;
                    boolean firstPage = true;
                    if (FollowTagsRequest.this.page != 1) {
                        firstPage = false;
                    }
                    callback.onError(message, firstPage);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (FollowTagsRequest.this.callback != null) {
                    FollowTagsRequest.this.callback.onError(error.getMessage(), FollowTagsRequest.this.page == 1);
                }
            }
        });
    }
}
