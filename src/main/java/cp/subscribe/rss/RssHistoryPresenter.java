/*
 * Turns the fragment's requests into RssItemsLoader calls and the loader's results into view
 * updates. onRequestSucceeded starts a first-page refresh and onRequestFailed asks for the next
 * page. onLoadSuccess and onLoadError tell the two apart by the result's HttpTag and ignore any
 * other tag.
 */
package cp.subscribe.rss;

import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;
import java.util.List;

public class RssHistoryPresenter implements RssContract.RssListener, RssItemsLoader.RssResultListener {

    public RssContract.RssListView view;
    public RssItemsLoader dataLoader;
    /**
     * Holds the omChannelId the fragment passes in. When it is empty, onRequestSucceeded returns
     * before any view change.
     */
    public String channelId;

    public RssHistoryPresenter(RssContract.RssListView view, String channelId) {
        this.view = view;
        this.channelId = channelId;
        // The loader reports back to this object, so results arrive in onLoadSuccess and
        // onLoadError.
        this.dataLoader = new RssItemsLoader(this);
    }

    @Override
    public void onRequestSucceeded(String origin, String guestBaseTabId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        view.showLoading();
        // 网络不通提示用户
        if (!NetStatusUtils.isConnected()) {

            // Offline, the error view is posted 100 ms after showLoading on the UI thread, and no
            // request is made.
            Application.getInstance().runOnUIThreadDelay(new Runnable() {

                @Override
                public void run() {
                    view.showError();
                }
            }, 100L);
            return;
        }
        view.showFooter();
        if (NetStatusUtils.isConnected()) {
            dataLoader.refresh(channelId, origin, guestBaseTabId);
        }
    }

    /**
     * Falls back to a new empty list when there is no view.
     */
    public List<Item> getListData() {
        if (view != null) {
            return view.getAdapterData();
        }
        return new ArrayList<>();
    }

    @Override
    public void onRequestFailed(String guestBaseTabId) {
        dataLoader.loadMore(guestBaseTabId);
    }

    @Override
    public void onLoadSuccess(HttpTagDispatch.HttpTag httpTag, List<Item> list, boolean hasNext) {
        if (HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD.equals(httpTag)) {
            // A first-page result replaces the whole list, and an empty one shows the empty state
            // instead.
            if (list == null || list.size() == 0) {
                view.showEmpty();
            } else {
                view.setAdapterData(list);
                view.showList();

                if (hasNext) {
                    //当加载到数据 加载成功设置就是还有更多数据
                    view.setFooterHaveMore();
                } else {
                    view.setFooterNoMore();
                }
            }
        } else if (HttpTagDispatch.HttpTag.RSS_LIST_ITEMS.equals(httpTag)) {
            // A next-page result is appended. An empty or null page only marks the footer as
            // having no more.
            if (list != null && list.size() != 0) {
                view.addAdapterData(list);
                if (hasNext) {
                    view.setFooterHaveMore();
                } else {
                    view.setFooterNoMore();
                }
            } else {
                view.setFooterNoMore();
            }
        }
    }

    @Override
    public void onLoadError(HttpTagDispatch.HttpTag httpTag) {
        //只有刷新才会显示error界面;
        if (HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS_OLD.equals(httpTag)) {
            // A failed next-page load leaves the loaded list in place and shows a manual message
            // through the footer path instead.
            view.showError();
        } else if (HttpTagDispatch.HttpTag.RSS_LIST_ITEMS.equals(httpTag)) {
            view.showManualMessage();
        }
    }
}
