/*
 * An ImportantNewsContentView for a staggered-grid news layout whose list controller is an
 * anonymous MainChannelListController. After the base background setup, that controller paints
 * both the refresh frame and the list the same light grey. In copyItems2 it adds a
 * StaggeredGridDecoration instead of running the base behavior. onQueryCompleted passes every
 * argument straight to the base.
 */
package app.channel.content;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.mainchannel.MainChannelListController;

import app.cache.item.ChannelSnapshot;
import app.util.CollectionUtils2;
import news.list.decoration.StaggeredGridDecoration;

import java.util.List;

public class StaggeredNewsChannelFragment extends ImportantNewsContentView {

    @Override
    public void onQueryCompleted(int routeFlag, List resultItems, int pertainType,
                                 int newsTotal, List totalNewsItems, ChannelSnapshot snapshot,
                                 int retCode, boolean noRefreshToast, boolean hasLandFocusInfo,
                                 boolean isRefresh, boolean fromCache, long newsNextIndex) {
        super.onQueryCompleted(routeFlag, resultItems, pertainType, newsTotal,
                totalNewsItems, snapshot, retCode,
                noRefreshToast, hasLandFocusInfo, isRefresh, fromCache, newsNextIndex);
    }

    /**
     * Sets articletype to "5" on every non-null item whose isOpType() is true and leaves the
     * others untouched; a null or empty list returns at once.
     */
    private void setOpItemArticleType(List<Item> resultItems){
        if (CollectionUtils2.isEmpty(resultItems)){
            return;
        }
        for (Item item : resultItems){
            if (item == null){
                continue;
            }
            if (item.isOpType()){
                item.articletype = "5";
            }
        }
    }

    @Override
    public void createChannelListController() {
        this.mainChannelListController = new MainChannelListController(this){

            @Override
            public void setupBackground() {
                super.setupBackground();

                // Runs after super.setupBackground, so these colors override whatever the base set
                // on the same views.
                pullRefreshRecyclerFrameLayout.setBackgroundColor(StaggeredNewsChannelFragment.this.getContext().getResources().getColor(com.tencent.R.color.color_f5f6f7));
                pullRefreshRecyclerView.setBackgroundColor(StaggeredNewsChannelFragment.this.getContext().getResources().getColor(com.tencent.R.color.color_f5f6f7));
            }

            @Override
            public void copyItems2() {
                // The base copyItems2 does not run; if there is no list view yet, nothing is
                // added.
                if (pullRefreshRecyclerView != null) {
                    StaggeredGridDecoration decoration = new StaggeredGridDecoration(contentView.getContext());
                    pullRefreshRecyclerView.addItemDecoration(decoration);
                }
            }
        };
    }

    @Override
    public int getLayoutResID() {
        return com.tencent.news.R.layout.staggered_news_layout;
    }

}
