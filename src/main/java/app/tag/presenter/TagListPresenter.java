/*
 * Connects a TagListView to a TagListLoader: paging calls are forwarded to the loader with a
 * refresh flag, and loader results are passed straight to the view.
 */
package app.tag.presenter;

import app.focus.model.ItemInfo;
import app.tag.contract.TagContract;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.tag.model.RelateTagItem;

import java.util.List;

public class TagListPresenter implements TagContract.PagingController, TagListLoader.TagListListener {
    public TagContract.TagListView view;
    public TagListLoader loader;

    public TagListPresenter(TagContract.TagListView view) {
        this.view = view;
        this.loader = new TagListLoader(this);
    }

    @Override
    public void loadMore(ItemInfo info) {
        this.loader.loadData(info, false);
    }

    @Override
    public void refresh(ItemInfo info) {
        this.loader.loadData(info, true);
    }

    public TagListLoader getLoader() {
        return this.loader;
    }

    @Override
    public boolean isLoadEnd() {
        // The list is at its end once the last response said there are no more pages; before any
        // response it reads false.
        return !this.loader.isHasMore();
    }

    @Override
    public boolean isFirstPage() {
        return this.loader.isFirstPage();
    }

    @Override
    public void onNewsDataLoaded(List<Item> newsList, boolean isError, boolean isRefresh, boolean hasMore) {
        this.view.loadNewsDataOver(newsList, isError, isRefresh, hasMore);
    }

    @Override
    public void onRelateTagLoaded(List<RelateTagItem> list) {
        this.view.loadRelateTagOver(list);
    }
}
