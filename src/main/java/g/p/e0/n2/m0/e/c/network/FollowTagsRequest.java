package g.p.e0.n2.m0.e.c.network;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.my.focusfans.newfocus.model.TagResultInfo;

import app.news.request.NewsRequestFactory;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;

import rx.functions.Action1;

import java.util.List;

/**
 * Pages through a user's followed tags, 10 per request. page starts at 1 and only advances after a
 * response with code 0. A failed page is therefore requested again, with the same number, on the
 * next load().
 */
public class FollowTagsRequest {
    public static final String TAGS_PATH = "fentario/newsCenter/follow/tags";
    public Callback callback;
    public String userId;
    public String extra;
    public int sourceId;
    public int page = 1;

    public interface Callback {
        void onError(String str, boolean z);

        void onMoreLoaded(List<TopicItem> list);

        void onRefreshed(List<TopicItem> list);
    }

    public FollowTagsRequest(Callback callback, String str, String str2, int i2) {
        this.callback = callback;
        this.userId = str;
        this.extra = str2;
        this.sourceId = i2;
    }

    public void load() {
        // The cache is ignored so every call goes to the network. page is read here, so a second
        // load() before the first response arrives requests the same page again.
        new TnRequest.GetRequest<>(NewsRequestFactory.hobbyApiHost + TAGS_PATH).addUrlParams("userId", this.userId).addUrlParams("num", "10").addUrlParams("page", String.valueOf(this.page)).setResultHandler(new ResponseParser<TagResultInfo>() {
            @Override
            public TagResultInfo parser(String str) throws Exception {
                return GsonProvider.getFullGson().fromJson(str, TagResultInfo.class);
            }
        }).setIgnoreCache(true).toObservable().subscribe(new Action1<TagResultInfo>() {
            @Override
            public void call(TagResultInfo tagResultInfo) {
                // With no callback the result is dropped and page is not advanced.
                if (FollowTagsRequest.this.callback != null) {
                    if (tagResultInfo.code == 0) {
                        // Page 1 replaces the list; any later page is appended.
                        if (FollowTagsRequest.this.page == 1) {
                            FollowTagsRequest.this.callback.onRefreshed(tagResultInfo.getTopicList());
                        } else {
                            FollowTagsRequest.this.callback.onMoreLoaded(tagResultInfo.getTopicList());
                        }
                        FollowTagsRequest.this.page++;
                        return;
                    }
                    Callback callback = FollowTagsRequest.this.callback;
                    String str = tagResultInfo.msg;
                    boolean z = true;
                    // The flag is true only for the first page. The presenter uses it to choose a
                    // full-page error over a footer retry message.
                    if (FollowTagsRequest.this.page != 1) {
                        z = false;
                    }
                    callback.onError(str, z);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                if (FollowTagsRequest.this.callback != null) {
                    FollowTagsRequest.this.callback.onError(th.getMessage(), FollowTagsRequest.this.page == 1);
                }
            }
        });
    }
}
