/*
 * A variant of rss.list.RssItemsLoader that fetches the user's subscribed news list. The first
 * page is requested from the network pool and later pages are submitted directly, and each request
 * uses this loader as its callback.
 */
package cp.subscribe.all;

import androidx.annotation.NonNull;

import app.news.request.SubNewsApi;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import rss.list.RssItemsLoader;

public class AllCpLoader extends RssItemsLoader {

    public AllCpLoader(@NonNull ViewCallback callback) {
        super(callback);
    }

    @Override
    public void loadFirstPageData(final String openId, final String appId, final String accessToken, final String tabId, final String moreType) {
        TaskDispatcher.runOnNetworkPool(new NamedTask("MyCPAllData-loadFirstPageData") {
            @Override
            public void run() {
                // lastId is cleared inside the task, just before the request, so a first-page load
                // restarts the paging cursor.
                lastId = "";
                TaskDispatcher.submitRequest(SubNewsApi.getUserSubNewsListItem(openId, appId, accessToken, tabId, moreType), AllCpLoader.this);
            }
        });
    }

    @Override
    public void requestNextPage(final String cpId, final String openId, final String appId, final String accessToken, final String tabId) {
        // Unlike the first page, this request is submitted on the caller's thread and is not
        // wrapped in a NamedTask.
        TaskDispatcher.submitRequest(SubNewsApi.getUserSubNewsListNextPage(cpId, tabId, openId, appId, accessToken), this);
    }
}
