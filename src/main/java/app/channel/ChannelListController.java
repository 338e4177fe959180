package app.channel;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.mainchannel.MainChannelListController;

import app.cache.item.ChannelSnapshot;
import app.channel.content.AbsChannelContentView;
import app.list.cell.DividerItemDecoration;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.PlayLogicFactory;

import java.util.ArrayList;
import java.util.List;

public class ChannelListController extends MainChannelListController {

    public ChannelListController(AbsChannelContentView contentView) {
        super(contentView);
    }

    @Override
    public void beforeDataUpdate(int type, List headList, int headCount, List<Item> modList, ChannelSnapshot snapshot, int allSize, String responseMsg) {
        // The play logic is attached to the list again before the parent applies the new data.
        newsListPlayLogic.attachToList();
        super.beforeDataUpdate(type, headList, headCount, modList, snapshot, allSize, responseMsg);
    }

    public void resetData () {
        // Clears only when something is shown, so an empty list is not refreshed again.
        if (channelAdapter != null && channelAdapter.getDisplayedCount() > 0) {
            channelAdapter.setItems(new ArrayList<>());
            channelAdapter.refreshCells(-1);
        }
    }

    @Override
    public void onRecyclerViewCreated() {
        if (pullRefreshRecyclerView != null) {
            pullRefreshRecyclerView.addItemDecoration(new DividerItemDecoration(contentView.getContext()));
        }
    }

    /**
     * Same as the parent, with the play logic of type 114.
     */
    @Override
    public void initPlayLogic() {
        initVideoContainer();
        newsListPlayLogic = (NewsListPlayLogic) PlayLogicFactory.createPlayLogic(114, this, videoPlayerViewContainer);
        newsListPlayLogic.setExitListener(this);
        newsListPlayLogic.setPlayCallback(this);
    }
}
