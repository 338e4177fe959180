/*
 * Shows the user-centre banner carousel inside a FrameLayout from server config. bind must run
 * first, because setConfig uses the container, view and context it stores. setConfig takes group 0
 * of bannerEntry for logged-out users and group 1 for logged-in ones. It keeps entries with
 * switchType 1 that are inside their valid time, and hides the container when nothing is left. It
 * rebuilds the UserBannerView only when the login state, night mode or the entry list differ from
 * the last build. The lifecycle methods forward to the current banner's auto-scroll.
 */
package g.p.e0.n2.m0.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.R;
import com.tencent.news.ui.my.UserCenterView;
import com.tencent.news.ui.my.model.UserCenterConfig;
import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.news.ui.my.view.UserBannerView;

import app.log.upload.UploadLog;
import app.usercenter.nav.SettingItemLayoutHelper;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心，轮播图
 */
public class UserCenterBannerPresenter {

    public Context context;
    // view相关属性
    public UserCenterView userCenterView;
    public FrameLayout container;
    public UserBannerView bannerView;
    // 接口数据存储对象
    public List<UserCenterEntry> entries = new ArrayList<>();
    /**
     * Copy of the entries last handed to a banner; setConfig compares new data with it.
     */
    public List<UserCenterEntry> lastEntries = new ArrayList<>();
    // 状态变量
    public boolean loginState;
    /**
     * Snapshots taken in bind and flipped in isDataChanged whenever the live state differs.
     */
    public boolean nightModeState;
    // 尺寸
    public int bannerHeight;   // banner高度
    public int bannerPadding;   // banner内边距

    public void bind(FrameLayout container, UserCenterView userCenterView, Context context) {
        this.userCenterView = userCenterView;
        this.container = container;
        this.context = context;
        // Because both flags start equal to the live state, the first setConfig rebuilds only if
        // the entry list differs from the empty lastEntries.
        loginState = userCenterView.isLoginOrOem();
        nightModeState = ThemeManager.getInstance().usesAlternateTheme();
        container.setBackgroundResource(R.color.white);
        bannerHeight = context.getResources().getDimensionPixelSize(com.tencent.news.R.dimen.banner_view_pager_height);
        bannerPadding = context.getResources().getDimensionPixelSize(R.dimen.D7);
    }

    public void onResume() {
        // Null until setConfig has built a banner, so calls made earlier do nothing.
        if (bannerView != null) {
            bannerView.resumeAutoScroll();
        }
    }

    public void onPause() {
        if (bannerView != null) {
            bannerView.pauseAutoScroll();
        }
    }

    public void setConfig(UserCenterConfig cityInfo) {
        // Cleared before any early return, so a hidden banner leaves no stale entries behind.
        entries.clear();
        if (cityInfo == null
                || cityInfo.entry == null
                || CollectionUtils2.isEmpty(cityInfo.entry.bannerEntry)) {
            // Hiding keeps the old bannerView and lastEntries, so the same data showing up again
            // later is not treated as a change.
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        List<List<UserCenterEntry>> bannerEntries = cityInfo.entry.bannerEntry;
        int bannerEntriesSize = (bannerEntries == null ? 0 : bannerEntries.size());
        // Group index is tied to login state: with only one group, say bannerEntry of size 1, a
        // logged-in user gets nothing and the container is hidden.
        if (!userCenterView.isLoginOrOem()) {   // 未登录的情况
            if (bannerEntriesSize > 0) {
                addVisibleEntries(entries, bannerEntries.get(0));
            }
        } else {    // 已登录的情况
            if (bannerEntriesSize > 1) {
                addVisibleEntries(entries, bannerEntries.get(1));
            }
        }
        if (CollectionUtils2.isEmpty(entries)) {    // 数据为空，隐藏容器
            container.setVisibility(View.GONE);
            return;
        }
        // 判断数据是否发生变化
        if (!isDataChanged(entries)) {
            return;
        }
        // 数据发生变化，重新设置一次数据
        container.removeAllViews();
        // A new view replaces the old one on every change; the old view's auto-scroll is no longer
        // reached through bannerView.
        bannerView = new UserBannerView(context, userCenterView);
        // Height comes from banner_view_pager_height and both side paddings from D7.
        bannerView.setBannerLayout(bannerHeight, bannerPadding, bannerPadding)
                .setIndicatorSize(35)
                .setSelectedSize(35)
                .setIndicatorSpacing(1)
                .setName("hobby_user_center");
        // 每次数据变化，重设一次topMargin
        SettingItemLayoutHelper.setTopMarginSpacing(container);
        ViewUtils.addViewToGroup(container, bannerView);
        // Data is set after the view is attached to the container.
        bannerView.setData(entries);
    }

    // 只添加开关打开且在有效期内的banner到接口数据
    private void addVisibleEntries(List<UserCenterEntry> result, List<UserCenterEntry> bannerEntry) {
        // An empty source group or a null result list adds nothing.
        if (CollectionUtils2.isEmpty(bannerEntry) || result == null) {
            return;
        }
        for (UserCenterEntry info : bannerEntry) {
            // Null items, entries whose switchType is not 1, and entries outside start..end are
            // dropped; order is kept.
            if (info != null && info.switchType == 1
                    && SettingItemLayoutHelper.isDuringValidTime(info.start, info.end)) {
                result.add(info);
            }
        }
    }

    // 判断banner数据是否发生变化
    private boolean isDataChanged(List<UserCenterEntry> data) {
        boolean isChanged = false;
        // 登录状态发生变化
        if (loginState != userCenterView.isLoginOrOem()) {
            loginState = !loginState;
            isChanged = true;
        }
        // 日夜间模式发生变化
        if (nightModeState != ThemeManager.getInstance().usesAlternateTheme()) {
            nightModeState = !nightModeState;
            isChanged = true;
        }
        // 数据发生变化
        if (!CollectionUtils2.equalsLists(data, lastEntries)) {
            // The contents are copied rather than the reference kept, because setConfig clears and
            // refills entries on its next call.
            lastEntries.clear();
            lastEntries.addAll(data);
            isChanged = true;
        }
        UploadLog.logInfoAlt("banner_data", "cellData isDataChanged="+isChanged);
        return isChanged;
    }

    public void stop() {
        onPause();
    }

    public void start() {
        onResume();
    }
}
