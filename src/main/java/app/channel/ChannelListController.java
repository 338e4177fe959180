/*
 * Main-channel list controller variant that installs a list video play logic, adds row dividers
 * and can empty its list. isEnabled builds the play logic and registers this controller as its
 * exit-animation and animation-state listener. onLoadData dereferences that play logic before
 * delegating to the parent, so presenter must be set before any data load arrives.
 */
package app.channel;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.mainchannel.MainChannelListController;

import app.cache.item.ChannelSnapshot;
import app.channel.content.AbsChannelContentView;
import app.list.cell.DividerItemDecoration;
import app.player.detail.anim.DarkDetailPageListeners;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.PlayLogicFactory;

import java.util.ArrayList;
import java.util.List;

public class ChannelListController extends MainChannelListController {

    public ChannelListController(AbsChannelContentView contentView) {
        super(contentView);
    }

    @Override
    public void onLoadData(int type, List headList, int headCount, List<Item> modList, ChannelSnapshot snapshot, int allSize, String responseMsg) {
        // The scroll listener is registered and refreshed before the parent consumes the loaded
        // items.
        presenter.registerScrollListener().refresh();
        super.onLoadData(type, headList, headCount, modList, snapshot, allSize, responseMsg);
    }

    public void resetData () {
        // Clears only when something is displayed; a missing adapter or an already empty list is
        // left alone, which skips a needless refresh.
        if (channelAdapter != null && channelAdapter.getDisplayedCount() > 0) {
            channelAdapter.setItems(new ArrayList<>());
            channelAdapter.refreshCells(-1);
        }
    }

    @Override
    public void copyItems2() {
        if (pullRefreshRecyclerView != null) {
            pullRefreshRecyclerView.addItemDecoration(new DividerItemDecoration(contentView.getContext()));
        }
    }

    @Override
    public void isEnabled() {
        getVideoCallback();
        // The casts need the factory to return a NewsListPlayLogic for this type and need this
        // controller to implement both listener interfaces; otherwise a ClassCastException is
        // thrown at runtime.
        presenter = (NewsListPlayLogic) PlayLogicFactory.createPlayLogic(114, this, videoPlayerViewContainer);
        presenter.setExitAnimListener((DarkDetailPageListeners.ExitAnimListener) this);
        presenter.setAnimStateListener((DarkDetailPageListeners.AnimStateListener) this);
    }
}
