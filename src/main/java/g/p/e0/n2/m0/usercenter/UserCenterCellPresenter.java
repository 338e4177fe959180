/*
 * Builds the user-centre list of setting cells inside a LinearLayout. The three defaults favor,
 * publish and focus always come first, followed by config topCellEntry items whose switchType is
 * 1. bind snapshots the login and theme state and builds the defaults only. setConfig first pushes
 * local icon URLs onto the existing cells by position. It then rebuilds every cell only when the
 * login state, night mode or the filtered list changed. buildCells sets icons and layouts, shows
 * each cell's red dot by comparing its stored version with upVer, and routes clicks to
 * UserCenterView by entry id. It also re-subscribes to Placeholder events, which toggle the
 * "myMsg" dot; onDestroy drops that subscription.
 */
package g.p.e0.n2.m0.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.reddot.NewMsgUserInfo;
import com.tencent.news.ui.my.UserCenterView;
import com.tencent.news.ui.my.model.UserCenterConfig;
import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.news.ui.my.model.UserCenterEntrys;
import com.tencent.news.ui.view.settingitem.SettingItemView2;

import androidx.annotation.Nullable;

import app.article.meta.Placeholder;
import app.article.meta.RedDotManager;
import app.log.upload.UploadLog;
import app.player.tips.SubscriptionHolder;
import app.report2.BossReport;
import app.rx.StickyEventBus;
import app.usercenter.nav.SettingItemLayoutHelper;
import app.usercenter.nav.UserCenterEntryUtils;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;
import g.p.e0.n2.m0.reddot.RedDotStorage;
import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人中心cell模块：
 * 根据默认数据与接口数据创建cell，处理cell的图标、小红点与点击跳转
 */
public class UserCenterCellPresenter {

    public Context context;
    // view 相关属性
    public UserCenterView userCenterView;
    public LinearLayout cellContainer; // cell的父容器
    // 接口数据存储对象
    public List<UserCenterEntry> entries = new ArrayList<>();
    /**
     * A fixed-size list whose same entry objects are re-added on every rebuild, so icon fields
     * written by assignDefaultIcon and applyLocalCellIcons stay on them.
     */
    public List<UserCenterEntry> defaultEntries = Arrays.asList(
            new UserCenterEntry("favor", 1, "收藏", ""),
            new UserCenterEntry("publish", 1, "我的动态", ""),
            new UserCenterEntry("focus", 1, "我的关注", "")
    );
    /**
     * Replaced by reference in isDataChanged; this is safe because setConfig builds a fresh list
     * on every call.
     */
    public List<UserCenterEntry> lastEntries = new ArrayList<>();
    // 状态值
    public boolean loginState; // 标识用户登录状态
    public boolean nightModeState; // 标识日夜间模式
    // 小红点变量
    public View myMsgView;
    /**
     * Held so that each buildCells and onDestroy can drop the previous subscription.
     */
    private Subscription redDotSubscription;

    // 初始化
    public void bind(LinearLayout parent, UserCenterView userCenterView) {
        // With the flags matching the live state, the first setConfig rebuilds only if the list
        // differs from the empty lastEntries.
        loginState = userCenterView.isLoginOrOem();
        nightModeState = ThemeManager.getInstance().usesAlternateTheme();
        this.context = parent.getContext();
        this.userCenterView = userCenterView;
        this.cellContainer = parent;
        // 初始化数据
        rebuildEntries(null);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        SubscriptionHolder.unsubscribe(redDotSubscription);
        redDotSubscription = null;
    }

    public boolean isUnreadVisible() {
        return false;
    }

    /**
     * Only reports an exposure event for the current login state; the cells are not redrawn here.
     */
    public void refreshTheme() {
        BossReport.reportUserCenterH5EntryExposure(userCenterView.isLoginOrOem());
    }

    private void rebuildEntries(@Nullable List<UserCenterEntry> cellEntries) {
        // 添加默认的cell
        entries.clear();
        // There is no deduplication, so a config entry with a default id such as "favor" produces
        // a second cell.
        entries.addAll(defaultEntries);
        // 添加接口有效的数据
        if (!CollectionUtils2.isEmpty(cellEntries)) {
            entries.addAll(cellEntries);
        }
        // 构建cell
        buildCells();
    }

