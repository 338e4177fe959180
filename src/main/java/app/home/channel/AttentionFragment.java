/*
 * Fragment for the attention tab. It creates an AttentionCacheController as its sub-channel
 * controller and an AttentionChannelListController as its main list controller, and acts as their
 * ChannelListCallback. Tab visibility is answered by the cache controller, and single items are
 * pushed into it.
 */
package app.home.channel;

import com.tencent.news.model.pojo.Item;

import app.channel.recommend.AttentionCacheController;
import app.channel.recommend.AttentionChannelListController;
import app.home.channel.base.BaseChannelFragment;
import app.home.channel.base.ChannelListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注
 */
public class AttentionFragment extends BaseChannelFragment implements ChannelListCallback {

    public static final String TAG = "IShowAttentionFragment";

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void refreshList() {
        // Does nothing until createChannelListController has run. The cast holds because that
        // method only ever assigns an AttentionChannelListController.
        if (mainChannelListController != null) {
            ((AttentionChannelListController) mainChannelListController).resetList();
        }
    }

    @Override
    public void initContentView() {
        subChannelController = new AttentionCacheController(this);
    }

    @Override
    public void createChannelListController() {
        mainChannelListController = new AttentionChannelListController(this);
    }

    @Override
    public boolean shouldShowTab(int position) {
        if (subChannelController != null && subChannelController instanceof AttentionCacheController) {
            return ((AttentionCacheController) subChannelController).isTypeSupported(position);
        }
        // Fallback when the sub-channel controller is null or of another type: only position 2 is
        // shown.
        return position == 2; /* 作为默认*/
    }

    @Override
    public void addItem(Item item) {
        if (subChannelController != null) {
            // The single item is wrapped in a new list because putItems takes a list.
            List<Item> items = new ArrayList<>();
            items.add(item);
            subChannelController.putItems(items, 0);
        }
    }

    @Override
    public String getTitle() {
        return "关注";
    }

    @Override
    public int getLayoutResID() {
        return com.tencent.news.R.layout.important_news_layout;
    }


}
