/*
 * Home-screen content view for the attention channel, built on ImportantNewsContentView.
 * initContentView installs a HomeAttentionDataController as the cache controller.
 * createChannelListController installs a HomeAttentionListController as the list controller. That
 * list controller calls back into shouldShowTab, which defers to the cache controller, and addItem
 * writes single items into the same cache controller.
 */
package news.home.attention;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.mainchannel.MainChannelListController;

import app.cache.item.ChannelSnapshot;
import app.channel.content.ImportantNewsContentView;
import app.channel.content.MainChannelCacheController;
import app.channel.recommend.AttentionCacheController;
import app.channel.recommend.AttentionChannelListController;
import app.home.channel.base.ChannelListCallback;
import news.home.attention.list.HomeAttentionDataController;
import news.home.attention.list.HomeAttentionListController;

import java.util.ArrayList;
import java.util.List;

public class HomeAttentionContentView extends ImportantNewsContentView implements ChannelListCallback {

    public static final String TAG = "HomeAttentionContentView";

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onQueryCompleted(int type, List list, int pageIndex, int direction, List hotList, ChannelSnapshot model, int uiQueryType, boolean zeroSnapshot, boolean ignoreDirection, boolean fromCache, boolean isReset, long queryCount) {
        super.onQueryCompleted(type, list, pageIndex, direction, hotList, model, uiQueryType, zeroSnapshot, ignoreDirection, fromCache, isReset, queryCount);
    }

    @Override
    public int getLayoutResID() {
        return com.tencent.news.R.layout.important_news_layout;
    }

    @Override
    public void refreshList() {
        MainChannelListController mainChannelListController = this.mainChannelListController;
        // Does nothing before createChannelListController has run; the cast holds because that
        // method installs a HomeAttentionListController, a subclass of
        // AttentionChannelListController.
        if (mainChannelListController != null) {
            ((AttentionChannelListController) mainChannelListController).resetList();
        }
    }

    @Override
    public void initContentView() {
        this.subChannelController = new HomeAttentionDataController(this);
    }

    @Override
    public void createChannelListController() {
        this.mainChannelListController = new HomeAttentionListController(this);
    }

    @Override
    public String getChannelType() {
        return "关注";
    }

    @Override
    public boolean shouldShowTab(int type) {
        MainChannelCacheController cacheController = this.subChannelController;
        // The HomeAttentionDataController from initContentView is an AttentionCacheController, so
        // it normally decides; before initContentView, or with another controller, only type 2 is
        // supported.
        if (cacheController != null && (cacheController instanceof AttentionCacheController)) {
            return ((AttentionCacheController) cacheController).isTypeSupported(type);
        }
        return type == 2;
    }

    @Override
    public void addItem(Item item) {
        // Ignored until initContentView has set the cache controller; otherwise the item goes in
        // as a one-element list with 0 as putItems' second argument.
        if (this.subChannelController != null) {
            ArrayList items = new ArrayList();
            items.add(item);
            this.subChannelController.putItems(items, 0);
        }
    }
}
