/*
 * Connects ArticleLikerLoader to a GuestListView for one article's liker list. The first page goes
 * through filterLikers, which may switch on filterSelf. Later pages then pass through removeSelf
 * before FansItemBuilder turns them into cells that are appended to the list. Load failures map to
 * showError for the first page and showManualMessage for later ones.
 */
package app.fans.list;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;

import app.fans.report.FansItemBuilder;
import app.list.cell.CellDataHolder;
import app.prefs.NewsLikeSp;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;

import java.util.List;

public class ArticleLikerPresenter implements GuestListContract.LoadPageListener,
        InteractUserLoader.InteractUserCallback {

    public Item item;
    public GuestListContract.GuestListView view;
    public ArticleLikerLoader loader;
    public String subTime;
    public String channelId;
    /**
     * Set only by filterLikers and never cleared, so once on it stays on for every later page this
     * presenter loads.
     */
    public boolean filterSelf = false;

    public ArticleLikerPresenter(Item item,
            GuestListContract.GuestListView guestListView,
            String channelId) {
        this.view = guestListView;
        this.item = item;
        this.channelId = channelId;
        loader = new ArticleLikerLoader(this, item);
    }

    public boolean isSelfFilterEnabled() {
        return false;
    }

    /**
     * Returns the original page when the current user already appears in it as an available entry
     * with the same uin, compared ignoring case; otherwise returns the list from
     * NewsLikeSp.prependMainGuest. A null result, or one equal to the input, is returned at once
     * without touching filterSelf.
     */
    private List<GuestInfo> filterLikers(List<GuestInfo> likers) {
        List<GuestInfo> guestInfoList = NewsLikeSp.prependMainGuest(likers, item);

        if (guestInfoList == null || guestInfoList.equals(likers)) {
            return guestInfoList;
        }

        GuestInfo selfInfo = UserInfoManager.getGuestInfo();

        if (likers != null && likers.size() > 0 && selfInfo != null) {
            for (GuestInfo info : likers) {
                if (info.isAvaliable() && info.uin.equalsIgnoreCase(selfInfo.uin)) {
                    return likers;
                }
            }
        }

        // the list was changed and the current user is not among the loaded likers:
        // drop the current user from the following pages
        filterSelf = true;

        return guestInfoList;
    }

    /**
     * Removes, in place, at most one entry matching the current user's uin from the given list; if
     * several match, the last one found is removed. Null or empty input and an unavailable current
     * user return the list untouched.
     */
    private List<GuestInfo> removeSelf(List<GuestInfo> likers) {
        if (likers == null || likers.size() == 0) {
            return likers;
        }
        GuestInfo selfInfo = UserInfoManager.getGuestInfo();
        if (!selfInfo.isAvaliable()) {
            return likers;
        } else {
            GuestInfo mayDeleted = null;
            for (GuestInfo info : likers) {
                // uin 相同,且可用
                if (info.isAvaliable() && info.uin.equalsIgnoreCase(selfInfo.uin)) {
                    mayDeleted = info;
                }
            }
            if (mayDeleted != null) {
                likers.remove(mayDeleted);
            }
        }

        return likers;
    }

    private boolean canLoadMore() {
        return false;
    }

    @Override
    public void loadPage(String cursor, int pageSize) {
        view.showLoading();
        loader.loadFirstPage();
    }

    @Override
    public void onLoadSuccess(List<GuestInfo> guestInfoList) {

        guestInfoList = filterLikers(guestInfoList);
        if (CollectionUtils2.isEmpty(guestInfoList)) {
            view.showEmpty();
        } else {
            List<CellDataHolder> adapterItems = FansItemBuilder.buildItems(guestInfoList, channelId, true, false);
            view.showList();
            view.setAdapterData(adapterItems);
            view.setFooterHaveMore();
        }
    }

    @Override
    public void onLoadFailed(boolean shouldShowError) {
        if (shouldShowError) {
            view.showError();
        } else {
            view.showManualMessage();
        }
    }

    @Override
    public void onLoadMoreSuccess(List<GuestInfo> guestInfoList) {
        if (CollectionUtils2.isEmpty(guestInfoList)) {
            view.setFooterNoMore();
        } else {
            // Applied only to later pages, since the first page was already settled by
            // filterLikers.
            if (filterSelf) {
                guestInfoList = removeSelf(guestInfoList);
            }
            List<CellDataHolder> adapterItems = FansItemBuilder.buildItems(guestInfoList, channelId, true, false);
            view.addAdapterData(adapterItems);
            view.setFooterHaveMore();
        }
    }
}
