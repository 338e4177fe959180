/*
 * Cache controller for a channel that forces a list reset when the logged-in account changes or
 * when the current hobby tab has unread red dots. hasPendingReset and
 * checkResetWhenContentViewShow both read login state from UserInfoManager.
 * checkResetWhenContentViewShow also compares that state with currentUserId, which it keeps
 * between calls. When the account differs, it refreshes the list view through ChannelListCallback
 * and starts a cached refresh before the superclass logic runs. isTypeSupported asks the concrete
 * news cache when one of the two known cache types is set.
 */
package app.channel.recommend;

import com.tencent.news.model.pojo.UserInfo;

import app.article.meta.RedDotManager;
import app.cache.item.NewsItemCache2;
import app.cache.item.SpecialChannelCache;
import app.channel.content.AbsChannelContentView;
import app.channel.content.MainChannelCacheController;
import app.home.channel.base.ChannelListCallback;
import app.report2.ItemExposeReporter;
import app.user.session.UserInfoManager;

/**
 * Attention频道 Controller
 */

public class AttentionCacheController extends MainChannelCacheController {

    public static final String TAG = "AttentionChannelCacheController";

    /**
     * Account id seen on the last content-view show. Empty means logged out or not yet checked, so
     * the first show after a login differs from it and triggers a reset.
     */
    public String currentUserId = "";

    public AttentionCacheController(AbsChannelContentView channelContentView) {
        super(channelContentView);
    }

    @Override
    public void onListViewRefresh(int refreshType, boolean fromCache) {
        super.onListViewRefresh(refreshType, fromCache);
    }

    @Override
    public void onForeground(boolean isForeground) {
        super.onForeground(isForeground);
    }

    @Override
    public boolean hasPendingReset(String curChannelId) {


        // A red dot on the current hobby tab forces a reset, whatever the superclass state is.
        if (shouldShowHobby()) {
            return true;
        }


        return super.hasPendingReset(curChannelId);
    }

    private boolean shouldShowHobby() {
        if (isLoggedIn()) {
            String currentType = ItemExposeReporter.getCurrentTab();
            // Only the counter of the tab currently shown counts. For example, tab "hobby_shop"
            // with hobbyShopRedDotCount 3 gives true, while a nonzero hobbySquareRedDotCount alone
            // gives false.
            if ((currentType.equals("hobby_shop") && RedDotManager.hobbyShopRedDotCount > 0)
                    || (currentType.equals("hobby_square") && RedDotManager.hobbySquareRedDotCount > 0)) {
                return true;
            }
        }

        return false;
    }

    public boolean isTypeSupported(int itemType) {
        // SpecialChannelCache is checked first, then NewsItemCache2. With no cache or any other
        // cache type, only item type 2 is supported.
        if (newsCache != null && newsCache instanceof SpecialChannelCache) {
            return ((SpecialChannelCache) newsCache).isRefreshQuery(itemType);
        }

        if (newsCache != null && newsCache instanceof NewsItemCache2) {
            return ((NewsItemCache2) newsCache).isRefreshQuery(itemType);
        }

        return itemType == 2;
    }

    @Override
    public void refreshDefault() {
        super.refreshDefault();
    }


    public void refreshHobbyList() {
        if (listView != null) {
            ((ChannelListCallback) listView).refreshList();
        }
    }

    public String getLoginUserId() {
        if (isLoggedIn()) {
            String uid = UserInfoManager.getUserInfo().getUserId();
            // The id is normalized to empty so it can be compared with equals. A logged-in user
            // without an id therefore matches the logged-out value.
            if (uid == null) uid = "";
            return uid;
        }

        return "";
    }

    public boolean isLoggedIn() {
        UserInfo user = UserInfoManager.getUserInfo();
        return user != null && user.isMainAvailable();
    }

    @Override
    public boolean checkResetWhenContentViewShow(boolean isUserVisible) {
        if (currentUserId == null) {
            currentUserId = "";
        }
        boolean needReset = false;
        // For example, currentUserId "" and a login with id "42" gives a reset. A later logout
        // back to "" also differs, so it resets too.
        if (!currentUserId.equals(getLoginUserId())) {
            needReset = true;
            currentUserId = getLoginUserId();
        }

        if (needReset) {
            //登录状态有切换就刷新
            refreshHobbyList();
            // Returns true right after this, so the superclass check-reset logic is skipped for
            // this show.
            super.onListViewRefresh(9, true);
            return true;
        }

        return super.checkResetWhenContentViewShow(isUserVisible);
    }

}
