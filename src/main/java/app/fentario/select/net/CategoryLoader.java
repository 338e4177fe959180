/*
 * Fetches the category header and the pages of tags for one category from a single endpoint path
 * and reports the result through Callback. A response with code 0 counts as success, and any other
 * code or a thrown error is reported as an error message. loadPage reads the caller's SolraLiaInfo
 * for its paging state and then updates it in place. Callbacks run before that update, so they
 * still see the old localPage. The callback field is checked on each delivery, so clearing it to
 * null silences late responses.
 */
package app.fentario.select.net;

import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;
import app.util.CollectionUtils2;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.SolraLiaInfo;
import com.tencent.news.model.pojo.ResponseSolraLiaInfo;

import rx.functions.Action1;

import java.util.List;

public class CategoryLoader {

  public static final String CATEGORY_LIST_PATH = "fentario/newsCenter/news/categoryList";

  public Callback callback;

  public CategoryLoader(Callback callback) {
    this.callback = callback;
  }

  /**
   * Sends no query parameters and skips the cache, so every call fetches fresh categories.
   */
  public void loadCategories(String itemId) {
    new TnRequest.GetRequest<>(NewsRequestFactory.hobbyApiHost + CATEGORY_LIST_PATH)
        .setIgnoreCache(true)
        .setResultHandler(new ResponseParser<ResponseSolraLiaInfo>() {
          @Override public ResponseSolraLiaInfo parser(String s) throws Exception {
            return GsonProvider.getFullGson()
                .fromJson(s, ResponseSolraLiaInfo.class);
          }
        })
        .setIgnoreCache(true)
        .toObservable()
        .subscribe(new Action1<ResponseSolraLiaInfo>() {
          @Override public void call(ResponseSolraLiaInfo info) {
            if (callback != null) {
              if (info.code == 0) {
                callback.onCategories(info.getData());
              } else {
                callback.onCategoriesError(info.getMsg());
              }
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            if (callback != null) {
              callback.onCategoriesError(throwable.getMessage());
            }
          }
        });
  }

  /**
   * pageInfo must be non-null, since its localPage is read when the request is built and again
   * when the response arrives.
   */
  public void loadPage(String categoryId, SolraLiaInfo pageInfo) {
    new TnRequest.GetRequest<>(NewsRequestFactory.hobbyApiHost + CATEGORY_LIST_PATH)
        .addUrlParams("page", "" + pageInfo.localPage)
        .addUrlParams("categoryId", categoryId)
        .setResultHandler(new ResponseParser<ResponseSolraLiaInfo>() {
          @Override public ResponseSolraLiaInfo parser(String s) throws Exception {
            return GsonProvider.getFullGson()
                .fromJson(s, ResponseSolraLiaInfo.class);
          }
        })
        .setIgnoreCache(true)
        .toObservable()
        .subscribe(new Action1<ResponseSolraLiaInfo>() {
          @Override public void call(ResponseSolraLiaInfo info) {
            if (callback != null) {
              if (info.code == 0) {
                // firstOf falls back to an empty SolraLiaInfo, so newPageInfo is never null
                // here.
                SolraLiaInfo newPageInfo = firstOf(info.getData());
                // 处理分页回调
                if (pageInfo.localPage == 0) {
                  callback.onFirstPage(newPageInfo, newPageInfo.isHasMore());
                } else {
                  callback.onNextPage(newPageInfo, newPageInfo.isHasMore());
                }
                // 更新分页信息
                pageInfo.getTagList().addAll(newPageInfo.getTagList());
                pageInfo.setHasMore(newPageInfo.getHasMore());
                // For example, localPage 0 plus a response with ten tags gives onFirstPage and
                // then localPage 1, so the next call sends page=1 and gets onNextPage. An empty
                // page leaves localPage as it is, so a retry asks for the same page.
                if (!CollectionUtils2.isEmpty(newPageInfo.getTagList())) {
                  pageInfo.localPage++;
                }
              } else {
                // A code other than 0 is reported as a next-page error even when the first page
                // was requested. The receiver tells the two apart by localPage.
                callback.onNextPageError(info.getMsg());
              }
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            if (callback != null) {
              callback.onNextPageError(throwable.getMessage());
            }
          }
        });
  }

  /**
   * Only the first entry of data is used, and a null or empty list, or a null first entry, yields
   * a blank info.
   */
  private SolraLiaInfo firstOf(List<SolraLiaInfo> infoList) {
    if (CollectionUtils2.isEmpty(infoList) || infoList.get(0) == null) {
      return new SolraLiaInfo();
    }
    return infoList.get(0);
  }

  public interface Callback {

    // header 回调
    void onCategories(List<SolraLiaInfo> sections);

    void onCategoriesError(String msg);

    // 列表回调
    void onFirstPage(SolraLiaInfo sectionInfo, boolean hasMore);

    void onNextPage(SolraLiaInfo newSectionInfo, boolean hasMore);

    void onNextPageError(String msg);
  }
}
