/*
 * Sends one GET request to delete or dislike articles and reports the parsed result to a
 * DeleteContract listener. Only newsId goes into the URL. The type is carried through unchanged to
 * the callbacks. A response with code 0 goes to onDislike, any other code goes to onDelete with
 * the server message, and a stream error goes to onDelete with the throwable's message.
 */
package app.news.deletearticle;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.ui.my.deletearticle.bean.ArticleOperationInfo;

import app.mine.delete.contract.DeleteContract;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;

import rx.functions.Action1;

/**
 * 负责文章删除（不感兴趣）,网络请求数据的处理,并返回给Controller,可区分回调
 *
 */
public class ArticleDeleter {

    /**
     * Appended to NewsRequestFactory.hobbyApiHost to form the request URL.
     */
    public static final String DELETE_NEWS_PATH = "fentario/newsCenter/news/deleteNewsInfo";

    public DeleteContract.ActionListener listener;

    public ArticleDeleter(DeleteContract.ActionListener listener) {
        this.listener = listener;
    }

    /**
     * 文章的删除，批量接口
     */
    public void deleteNewsInfo(final String newsId, final String type) {
        // newsId may hold several comma-separated ids, which ArticleDeleteController splits after
        // a successful response. Caching is turned off, so each call reaches the server.
        new TnRequest.GetRequest<ArticleOperationInfo>(NewsRequestFactory.hobbyApiHost + DELETE_NEWS_PATH)
                .addUrlParams("newsId", newsId)
                .setIgnoreCache(true)
                .setResultHandler(new ResponseParser<ArticleOperationInfo>() {
                    @Override
                    public ArticleOperationInfo parser(String response) throws Exception {
                        // The raw response is turned into ArticleOperationInfo with the shared
                        // full Gson instance.
                        return GsonProvider.getFullGson().fromJson(response, ArticleOperationInfo.class);
                    }
                })
                .setIgnoreCache(true)
                .toObservable()
                .subscribe(new Action1<ArticleOperationInfo>() {
                    @Override
                    public void call(ArticleOperationInfo articleOperationInfo) {
                        // With no listener, the result is dropped without any callback.
                        if (listener != null) {
                            if (articleOperationInfo.getCode() == 0) {
                                listener.onDislike(newsId, type);
                            } else {
                                listener.onDelete(newsId, type, articleOperationInfo.getMsg());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (listener != null) {
                            // The throwable's message can be null, and it is passed on as the
                            // toast text without change.
                            listener.onDelete(newsId, type, throwable.getMessage());
                        }
                    }
                });
    }

}
