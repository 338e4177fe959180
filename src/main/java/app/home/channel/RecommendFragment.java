/*
 * Fragment for the recommend tab. A ShowChannelCacheController holds its cached items, and a
 * RecommendChannelListController drives the main list. The methods that change the cache do
 * nothing until initContentView has created the controller, and getItems then returns an empty
 * list.
 */
package app.home.channel;

import com.tencent.news.model.pojo.Item;

import app.channel.recommend.RecommendChannelListController;
import app.channel.recommend.ShowChannelCacheController;
import app.home.channel.base.BaseChannelFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 */
public class RecommendFragment extends BaseChannelFragment {

    @Override
    public void initContentView() {
        subChannelController = new ShowChannelCacheController(this);
    }

    @Override
    public void createChannelListController() {
        mainChannelListController = new RecommendChannelListController(this);
    }

    public void addItems(List<Item> items) {
        // Null or empty input is ignored, so the controller never receives an empty batch.
        if (subChannelController != null && items != null && items.size() > 0) {
            subChannelController.putItems(items, 0);
        }
    }

    public List<Item> getItems() {
        // Returns a new empty list rather than null when there is no controller, so callers can
        // iterate without a null check.
        return subChannelController != null ? subChannelController.getItems() : new ArrayList<Item>();
    }

    public boolean shouldShowTab(int position) {
        if (subChannelController != null && subChannelController instanceof ShowChannelCacheController) {
            return ((ShowChannelCacheController) subChannelController).isTypeSupported(position);
        }
        // Fallback when the controller is missing or of another type: only position 2 is shown.
        return position == 2; /* 作为默认*/
    }

    public void setChannelId(String internalPageId) {
        if (subChannelController != null) {
            // Removes the cached item whose id matches internalPageId; nothing is stored on the
            // fragment.
            subChannelController.removeItemById(internalPageId);
        }
    }

    public void addItem(Item item) {
        if (subChannelController != null) {
            List<Item> items = new ArrayList<>();
            items.add(item);
            subChannelController.putItems(items, 0);
        }
    }

    @Override
    public String getTitle() {
        return "推荐";
    }

    @Override
    public int getLayoutResID() {
        return com.tencent.news.R.layout.important_news_layout;
    }


}
