/*
 * Declares the parts of the exclusive channel's MVP setup. These are shared constants for labels,
 * formats and article source keys, the View2 list page interface, the Presenter that the content
 * view drives, and ResultBuilder, a mutable carrier for one query result. View2's default methods
 * forward chainable calls to setters of BaseContract.ListPageView and return the same view, so a
 * presenter can set its listeners in one chain. ResultBuilder's setters also return this, and the
 * content view hands refreshList one builder per completed query.
 */
package app.exclusive.channel;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.R;
import com.tencent.news.framework.list.mvp.BaseContract;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.ui.view.RssGirlView;

import androidx.annotation.NonNull;

import app.channel.content.AbsChannelContentView;
import app.channel.refreshtips.RssGirlBridge;
import app.core.lib.util.DeviceConfig;
import app.video.playlogic.NewsListPlayLogic;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action3;
import rx.functions.Action4;
import rx.functions.Func1;

/**
 * [ 功能 ] 独家频道的MVP接口
 */
public interface ExclusiveContract extends BaseContract {
    /** 文字部分的分割线*/
    String SEPARATOR = " · ";
    /** 期数格式化*/
    String PERIOD_FORMAT = "%s期";
    String LABEL_PAST = "往期内容";
    String LABEL_UDPATE = "最新更新";
    String LABEL_EDITOR = "编辑精选";

    /**
     * SELECTION_KEY holds the same value the adapter compares with getArticleFrom to find items
     * from the editor selection.
     */
    String LATEST_KEY = "latest";
    String SELECTION_KEY = "selection";
    String BOUTIQUE_KEY = "boutique";

    int VIEW_TYPE = 2;
    /**
     * Computed once, when the interface is initialized, as a pixel size from the D6 dimension.
     */
    int SPACING = DeviceConfig.getDimensionPixelSize2(R.dimen.D6);

    interface View2 extends BaseContract.ListPageView {

        /** Sets the list's feature flags; the presenter chains its listeners on the result. */
        default View2 initListView(boolean isSupportCareFor, boolean isSupportAdGif) {
            setFeatureFlags(isSupportCareFor, isSupportAdGif);
            return this;
        }

        /**
         * This method and the similar ones below only forward to a ListPageView setter and return
         * this; they keep no state of their own.
         */
        default View2 onTopRefresh(Action1<BaseContract.TopRefresh> handler) {
            setTopRefreshListener(handler);
            return this;
        }

        default View2 onRefreshRequest(Func1<Integer, Boolean> itemFilter) {
            setItemFilter(itemFilter);
            return this;
        }

        default View2 onScroll(Action4<ViewGroup, Integer, Integer, Integer> positionBinder) {
            setPositionViewBinder(positionBinder);
            return this;
        }

        default View2 onScrolled(Action3<ViewGroup, Integer, Integer> binder) {
            setViewBinder(binder);
            return this;
        }

        default View2 onScrollStateChanged(Action2<ViewGroup, Integer> creator) {
            setViewCreator(creator);
            return this;
        }

        default View2 onRetry(Action0 listener) {
            setActionListener(listener);
            return this;
        }

        /** Shows the top bar refreshing when a pull refresh starts. */
        default void onRefreshStarted() {
            setTopStatus(true, true);
        }

        default ViewGroup getListView() {
            return getRecyclerView();
        }

        default RssGirlBridge createRssGirlBridge(RssGirlView rssGirlView, String channel) {
            return attachRssGirl(rssGirlView, channel);
        }
    }

    interface Presenter {
        /** 初始化 */
        void init(@NonNull View rootView, @NonNull ExclusiveContract.View2 pagePage,
                  @NonNull AbsChannelContentView pageView);

        /** 套用皮肤 */
        void applyTheme();

        /** 设置类型 */
        void setTab(int tab);

        /**
         * The content view reads this on each pull refresh and passes it to the sub channel
         * controller.
         */
        boolean isReady();

        /** 播放器专用 */
        NewsListPlayLogic getVideoLogic();

        /** 在{@link AbsChannelContentView#handleListEvent(int, int)}调用*/
        void onBeforeQueryCache(int index, int status);

        /** 当前页销毁 */
        void onDestroy();

        /** 当前页创建 */
        void onPageCreate();

        /** 当前页显示 */
        void onShow();

        /** 开始从服务器查询时调用 */
        void onStartQuery(int index, int status);

        /** 查询取消 */
        void onQueryCancelled(int index, int status);

        /** 查询出错 */
        void onQueryError(int queryType, int errorCode, String errorMsg);

        /** 由页面设置监听 */
        void setScrollListener(IListScrollListener listener);

        /** 刷新列表 */
        void refreshList(ExclusiveContract.ResultBuilder resultBuilder);
    }

    /**
     * Holds every value of one query result in public fields. Setters return this for chaining,
     * and any field left unset keeps its Java default.
     */
    class ResultBuilder {
        public List<Item> items;
        public int queryType;
        public int pageSize;
        /**
         * The page size as the short video list names it, set with pageSize.
         */
        public int cacheId;
        public boolean hasMoreRemote;
        public boolean listEmpty;
        public String channelId;
        public int newSize;
        public int resetSize;
        public long time;
        /**
         * Id of the last item of the channel's list snapshot.
         */
        public String lastItemId;

        public ResultBuilder() {
        }

        public ResultBuilder setItems(List<Item> items) {
            this.items = items;
            return this;
        }

        public ResultBuilder setListEmpty(boolean listEmpty) {
            this.listEmpty = listEmpty;
            return this;
        }

        public ResultBuilder setQueryType(int queryType) {
            this.queryType = queryType;
            return this;
        }

        public ResultBuilder setResetSize(int resetSize) {
            this.resetSize = resetSize;
            return this;
        }

        public ResultBuilder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            // cacheId always equals pageSize after this call because both are written here.
            this.cacheId = pageSize;
            return this;
        }

        public ResultBuilder setHasMoreRemote(boolean hasMoreRemote) {
            this.hasMoreRemote = hasMoreRemote;
            return this;
        }

        public ResultBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public ResultBuilder setNewSize(int newSize) {
            this.newSize = newSize;
            return this;
        }

        public ResultBuilder setTime(long time) {
            this.time = time;
            return this;
        }

        /**
         * lastItemId changes only through this setter; setChannelId does not touch it.
         */
        public ResultBuilder setLastItemId(String lastItemId) {
            this.lastItemId = lastItemId;
            return this;
        }
    }

    /**
     * 精品频道的列表页面布局
     */
    interface FrameView extends View2 {
    }
}
