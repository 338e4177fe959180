/*
 * Searches tags by keyword ten results at a time and keeps the page number across calls. Each
 * successful response is passed to Callback and then advances page. A failure leaves page
 * unchanged, so the next call asks for the same page again. isFirst is computed from page when the
 * response arrives, so only a page-0 result or error is marked as the first. Callers should call
 * resetPage before searching a new keyword, or the new key is fetched from the old page onward.
 */
package app.fentario.select.net;

import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.my.focusfans.solralia.model.TopicSelectInfo;

import androidx.annotation.NonNull;

import rx.functions.Action1;

import java.util.List;

public class TagSearchLoader {

  public static final String TAG_SEARCH_PATH = "fentario/newsCenter/news/tagSearch";
  public Callback callback;

  /**
   * Shared by every call, so two searches in flight both send the same page number.
   */
  public int page = 0;

  public TagSearchLoader(@NonNull Callback callback) {
    this.callback = callback;
  }

  public void resetPage() {
    page = 0;
  }

  public void searchTags(final String key) {
    new TnRequest.GetRequest<>(NewsRequestFactory.hobbyApiHost + TAG_SEARCH_PATH)
        // 搜索词
        .addUrlParams("key", key)
        // 第几页
        .addUrlParams("page", String.valueOf(page))
        // 分页大小
        .addUrlParams("size", "10")
        .setResultHandler(new ResponseParser<TopicSelectInfo>() {
          @Override public TopicSelectInfo parser(String s) throws Exception {
            TopicSelectInfo response = GsonProvider.getFullGson().fromJson(s, TopicSelectInfo.class);
            return response;
          }
        })
        .setIgnoreCache(true)
        .toObservable()
        .subscribe(new Action1<TopicSelectInfo>() {
          @Override
          public void call(TopicSelectInfo topicSelectInfo) {
            if (callback != null) {
              if (topicSelectInfo.code == 0) {
                // For example, on the first success isFirst is true and page becomes 1, so the
                // next call requests page=1 and is no longer marked first.
                callback.onSearchResult(topicSelectInfo.getTagList(), topicSelectInfo.isHasMore(), page == 0);
                // 回调后自增Page
                page++;
              } else {
                // Compared before any increment, so a failed first page reports isFirst as true.
                callback.onSearchError(topicSelectInfo.getMsg(), page == 0);
              }
            }
          }

        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            if (callback != null) {
              // A network error also leaves page where it was.
              callback.onSearchError(throwable.getMessage(), page == 0);
            }
          }
        });
  }

  public interface Callback {

    void onSearchResult(List<TopicItem> topicList, boolean hasMore, boolean isFirst);

    void onSearchError(String msg, boolean isFirst);
  }
}