    // 创建cell列表
    private void buildCells() {
        // Every cell is recreated, so child i of the container stays aligned with entries.get(i)
        // while entries holds no nulls.
        cellContainer.removeAllViews();
        for (final UserCenterEntry entry : entries) {
            if (isNullEntry(entry)) {
                continue;
            }
            // 为特定的cell创建默认的的图标
            assignDefaultIcon(entry);
            // 通过接口数据创建cell
            final SettingItemView2 settingItemView = UserCenterEntryUtils.createEntryView(context, entry);
            // 设置字体图标
            if (entry.defaultIconDay == 0 && !StringUtils.isEmpty(entry.defaultIconFont)) {
                settingItemView.getLeftIcon().setVisibility(View.INVISIBLE);
                settingItemView.setLeftIconFont(entry.defaultIconFont);
            }
            // 特殊化处理"我的消息"
            if ("myMsg".equals(entry.id)) {
                myMsgView = settingItemView;
                // "myMsg" uses the top-group layout and takes its dot from the RedDotManager
                // counters instead of upVer.
                SettingItemLayoutHelper.applyTopGroupLayout(myMsgView, true);
                if (RedDotManager.RESERVED_INT_5 > 0
                        || RedDotManager.RESERVED_INT_6 > 0
                        || RedDotManager.RESERVED_INT_7 > 0
                        || RedDotManager.RESERVED_INT_4 > 0) {
                    // 显示小红点
                    settingItemView.showTipsImage();
                }
            } else {
                // 特殊化处理最后一项
                List<UserCenterEntry> data = entries;
                // Compares ids, not positions. With only the defaults the last id is "focus", so
                // the focus cell gets the match-parent layout and favor and publish get wrap
                // height.
                if (StringUtils.equals(data.get(data.size() - 1).id, entry.id)) {
                    SettingItemLayoutHelper.applyMatchParentLayout(settingItemView);
                } else {
                    SettingItemLayoutHelper.applyWrapHeightLayout(settingItemView);
                }
            }
            // add进容器
            cellContainer.addView(settingItemView);
            // "我的消息"以外的cell按版本号处理小红点
            if (!"myMsg".equals(entry.id)) {
                // 处理小红点
                if (entry.upVer > 0 && RedDotStorage.getRedDot(entry.id) < entry.upVer) {
                    settingItemView.showTipsImage();
                } else {
                    settingItemView.hideTipsImage();
                }
            }
            // cell点击回调
            settingItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果小红点发生变化，更新sp存储的版本到目前最新的版本，同时刷新小红点状态
                    if (!StringUtils.isEmpty(entry.id) && entry.upVer > 0) {
                        RedDotStorage.setRedDot(entry.id, entry.upVer);
                        settingItemView.hideTipsImage();
                    }
                    // cell的点击回调
                    if ("myMsg".equals(entry.id)) {
                        userCenterView.onMsgClick();
                    } else if ("favor".equals(entry.id)) {
                        userCenterView.openEditProfile();
                    } else if ("jiFen".equals(entry.id)) {
                        userCenterView.confirmLogoutOem("fromCell");
                    } else if ("redPacket".equals(entry.id)) {
                        userCenterView.onRedPacketMenuClick();
                    } else if ("publish".equals(entry.id)) {
                        userCenterView.onCommentClick();
                    } else if ("focus".equals(entry.id)) {
                        userCenterView.onFollowClick();
                    } else {
                        userCenterView.openH5Entry(entry);
                    }
                    // cell的点击上报
                    ClickReporter.getInstance().report(v);
                }
            });
        }
        // 只对"我的消息"这个cell设置Rxbus订阅
        SubscriptionHolder.unsubscribe(redDotSubscription);
        redDotSubscription = StickyEventBus.getInstance().observeSticky(Placeholder.class)
                .subscribe(new Action1<Placeholder>() {
                    @Override
                    public void call(Placeholder placeholder) {
                        UploadLog.logDebug("[HomeChannelContentView]", "收到ShowRedDotEvent");
                        if (myMsgView != null) {
                            // When logged out the dot is hidden whatever the counters say.
                            if (!UserInfoManager.getUserInfo().isMainAvailable()) {
                                // 没有登录隐藏小红点
                                ((SettingItemView2)myMsgView).hideTipsImage();
                                return;
                            }
                            if (RedDotManager.RESERVED_INT_5 > 0
                                    || RedDotManager.RESERVED_INT_4 > 0
                                    || RedDotManager.RESERVED_INT_7 > 0
                                    || RedDotManager.RESERVED_INT_6 > 0) {
                                // 显示小红点
                                ((SettingItemView2)myMsgView).showTipsImage();
                            } else {
                                // 隐藏小红点
                                ((SettingItemView2)myMsgView).hideTipsImage();
                            }
                        }
                    }
                });
    }

    public void onMsgUpdate(List<NewMsgUserInfo> userInfoList) {
    }

    // 判断接口数据是否为空
    private boolean isNullEntry(UserCenterEntry entry) {
        return entry == null;
    }

    // 为cell设置默认的图标
    private void assignDefaultIcon(UserCenterEntry entry) {
        // Each known id gets a bundled drawable and any other id gets my_cell_loading, so every
        // built cell has defaultIconDay set.
        if ("myMsg".equals(entry.id)) {
            entry.defaultIconDay = R.drawable.icon_msg;
        } else if ("favor".equals(entry.id)) {
            entry.defaultIconDay = R.drawable.icon_favor;
        } else if ("jiFen".equals(entry.id)) {
            entry.defaultIconDay = R.drawable.ji_fen;
        } else if ("redPacket".equals(entry.id)) {
            entry.defaultIconDay = R.drawable.redpacket;
        } else if ("publish".equals(entry.id)) {
            entry.defaultIconDay = R.drawable.my_publish;
        } else if ("focus".equals(entry.id)) {
            entry.defaultIconDay = R.drawable.my_focus;
        } else {
            entry.defaultIconDay = R.drawable.my_cell_loading;
        }
    }

    // 特殊化处理
    private void applyLocalCellIcons(SettingItemView2 view,
                                     UserCenterEntry entry,
                                     UserCenterEntrys.UserCenterLocalCellEntry data) {
        // setConfig only calls this with a non-null data object, so data is not checked here.
        if (view == null || entry == null) {
            return;
        }
        if ("myMsg".equals(entry.id)) {  // 判断"我的消息"
            // Day and night use the same URL for each of these four ids; other ids keep their
            // existing switch icons.
            entry.switchIconDay = data.mymessage_icon_url;
            entry.switchIconNight = data.mymessage_icon_url;
        } else if ("favor".equals(entry.id)) {  // 判断收藏
            entry.switchIconDay = data.collect_icon_url;
            entry.switchIconNight = data.collect_icon_url;
        } else if ("publish".equals(entry.id)) {    // 我的动态
            entry.switchIconDay = data.dynamic_icon_url;
            entry.switchIconNight = data.dynamic_icon_url;
        } else if ("focus".equals(entry.id)) {  // 我的关注
            entry.switchIconDay = data.follow_icon_url;
            entry.switchIconNight = data.follow_icon_url;
        }
        // 设置cell的图标
        String iconUrl = entry.switchIconDay;
        // If defaultIconDay is 0, both the day and the night fallback become
        // user_center_entry_default.
        int dayIcon = (entry.defaultIconDay > 0
                ? entry.defaultIconDay
                : R.drawable.user_center_entry_default);
        int nightIcon = (entry.defaultIconDay > 0
                ? entry.defaultIconDay
                : R.drawable.user_center_entry_default);
        view.setLeftIcon(iconUrl, true, dayIcon, nightIcon);
    }

    public void setConfig(UserCenterConfig cityInfo) {
        // 处理接口数据为空的情况
        if (cityInfo == null || cityInfo.entry == null) {
            return;
        }
        // 特殊化处理
        if (cityInfo.entry.usercenter_localcell_url != null
                && cellContainer != null
                && entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                // Cells pair with entries by index, since buildCells adds one child per entry; the
                // break stops early if there are fewer children.
                if (i >= cellContainer.getChildCount()) {
                    break;
                }
                UserCenterEntry entry = entries.get(i);
                SettingItemView2 cell = (SettingItemView2) cellContainer.getChildAt(i);
                applyLocalCellIcons(cell, entry, cityInfo.entry.usercenter_localcell_url);
            }
        }
        // 保存有用的数据到列表
        List<UserCenterEntry> cellEntries = new ArrayList<>();
        List<UserCenterEntry> topCellEntry = cityInfo.entry.topCellEntry;
        if (topCellEntry != null) {
            for (UserCenterEntry info : topCellEntry) {
                // Null items and any switchType other than 1 are dropped, keeping config order.
                if (info != null && 1 == info.switchType) {
                    cellEntries.add(info);
                }
            }
        }
        // 判断数据是否发生变化
        if (!isDataChanged(cellEntries)) {
            return;
        }
        // 数据发生变化，重新设置一次数据
        rebuildEntries(cellEntries);
    }

    // 判断cell数据是否发生变化
    private boolean isDataChanged(List<UserCenterEntry> data) {
        // All three checks run even after a change is found, so both flags and lastEntries are
        // always refreshed.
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
            // The fresh list from setConfig is kept directly; rebuildEntries copies its items into
            // entries, so the two lists stay separate.
            lastEntries = data;
            isChanged = true;
        }
        // Uses the same tag and message as the banner presenter.
        UploadLog.logInfoAlt("banner_data", "cellData isDataChanged="+isChanged);
        return isChanged;
    }

    /**
     * onHide and onShow forward to onPause and onResume, which do nothing here.
     */
    public void onHide() {
        onPause();
    }

    public void onShow() {
        onResume();
    }
}
