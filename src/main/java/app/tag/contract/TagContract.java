/*
 * Defines the contract for a tag news list: the controller starts a first-page refresh or a
 * next-page load for an ItemInfo, and the view receives the resulting news page and related tags.
 */
package app.tag.contract;

import app.focus.model.ItemInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.tag.model.RelateTagItem;

import java.util.List;

public class TagContract {
    public interface TagListView {
        void showLoading();

        void loadNewsDataOver(List<Item> newsList, boolean isError, boolean isFirstPage, boolean hasMore);

        void loadRelateTagOver(List<RelateTagItem> list);
    }

    public interface PagingController {
        boolean isFirstPage();

        boolean isLoadEnd();

        void loadMore(ItemInfo itemInfo);

        void refresh(ItemInfo itemInfo);
    }
}
